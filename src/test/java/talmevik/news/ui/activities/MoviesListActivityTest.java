package talmevik.news.ui.activities;

import static app.news.repository.ServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;

import org.junit.Test;

import app.ui.movies.MovieServerTest;
import app.ui.movies.MoviesGridFragment;
import free.turkey.live.tv.R;
import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.Movies;

/** Job 2: a category's movies in a grid, paged with the server's nextUrl until it has no more. */
public class MoviesListActivityTest extends MovieServerTest {


    @Test
    public void theCategorysMoviesInAGridPagedToTheEnd() throws Exception {
        MovieCategory drama = new Gson().fromJson("{\"category_id\":2,\"category_name\":\"Drama\",\"view_type\":2}", MovieCategory.class);
        Intent intent = new Intent(context, MoviesListActivity.class).putExtra("category", drama);
        MoviesListActivity activity = setup(MoviesListActivity.class, intent).get();
        assertEquals("Drama", activity.getSupportActionBar().getTitle().toString());

        MoviesGridFragment grid = (MoviesGridFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertEquals(3, ((GridLayoutManager) grid.recyclerView.getLayoutManager()).getSpanCount());
        waitFor(() -> grid.adapter.getCurrentList() != null && grid.adapter.getCurrentList().size() == 8);
        grid.recyclerView.scrollToPosition(7);
        waitFor(() -> grid.recyclerView.findViewHolderForAdapterPosition(7) != null);
        assertEquals(8, grid.adapter.getItemCount());

        grid.recyclerView.findViewHolderForAdapterPosition(7).itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoviesPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Drama 111", ((Movies) play.getParcelableExtra("movie")).title);
        assertEquals(2, ((MovieCategory) play.getParcelableExtra("category")).catId);
    }
}
