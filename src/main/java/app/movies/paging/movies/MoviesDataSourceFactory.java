package app.movies.paging.movies;

import c.m.q;
import c.r.e_2;

import java.util.concurrent.Executor;

public class MoviesDataSourceFactory extends e_2.a_2 {
   public Executor executor;
   public q<MoviesDataSource> sourceLiveData;
   public int categoryId;
   public MoviesDataSource source;

    public MoviesDataSourceFactory(int categoryId, Executor executor){
        sourceLiveData = new q<>();
        this.executor = executor;
        this.categoryId = categoryId;
    }

    /**
     * Every call creates a new source for the same categoryId and publishes it through
     * sourceLiveData. source always holds the latest one.
     */
    @Override
    public e_2 a() {
        source = new MoviesDataSource(categoryId, executor);
        sourceLiveData.a(source);
        return source;
    }


}
