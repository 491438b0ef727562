/*
 * Drives MoviesListFragment inside a bare FragmentActivity against the movie data served by
 * MovieServerTest, checking the category rows, the first row's automatic horizontal scroll, pull
 * to refresh, offline recovery, navigation and a failed page. Every test starts with showTab,
 * after which list and categoryCount read the shared activity and fragment fields. Asynchronous
 * results are polled with waitFor. The server's data object can be edited during a test to change
 * what the next fetch returns.
 */
package app.ui.movies;

import static app.news.repository.ServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import app.movies.adapter.MovieCategoriesAdapter;
import app.ui.holder.CategoryHolder;
import free.turkey.live.tv.R;
import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.Movies;
import talmevik.news.ui.activities.MoviesListActivity;
import talmevik.news.ui.activities.MoviesPlayerActivity;

/** The movies tab, its category rows and their paging, refresh and reload. */
public class MoviesListFragmentTest extends MovieServerTest {

    private FragmentActivity activity;
    private MoviesListFragment fragment;

    /**
     * commitNow adds the fragment synchronously, so its view exists when this returns; its
     * categories arrive later, which is why each test waits before checking them.
     */
    private void showTab() {
        activity = setup(FragmentActivity.class, null).get();
        fragment = new MoviesListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv_main);
    }

    /**
     * A missing adapter or list counts as 0, so waitFor can poll this before the first page has
     * arrived.
     */
    private int categoryCount() {
        return fragment.adapter == null || fragment.adapter.getCurrentList() == null ? 0 : fragment.adapter.getCurrentList().size();
    }

    /**
     * Changes the shadow's active network state and then announces it with a connectivity
     * broadcast, the signal the fragment reacts to when the network returns.
     */
    private void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager.getActiveNetworkInfo()).setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // sticky, as the system sends it: a receiver registered later gets the last one
        context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void categoriesShowAsRowsPagedWithTheServersNextUrl() throws Exception {
        showTab();
        // Seven categories come from the served data; the second wait lets the RecyclerView bind
        // row 0 before its views are read.
        waitFor(() -> categoryCount() == 7);
        waitFor(() -> list().findViewHolderForAdapterPosition(0) instanceof CategoryHolder);
        RecyclerView.ViewHolder first = list().findViewHolderForAdapterPosition(0);
        assertEquals("Action", ((TextView) first.itemView.findViewById(R.id.tv_catName)).getText().toString());
        // Action's own horizontal list holds its three movies, and the message view stays hidden
        // once data has loaded.
        assertEquals(3, ((RecyclerView) first.itemView.findViewById(R.id.rv_items)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_msg).getVisibility());
        // the last category shows too, not only the state row after it
        list().scrollToPosition(fragment.adapter.getItemCount() - 1);
        // Position 6 is the seventh and last served category.
        waitFor(() -> list().findViewHolderForAdapterPosition(6) instanceof CategoryHolder);
        assertEquals("Nature", ((TextView) list().findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.tv_catName)).getText().toString());
    }

    @Test
    public void firstRowScrollsByItselfAndTheOthersDoNot() throws Exception {
        showTab();
        waitFor(() -> list().findViewHolderForAdapterPosition(1) instanceof CategoryHolder);
        CategoryHolder carousel = (CategoryHolder) list().findViewHolderForAdapterPosition(0);
        CategoryHolder still = (CategoryHolder) list().findViewHolderForAdapterPosition(1);
        assertEquals(0, carousel.itemsRecycler.computeHorizontalScrollOffset());
        // The sleep gives the carousel's timer real time to fire before the looper is run; its
        // first step moves the row to item 1.
        Thread.sleep(1200);
        waitFor(() -> carousel.itemsRecycler.computeHorizontalScrollOffset() > 0);
        assertEquals(1, carousel.currentPosition);
        // Only row 0 gets a timer; row 1 keeps a null timer and an unscrolled list.
        assertEquals(null, still.timer);
        assertEquals(0, still.itemsRecycler.computeHorizontalScrollOffset());
    }

    @Test
    public void theCarouselStepsOnTheMainThread() throws Exception {
        showTab();
        waitFor(() -> list().findViewHolderForAdapterPosition(0) instanceof CategoryHolder);
        Thread[] steppedOn = new Thread[1];
        ((CategoryHolder) list().findViewHolderForAdapterPosition(0)).itemsRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int position) {
                steppedOn[0] = Thread.currentThread();
            }
        });
        waitFor(() -> steppedOn[0] != null);
        // The step must reach the view on the main looper's thread, whatever thread schedules it.
        assertSame(Looper.getMainLooper().getThread(), steppedOn[0]);
    }

    @Test
    public void pullToRefreshFetchesTheCategoriesAgain() throws Exception {
        showTab();
        waitFor(() -> categoryCount() == 7);
        // The served data is changed in place, so only a fresh request can pick up the new name;
        // the count stays 7.
        server.data.getAsJsonArray("movieCategories").get(0).getAsJsonObject().addProperty("category_name", "New action");
        fragment.onRefresh();
        waitFor(() -> categoryCount() == 7 && fragment.adapter.getCurrentList().get(0).catName.equals("New action"));
        // onRefresh must also stop the swipe spinner once the new list has arrived.
        assertEquals(false, fragment.swipeRefresh.isRefreshing());
    }

    @Test
    public void offlineShowsTheMessageAndReloadsWhenTheNetworkReturns() throws Exception {
        // The network is marked down before the fragment exists, so its first load sees it
        // offline.
        setOnline(false);
        showTab();
        // Idling the main looper lets the fragment post its error state before the message is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = activity.findViewById(R.id.tv_msg);
        assertEquals(context.getString(R.string.err_networkFailure), message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(0, categoryCount());

        // No refresh call is made here: the CONNECTED broadcast alone has to trigger the reload
        // and hide the message.
        setOnline(true);
        waitFor(() -> categoryCount() == 7);
        assertEquals(View.GONE, message.getVisibility());
    }

    @Test
    public void moreOpensTheCategoryAndAMovieOpensThePlayer() throws Exception {
        showTab();
        waitFor(() -> list().findViewHolderForAdapterPosition(0) instanceof CategoryHolder);
        CategoryHolder row = (CategoryHolder) list().findViewHolderForAdapterPosition(0);
        row.moreButton.performClick();
        // getNextStartedActivity takes the started intents in order, so each check reads the
        // intent the preceding tap launched.
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoviesListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("Action", ((MovieCategory) more.getParcelableExtra("category")).catName);

        // Item 1 of the Action row is the movie with id 102; the player gets both that movie and
        // its category, whose catId is 1.
        waitFor(() -> row.itemsRecycler.findViewHolderForAdapterPosition(1) != null);
        row.itemsRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoviesPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(102, ((Movies) play.getParcelableExtra("movie")).id);
        assertEquals(1, ((MovieCategory) play.getParcelableExtra("category")).catId);
    }

    @Test
    public void aFailedPageShowsItsErrorInTheLastRow() throws Exception {
        // the first page's nextUrl points at a port where nothing answers
        server.base = "http://127.0.0.1:1";
        // The preferences still hold the working address, written by serve before base was
        // changed, so the first page loads and only the page it links to fails.
        showTab();
        // A network state with code -1 marks the failed page; the adapter and its state may still
        // be null while the first page loads, hence the null checks.
        waitFor(() -> fragment.adapter != null && fragment.adapter.networkState != null && fragment.adapter.networkState.code == -1);
        assertEquals(5, categoryCount());
        list().scrollToPosition(4);
        waitFor(() -> list().findViewHolderForAdapterPosition(4) instanceof MovieCategoriesAdapter.CategoryNetworkStateHolder);
        MovieCategoriesAdapter.CategoryNetworkStateHolder row = (MovieCategoriesAdapter.CategoryNetworkStateHolder) list().findViewHolderForAdapterPosition(4);
        assertEquals(View.VISIBLE, row.errorMessage.getVisibility());
        // The error row shows exactly the message held in the adapter's network state, with its
        // progress bar gone once the page has failed.
        assertEquals(fragment.adapter.networkState.message, row.errorMessage.getText().toString());
        assertEquals(View.GONE, row.progressBar.getVisibility());
    }
}
