package app.movies.paging.category;

import c.m.q;
import c.r.e_2;

import java.util.concurrent.Executor;

public class CategoryDataSourceFactory extends e_2.a_2 {
    public Executor executor;
    public q<CategoryDataSource> sourceLiveData;
    public CategoryDataSource source;

    public CategoryDataSourceFactory(Executor executor){
        sourceLiveData = new q<>();
        this.executor = executor;
    }

    /**
     * Each call builds a new source, keeps it in source and publishes it through sourceLiveData.
     * The newest one replaces the previous one.
     */
    @Override
    public  e_2 a() {
        source = new CategoryDataSource(executor );
        sourceLiveData.a(source);
        return source;
    }

}
