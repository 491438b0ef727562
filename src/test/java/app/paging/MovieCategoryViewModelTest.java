package app.paging;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.paging.PagedList;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.news.repository.ServerTest;
import talmevik.news.model.movies.MovieCategory;

public class MovieCategoryViewModelTest extends ServerTest {

    @Test
    public void aCategoryPageAndTheNextOne() throws Exception {
        MovieCategoryViewModel viewModel = new MovieCategoryViewModel((Application) context);
        List<PagedList<MovieCategory>> lists = new ArrayList<>();
        viewModel.categories.observeForever(lists::add);
        viewModel.papers.observeForever(state -> { });
        waitFor(() -> !lists.isEmpty() && lists.get(lists.size() - 1).size() == 5);
        PagedList<MovieCategory> categories = lists.get(lists.size() - 1);
        assertEquals("Yeni Filmler", categories.get(0).catName);
        assertEquals(2, categories.get(0).moviesList.size());

        // scrolling to the end asks for the page at the server's nextUrl
        categories.loadAround(4);
        waitFor(() -> categories.size() == 7);
        assertEquals("Klasikler", categories.get(6).catName);
        assertEquals(3, viewModel.papers.getValue().code);
    }
}
