/*
 * Turns the movie-category paging source into LiveData for the UI. One data source factory feeds a
 * paged list with pages of five, fetched on a pool of five threads, while networkState follows the
 * data source the factory produced last.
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
import app.movies.paging.category.CategoryDataSourceFactory;
import talmevik.news.model.movies.MovieCategory;

/**
 * The movie categories, five a page, and the state of the last load.
 */
public class MovieCategoryViewModel extends AndroidViewModel {

    public LiveData<PagedList<MovieCategory>> categories;
    public LiveData<NetworkState> networkState;

    public MovieCategoryViewModel(Application application) {
        super(application);
        Executor executor = Executors.newFixedThreadPool(5);
        CategoryDataSourceFactory factory = new CategoryDataSourceFactory(executor);
        // switchMap moves to the new source's state whenever the factory publishes a new source,
        // for example after the list is invalidated.
        networkState = Transformations.switchMap(factory.sourceLiveData, source -> source.networkState);
        categories = new LivePagedListBuilder(factory, 5).setFetchExecutor(executor).build();
    }
}
