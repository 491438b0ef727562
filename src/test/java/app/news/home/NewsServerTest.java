/*
 * Base for the news tests. Before each test it starts a server with the news data, points the app
 * at it, stores settings with five items per page and news_cat_ut 100, and clears the NewsCache
 * singleton so that earlier tests leave no stories or requested URLs behind. The static helpers
 * start NewsHomeFragment in a new AppCompatActivity, wait for its first list, and read the texts
 * of the tab views.
 */
package app.news.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.content.NewsCache;
import app.news.repository.ServerTest;
import stubserver.StubServer;

/**
 * The stand-in server with the news test data (three categories, the third disabled; twenty
 * stories in the first, two of them sticky, one with two links and one with none), a page size of
 * five, and the news tab in an activity.
 */
public abstract class NewsServerTest extends ServerTest {

    @Before
    @Override
    public void startServer() throws IOException {
        // This overrides ServerTest's @Before method, so JUnit runs only this version and only the
        // news data is served.
        server = StubServer.start("src/test/resources/news/news-data.json", 0);
        pointAt(server.base + "/turkey/");
        context.getSharedPreferences("MyPrefWiseBeta", 0).edit()
                .putString("settings", "{\"pagination_count\":5,\"news_cat_ut\":100}").commit();
        NewsCache.getInstance().clear();
    }

    public static NewsHomeFragment startHome() {
        AppCompatActivity activity = setup(AppCompatActivity.class, null).get();
        NewsHomeFragment home = new NewsHomeFragment();
        // commitNow attaches the fragment synchronously, so its view exists when startHome
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home;
    }

    /** The first category's list, once its first page is shown. */
    public static NewsListFragment firstList(NewsHomeFragment home) throws InterruptedException {
        // getItem(0) is called only once pagerAdapter is set, and getNews becomes non-null when
        // the first page is shown.
        waitFor(() -> home.pagerAdapter != null && ((NewsListFragment) home.pagerAdapter.getItem(0)).getNews() != null);
        return (NewsListFragment) home.pagerAdapter.getItem(0);
    }

    /** The texts of the TextViews under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // The search goes depth first, so texts come in child order, e.g. Gündem before Spor. A
        // TextView ends the descent and is read whether or not it is visible.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
