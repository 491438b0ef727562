/*
 * Checks movie category paging: the paged list of MovieCategoryViewModel against the local server,
 * and the states CategoryDataSource sets when the server cannot be reached.
 */
package app.paging;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.paging.ItemKeyedDataSource;
import androidx.paging.PagedList;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.movies.paging.category.CategoryDataSource;
import app.news.repository.ServerTest;
import talmevik.news.model.movies.MovieCategory;

public class MovieCategoryViewModelTest extends ServerTest {

    @Test
    public void aCategoryPageAndTheNextOne() throws Exception {
        MovieCategoryViewModel viewModel = new MovieCategoryViewModel((Application) context);
        List<PagedList<MovieCategory>> lists = new ArrayList<>();
        // observeForever makes the LiveData active without a lifecycle owner. networkState is
        // observed as well, so getValue later returns a current value.
        viewModel.categories.observeForever(lists::add);
        viewModel.networkState.observeForever(state -> { });
        waitFor(() -> !lists.isEmpty() && lists.get(lists.size() - 1).size() == 5);
        PagedList<MovieCategory> categories = lists.get(lists.size() - 1);
        assertEquals("Yeni Filmler", categories.get(0).catName);
        assertEquals(2, categories.get(0).moviesList.size());

        // scrolling to the end asks for the page at the server's nextUrl
        categories.loadAround(4);
        waitFor(() -> categories.size() == 7);
        assertEquals("Klasikler", categories.get(6).catName);
        assertEquals(3, viewModel.networkState.getValue().code);
    }

    @Test
    public void aFirstPageThatCannotBeFetchedFailsTheInitialStateToo() throws Exception {
        // An address where nothing is expected to answer makes the first load fail.
        pointAt("http://127.0.0.1:1/turkey/");
        CategoryDataSource source = new CategoryDataSource(Runnable::run);
        // A null callback is passed, so the test reads only the state LiveData.
        source.loadInitial(new ItemKeyedDataSource.LoadInitialParams<>(null, 5, false), null);
        waitFor(() -> source.networkState.getValue() != null && source.networkState.getValue().code == -1);
        // When the first page fails, initialState carries code -1 just as networkState does.
        assertEquals(-1, source.initialState.getValue().code);
    }
}
