/*
 * Makes a new CategoryDataSource each time Paging calls create, keeps it in source, and posts it
 * through sourceLiveData so observers can reach that source's states.
 */
package app.movies.paging.category;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import java.util.concurrent.Executor;

public class CategoryDataSourceFactory extends DataSource.Factory {
    public Executor executor;
    public MutableLiveData<CategoryDataSource> sourceLiveData;
    public CategoryDataSource source;

    public CategoryDataSourceFactory(Executor executor){
        sourceLiveData = new MutableLiveData<>();
        this.executor = executor;
    }

    @Override
    public  DataSource create() {
        source = new CategoryDataSource(executor );
        sourceLiveData.postValue(source);
        return source;
    }

}
