/*
 * Base for paper screen tests: startServer launches a StubServer with the papers data file and
 * saves its address as app_url together with a settings JSON, openHome puts a PapersHomeFragment
 * into a fresh activity, and page and shown read its tabs and their grids. waitFor drives the main
 * looper while polling a condition. host and home are replaced on every openHome, so tests that
 * reopen the screen destroy the old host first.
 */
package app.ui.news;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.news.repository.ScreenTest;
import free.turkey.live.tv.R;
import stubserver.StubServer;

/**
 * Starts the stand-in server with the papers of src/test/resources/papers, points the app at it and
 * stores settings whose paper time is newer than the app's, then opens the papers home.
 */
public abstract class PapersTest extends ScreenTest {

    public final Context context = ApplicationProvider.getApplicationContext();
    public StubServer server;
    public ActivityController<FragmentActivity> host;
    public PapersHomeFragment home;

    @Before
    public void startServer() throws IOException {
        server = StubServer.start("src/test/resources/papers/papers-data.json", 0);
        // The settings' paper_ut of 100 is what the app's own paper_ut_v2 value is compared with
        // to decide whether papers are fetched.
        context.getSharedPreferences("MyPrefWiseBeta", 0).edit().putString("app_url", server.base + "/turkey/")
                .putString("settings", "{\"paper_ut\":100,\"copy_right_content_flag\":0}").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The papers home in an activity, as the dashboard shows it, once its tabs are built. */
    public PapersHomeFragment openHome() throws InterruptedException {
        host = setup(FragmentActivity.class, null);
        home = new PapersHomeFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // commitNow creates the view, but the pager adapter is filled later, so this waits until
        // it exists and has pages.
        waitFor(() -> home.pagerAdapter != null && home.pagerAdapter.getCount() > 0);
        return home;
    }

    public PapersListFragment page(int position) {
        // The pager adapter's getItem is used as the tab's fragment, so the cast fails if a page
        // is of another type.
        return (PapersListFragment) home.pagerAdapter.getItem(position);
    }

    /** The names a tab's grid shows, once it is laid out. */
    public static List<CharSequence> shown(PapersListFragment page) {
        RecyclerView list = page.recyclerView;
        // Nothing draws the list in these tests, so measuring and laying it out at a fixed 1080 by
        // 1920 makes it create its child views; only laid-out children are read, so an item beyond
        // that area would be missed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<CharSequence> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_paperName)).getText());
        }
        return names;
    }

    /** Runs the main looper, where Retrofit answers and filters publish, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds,
        // ending as soon as the condition holds; the final assert fails the test if it never did.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
