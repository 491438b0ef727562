/*
 * Tests of the movies list screen. Each test builds a category from JSON, starts
 * MoviesListActivity with it, and inspects the MoviesGridFragment in the fl_container frame. The
 * first test checks the title and the three-column grid, waits until every page has loaded, then
 * taps the last movie and checks the player intent it starts. The second test points the server's
 * base at a port that never answers, so following the first page's nextUrl fails and the failure
 * appears as an error row.
 */
package talmevik.news.ui.activities;

import static app.news.repository.ServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;

import org.junit.Test;

import app.movies.adapter.MoviesAdapter;
import app.ui.movies.MovieServerTest;
import app.ui.movies.MoviesGridFragment;
import free.turkey.live.tv.R;
import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.Movies;

/** A category's movies in a grid, paged with the server's nextUrl until it has no more. */
public class MoviesListActivityTest extends MovieServerTest {


    @Test
    public void theCategorysMoviesInAGridPagedToTheEnd() throws Exception {
        // This category sets view_type 2; the failure test leaves the field out.
        MovieCategory drama = new Gson().fromJson("{\"category_id\":2,\"category_name\":\"Drama\",\"view_type\":2}", MovieCategory.class);
        Intent intent = new Intent(context, MoviesListActivity.class).putExtra("category", drama);
        MoviesListActivity activity = setup(MoviesListActivity.class, intent).get();
        assertEquals("Drama", activity.getSupportActionBar().getTitle().toString());

        MoviesGridFragment grid = (MoviesGridFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertEquals(3, ((GridLayoutManager) grid.recyclerView.getLayoutManager()).getSpanCount());
        // The list grows as each page's nextUrl is followed; 8 movies means category 2 has no
        // further page.
        waitFor(() -> grid.adapter.getCurrentList() != null && grid.adapter.getCurrentList().size() == 8);
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the grid
        // is scrolled before the last row is read.
        grid.recyclerView.scrollToPosition(7);
        waitFor(() -> grid.recyclerView.findViewHolderForAdapterPosition(7) != null);
        // The count is still 8 after the scroll, so reaching the end asked for no further page.
        assertEquals(8, grid.adapter.getItemCount());

        grid.recyclerView.findViewHolderForAdapterPosition(7).itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoviesPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player intent carries both the tapped movie and the category it came from.
        assertEquals("Drama 111", ((Movies) play.getParcelableExtra("movie")).title);
        assertEquals(2, ((MovieCategory) play.getParcelableExtra("category")).catId);
    }

    @Test
    public void aFailedPageShowsItsErrorInTheLastRow() throws Exception {
        // the first page's nextUrl points at a port where nothing answers
        server.base = "http://127.0.0.1:1";
        MovieCategory drama = new Gson().fromJson("{\"category_id\":2,\"category_name\":\"Drama\"}", MovieCategory.class);
        MoviesListActivity activity = setup(MoviesListActivity.class, new Intent(context, MoviesListActivity.class).putExtra("category", drama)).get();
        MoviesGridFragment grid = (MoviesGridFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // The adapter marks a failed page request with a network state of code -1.
        waitFor(() -> grid.adapter.networkState != null && grid.adapter.networkState.code == -1);
        // The list keeps what the first page delivered, and the row at position 4 is the one the
        // adapter draws with its network-state holder.
        assertEquals(5, grid.adapter.getCurrentList().size());
        waitFor(() -> grid.recyclerView.findViewHolderForAdapterPosition(4) instanceof MoviesAdapter.MoviesNetworkStateHolder);
        MoviesAdapter.MoviesNetworkStateHolder row = (MoviesAdapter.MoviesNetworkStateHolder) grid.recyclerView.findViewHolderForAdapterPosition(4);
        assertEquals(View.VISIBLE, row.errorMessage.getVisibility());
        // The row shows the adapter's stored message unchanged.
        assertEquals(grid.adapter.networkState.message, row.errorMessage.getText().toString());
    }
}
