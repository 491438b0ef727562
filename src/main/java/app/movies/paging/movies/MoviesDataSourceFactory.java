/*
 * Makes a MoviesDataSource for the fixed categoryId each time Paging calls create, for example
 * after an invalidation. It keeps the newest source in source and posts it through sourceLiveData,
 * so observers can follow that source's states.
 */
package app.movies.paging.movies;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import java.util.concurrent.Executor;

public class MoviesDataSourceFactory extends DataSource.Factory {
   public Executor executor;
   public MutableLiveData<MoviesDataSource> sourceLiveData;
   public int categoryId;
   public MoviesDataSource source;

    public MoviesDataSourceFactory(int categoryId, Executor executor){
        sourceLiveData = new MutableLiveData<>();
        this.executor = executor;
        this.categoryId = categoryId;
    }

    @Override
    public DataSource create() {
        source = new MoviesDataSource(categoryId, executor);
        sourceLiveData.postValue(source);
        return source;
    }


}
