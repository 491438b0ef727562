/*
 * Exercises the papers home and its three tabs against the papers served by PapersTest: fetching
 * and storing, the tab strip and the remembered tab, the grid, the empty messages and the search
 * filter with its highlighting. Whether papers are fetched depends on the paper time in the stored
 * settings compared with the app's own paper_ut_v2 value, so tests set that value or the app_url
 * preference before openHome to choose whether, and from where, papers are requested. storedPapers
 * reads the paper table through the content resolver to see what was saved.
 */
package app.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Filter;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.feed.adapters.PaperListAdapter;
import app.provider.contract.PaperContract;
import talmevik.news.model.Papers;
import free.turkey.live.tv.R;

public class PapersTabTest extends PapersTest {

    /**
     * Counts all rows of the paper table through the content provider; try-with-resources closes
     * the cursor.
     */
    private int storedPapers() {
        try (Cursor cursor = context.getContentResolver().query(PaperContract.PaperTable.CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void tabsAreRecentFavouritesAndAllWithAllFirstAndTheLastTabRemembered() throws Exception {
        openHome();
        // the settings' paper time is newer than the app's, so the papers are fetched and stored
        waitFor(() -> storedPapers() == 4);
        assertEquals(3, home.pagerAdapter.getCount());
        // All is the third title, and the pager opens on it, index 2, when no tab has been chosen.
        assertEquals(List.of("Recently Accessed", "Favourites", "All"), home.pagerAdapter.titles);
        assertEquals(2, home.viewPager.getCurrentItem());

        // a tap on a title of the tab strip
        ArrayList<View> titles = new ArrayList<>();
        home.getView().findViewById(R.id.magic_indicator8).findViewsWithText(titles, "Favourites", View.FIND_VIEWS_WITH_TEXT);
        titles.get(0).performClick();
        assertEquals(1, home.viewPager.getCurrentItem());
        // The activity is torn down and a fresh home opened, so the pager reopens on Favourites,
        // 1, instead of the default 2.
        host.pause().stop().destroy();
        openHome();
        assertEquals(3, home.pagerAdapter.getCount());
        assertEquals(1, home.viewPager.getCurrentItem());
    }

    @Test
    public void aFailedFetchIsMadeAgainOnTheNextOpening() throws Exception {
        // the tables exist already, as after an earlier start (their creation resets the times)
        assertEquals(0, storedPapers());
        // No papers are stored yet, and app_url now points at a port with no listener, so this
        // opening's fetch fails.
        context.getSharedPreferences("MyPrefWiseBeta", 0).edit().putString("app_url", "http://127.0.0.1:1/turkey/").commit();
        openHome();
        // the failure puts the stored paper time back, so the next opening asks again
        waitFor(() -> context.getSharedPreferences("MyPrefWiseBeta", 0).getLong("paper_ut_v2", 100) == 0);
        host.pause().stop().destroy();
        // With app_url pointing back at the server, the second opening fetches again and stores
        // all 4 papers.
        context.getSharedPreferences("MyPrefWiseBeta", 0).edit().putString("app_url", server.base + "/turkey/").commit();
        openHome();
        waitFor(() -> storedPapers() == 4);
    }

    @Test
    public void aTabShowsItsPapersInAGrid() throws Exception {
        openHome();
        PapersListFragment all = page(2);
        waitFor(() -> shown(all).size() == 3);
        // the disabled paper is left out, the rest come in their sort order, four a row
        assertEquals(List.of("Daily Star", "Morning Post", "Evening Star"), shown(all));
        // With a span count of 4 the three shown papers share one row, and the empty view stays
        // hidden.
        assertEquals(4, ((GridLayoutManager) all.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, all.emptyView.getVisibility());
    }

    @Test
    public void eachTabHasItsOwnEmptyMessage() throws Exception {
        // the app already has the server's papers time, so nothing is fetched and no paper is stored
        context.getSharedPreferences("MyPrefWiseBeta", 0).edit().putLong("paper_ut_v2", 100).commit();
        openHome();
        // Waits on the All tab's empty view, then checks that each tab shows its own message;
        // Favourites also offers a refresh button.
        waitFor(() -> page(2).emptyView.getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.msg_recentPaperNotAvailable), page(0).emptyView.getText().toString());
        assertEquals(context.getString(R.string.msg_favPaperNotAvailable), page(1).emptyView.getText().toString());
        assertEquals(context.getString(R.string.msg_papersNotAvailable), page(2).emptyView.getText().toString());
        assertEquals(View.VISIBLE, page(1).refreshButton.getVisibility());
        // Zero rows confirms no fetch ran when paper_ut_v2 already equals the settings' paper_ut
        // of 100.
        assertEquals(0, storedPapers());
    }

    @Test
    public void theDashboardSearchFiltersTheCurrentTabAndHighlightsTheMatch() throws Exception {
        openHome();
        waitFor(() -> shown(page(2)).size() == 3);
        // as DashboardCompatActivity.applySearchFilter reaches the current tab
        Fragment current = home.pagerAdapter.getItem(home.viewPager.getCurrentItem());
        ((PapersListFragment) current).filterPapers("star");
        // The lower-case text star matches Daily Star and Evening Star and drops Morning Post.
        waitFor(() -> shown(page(2)).size() == 2);

        List<CharSequence> names = shown(page(2));
        assertEquals("Daily Star", names.get(0).toString());
        assertEquals("Evening Star", names.get(1).toString());
        Spanned name = (Spanned) names.get(0);
        TextAppearanceSpan[] spans = name.getSpans(0, name.length(), TextAppearanceSpan.class);
        assertEquals(1, spans.length);
        // The single span marks the match: in Daily Star, Star starts at 6 and ends at 10, the end
        // being exclusive.
        assertEquals(6, name.getSpanStart(spans[0]));
        assertEquals(10, name.getSpanEnd(spans[0]));
    }

    @Test
    public void theFilterIgnoresCaseAndEmptyTextRestoresEveryPaper() throws Exception {
        openHome();
        PapersListFragment all = page(2);
        waitFor(() -> shown(all).size() == 3);

        // Upper-case MORNING still matches Morning Post, so matching ignores case.
        all.filterPapers("MORNING");
        waitFor(() -> shown(all).size() == 1);
        assertEquals("Morning Post", shown(all).get(0).toString());

        // No paper name contains gazette, so the grid empties.
        all.filterPapers("gazette");
        waitFor(() -> shown(all).isEmpty());

        // Empty text brings back all three papers.
        all.filterPapers("");
        waitFor(() -> shown(all).size() == 3);
    }

    @Test
    public void theSearchSwapsTheShownPapersOnTheMainThreadOnly() throws Exception {
        openHome();
        PapersListFragment all = page(2);
        waitFor(() -> shown(all).size() == 3);
        // android.widget.Filter filters on its own thread (Robolectric's runs it inline)
        Filter filter = all.papersAdapter.getFilter();
        // performFiltering is protected, so it is called by reflection on a separate thread; join
        // waits for it to finish.
        Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(filter, "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, "star")));
        worker.start();
        worker.join();
        // After that call alone the adapter still shows 3 items and filterText is still empty, so
        // the shown list and text change only when results are published on the main thread.
        assertEquals(3, all.papersAdapter.getItemCount());
        assertEquals("", all.papersAdapter.filterText);
    }

    @Test
    public void aPaperRowWithoutSettingsOrANameStillTakesTaps() {
        // No settings preference and a paper with an empty name are the two cases the adapter must
        // bind without failing.
        context.getSharedPreferences("MyPrefWiseBeta", 0).edit().remove("settings").commit();
        host = setup(FragmentActivity.class, null);
        PaperListAdapter<Papers> adapter = new PaperListAdapter<>(host.get());
        Papers named = new Papers();
        named.setPaperName("Daily Star");
        Papers unnamed = new Papers();
        unnamed.setPaperName("");
        adapter.setItems(new ArrayList<>(List.of(named, unnamed)));
        for (int i = 0; i < 2; i++) {
            // Each pass makes a fresh holder with a FrameLayout parent and binds position i: 0 for
            // the named paper, 1 for the unnamed one.
            PaperListAdapter.PaperViewHolder row = (PaperListAdapter.PaperViewHolder) adapter.onCreateViewHolder(new FrameLayout(host.get()), 0);
            adapter.onBindViewHolder(row, i);
            assertTrue(row.rootView.hasOnClickListeners());
            // Only the named row's initial is checked, the first letter of Daily Star; the unnamed
            // row only has to bind and take taps.
            if (i == 0) assertEquals("D", row.initialView.getText().toString());
        }
    }
}
