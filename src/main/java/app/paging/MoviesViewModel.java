/*
 * The same wiring as the category model, for the movies of the category id passed on to the data
 * source factory. The paged list has pages of five and is fetched on a five-thread pool, and
 * networkState follows the factory's newest source.
 */
package app.paging;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.movies.paging.NetworkState;
import app.movies.paging.movies.MoviesDataSourceFactory;
import talmevik.news.model.movies.Movies;

/**
 * The movies of one category, five a page, and the state of the last load.
 */
public class MoviesViewModel extends AndroidViewModel {

    public LiveData<PagedList<Movies>> movies;
    public LiveData<NetworkState> networkState;

    public MoviesViewModel(Application application, int categoryId) {
        super(application);
        Executor executor = Executors.newFixedThreadPool(5);
        MoviesDataSourceFactory factory = new MoviesDataSourceFactory(categoryId, executor);
        networkState = Transformations.switchMap(factory.sourceLiveData, source -> source.networkState);
        // The second argument is the page size, so each page asks the source for five movies.
        movies = new LivePagedListBuilder(factory, 5).setFetchExecutor(executor).build();
    }
}
