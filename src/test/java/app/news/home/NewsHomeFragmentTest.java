/*
 * Tests that NewsHomeFragment builds one tab and page per enabled category, stores every category
 * in the content provider table, and reads that table on later starts until the stored settings'
 * news_cat_ut changes. Each startHome() creates a new activity and fragment. pointAt switches
 * between the running server and a closed port, so a page that appears while the port is closed
 * can only have come from the table.
 */
package app.news.home;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;

import java.util.Arrays;

import app.provider.contract.NewsCategoryContract;
import free.turkey.live.tv.R;

public class NewsHomeFragmentTest extends NewsServerTest {

    @Test
    public void categoriesFromTheServerAreTabsAndComeFromTheTableNextTime() throws Exception {
        NewsHomeFragment home = startHome();
        waitFor(() -> home.pagerAdapter != null);
        assertEquals(Arrays.asList("Gündem", "Spor"), texts(home.getView().findViewById(R.id.magic_indicator8)));
        assertEquals(2, home.viewPager.getAdapter().getCount());
        // All three categories are stored, the disabled third one included, although only two
        // became tabs.
        waitFor(() -> {
            try (Cursor cursor = context.getContentResolver().query(NewsCategoryContract.NewsCategoryTable.CONTENT_URI, null, null, null, null)) {
                return cursor.getCount() == 3;
            }
        });

        // the next start reads the table at once; the settings' time has not moved, so nothing is asked
        pointAt("http://127.0.0.1:1/turkey/");
        // The server is unreachable here, so the same two tabs can only come from the table.
        NewsHomeFragment next = startHome();
        assertEquals(Arrays.asList("Gündem", "Spor"), texts(next.getView().findViewById(R.id.magic_indicator8)));
        assertEquals(2, next.viewPager.getAdapter().getCount());

        // the server disables Spor and moves its time on: the fetched categories replace the stored pages
        server.data.getAsJsonArray("newsCategories").get(1).getAsJsonObject().addProperty("disable", 1);
        // news_cat_ut rises from 100 to 200, which makes this start fetch the categories again and
        // drop the now disabled Spor.
        context.getSharedPreferences("MyPrefWiseBeta", 0).edit().putString("settings", "{\"pagination_count\":5,\"news_cat_ut\":200}").commit();
        pointAt(server.base + "/turkey/");
        NewsHomeFragment changed = startHome();
        waitFor(() -> texts(changed.getView().findViewById(R.id.magic_indicator8)).equals(Arrays.asList("Gündem")));
        assertEquals(Arrays.asList("Gündem"), changed.pagerAdapter.titles);
        assertEquals(1, changed.viewPager.getAdapter().getCount());
    }

    @Test
    public void aFailedFetchIsMadeAgainOnTheNextStart() throws Exception {
        // The first start fails against the closed port and shows the not-available message.
        // Because no fetch succeeded, the next start asks the server again.
        pointAt("http://127.0.0.1:1/turkey/");
        NewsHomeFragment failed = startHome();
        waitFor(() -> failed.emptyView.getText().toString().equals(context.getString(R.string.msg_newsNotAvailable)));
        pointAt(server.base + "/turkey/");
        NewsHomeFragment next = startHome();
        waitFor(() -> texts(next.getView().findViewById(R.id.magic_indicator8)).equals(Arrays.asList("Gündem", "Spor")));
    }
}
