/*
 * Tests the TV tab: its category tabs and remembered position, when categories are fetched again,
 * recovery after a failed fetch, and what tapping a channel opens. openTab builds TvHomeFragment
 * in a new activity kept in host and runs the clock until at least three pages exist; grid and
 * item then find a page's list among the child fragments by their pos argument, and a channel's
 * tappable view by its shown name. host is kept so a test can pause and resume the tab around
 * another screen.
 */
package app.ui.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.news.repository.TvChannelRepository;
import app.state.TabPositionStore;
import free.turkey.live.tv.R;
import talmevik.news.model.Settings;
import talmevik.news.model.TvChannels;
import talmevik.news.ui.activities.ReportActivity;
import talmevik.news.ui.activities.TvPlayerActivity;

public class TvTabTest extends TvServerTest {

    public ActivityController<AppCompatActivity> host;

    public TvHomeFragment openTab() throws InterruptedException {
        host = setup(AppCompatActivity.class, null);
        TvHomeFragment fragment = new TvHomeFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // After at least three pages exist, another second is run so the pages' channel lists can
        // load.
        runUntil(() -> fragment.pagerAdapter != null && fragment.pagerAdapter.getCount() >= 3);
        run(1000);
        return fragment;
    }

    public static List<String> titles(TvHomeFragment fragment) {
        List<String> titles = new ArrayList<>();
        // Only the first getCount titles are copied, so any extra entries in the titles list are
        // ignored.
        for (int i = 0; i < fragment.pagerAdapter.getCount(); i++) titles.add(fragment.pagerAdapter.titles.get(i));
        return titles;
    }

    /** The list the pager shows on that page (a page made again finds its earlier fragment). */
    public static RecyclerView grid(TvHomeFragment fragment, int page) {
        for (Fragment shown : fragment.getChildFragmentManager().getFragments()) {
            // Only fragments still added count, and their pos argument must match; null means that
            // page is not built yet, which the runUntil conditions allow for.
            if (shown.isAdded() && shown.getArguments().getInt("pos") == page) return ((TvChannelListFragment) shown).recyclerView;
        }
        return null;
    }

    public static View item(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.tv_paperName);
            // The click target is the row's rl_main view, chosen by the name shown in
            // tv_paperName.
            if (name.equals(title.getText().toString())) return grid.getChildAt(i).findViewById(R.id.rl_main);
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void theCategoriesAreTabsWithFavouritesFirstAndTheLastTabIsKept() throws Exception {
        TvHomeFragment fragment = openTab();
        // Favourites comes before the served categories.
        assertEquals(List.of("Favourites", "Ulusal", "Haber"), titles(fragment));
        fragment.viewPager.setCurrentItem(2);
        // Selecting page 2 stores it at once, and a second openTab starts on it.
        assertEquals(2, TabPositionStore.init(context).getTvPos());
        assertEquals(2, openTab().viewPager.getCurrentItem());
    }

    @Test
    public void theTabsComeFromTheTableUntilTheSettingsAnnounceNewCategories() throws Exception {
        // the table is read first; the server is asked only when the settings announce new categories
        openTab();
        server.data.getAsJsonArray("tvCategories").get(1).getAsJsonObject().addProperty("category", "Ulusal Yayın");
        // The renamed category is not seen on the next opening: the tabs are read from the table,
        // so the old name remains.
        assertEquals("Ulusal", titles(openTab()).get(1));
        Settings settings = new app.news.repository.SettingsDataSource(context).getSettings();
        // Raising tvCatUpdatedAt by one makes the stored settings announce new categories, so the
        // third opening fetches the renamed one.
        settings.tvCatUpdatedAt++;
        new app.news.repository.SettingsDataSource(context).saveSettings(settings);
        assertEquals("Ulusal Yayın", titles(openTab()).get(1));
    }

    @Test
    public void aFailedFetchIsMadeAgainOnTheNextOpening() throws Exception {
        pointAt("http://127.0.0.1:1/turkey/");
        show(new TvHomeFragment());
        // run(1500) lets the failed fetch finish before the address is restored.
        run(1500);
        pointAt(server.base + "/turkey/");
        // The next opening fetches again and shows all three tabs.
        assertEquals(List.of("Favourites", "Ulusal", "Haber"), titles(openTab()));
    }

    @Test
    public void aNullListDuringASyncLeavesTheTabsAsTheyAre() throws Exception {
        TvHomeFragment fragment = openTab();
        // isSyncing is a static flag, so finally resets it to keep it from leaking into other
        // tests.
        TvChannelRepository.isSyncing = true;
        try {
            // A null category list delivered during a sync must leave the three tabs as they were.
            fragment.onCategoriesLoaded(null);
        } finally {
            TvChannelRepository.isSyncing = false;
        }
        assertEquals(List.of("Favourites", "Ulusal", "Haber"), titles(fragment));
    }

    @Test
    public void aChannelOpensItsPlayerOrOutsideOrTheReport() throws Exception {
        TvHomeFragment fragment = openTab();
        fragment.viewPager.setCurrentItem(1);
        // The national page, index 1, holds four channels.
        runUntil(() -> grid(fragment, 1) != null && grid(fragment, 1).getChildCount() == 4);
        RecyclerView national = grid(fragment, 1);
        item(national, "Canli Kanal").performClick();
        Intent player = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(TvPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player receives channel 23 and category 1; the channel is also recorded as recent,
        // and the recent category, id -3, lists it first.
        assertEquals(23, ((TvChannels) player.getParcelableExtra("data")).getChannelId());
        assertEquals(1, ((talmevik.news.model.TvCategory) player.getParcelableExtra("category")).getCatId());
        Listener recents = new Listener();
        new TvChannelRepository(context).fetchChannels(new talmevik.news.model.TvCategory(-3, "Recent"), recents);
        assertEquals(23, ((TvChannels) recents.items.get(0)).getChannelId());

        item(national, "Dis Kanal").performClick();
        // Dis Kanal opens an ACTION_VIEW intent instead of the player.
        assertEquals(Intent.ACTION_VIEW, shadowOf(host.get()).getNextStartedActivity().getAction());

        fragment.viewPager.setCurrentItem(2);
        runUntil(() -> grid(fragment, 2) != null && grid(fragment, 2).getChildCount() == 3);
        RecyclerView news = grid(fragment, 2);
        item(news, "Linksiz Kanal").performClick();
        // Linksiz Kanal on the news page opens ReportActivity.
        assertEquals(ReportActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChannelMadeFavouriteInThePlayerIsListedUnderFavouritesOnReturn() throws Exception {
        TvHomeFragment fragment = openTab();
        fragment.viewPager.setCurrentItem(1);
        runUntil(() -> grid(fragment, 1) != null && grid(fragment, 1).getChildCount() == 4);
        // Favourites is empty before the player runs.
        assertEquals(0, grid(fragment, 0).getChildCount());
        item(grid(fragment, 1), "YouTube Kanal").performClick();
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        // The tab's activity is paused and stopped as if the player covered it, then the player is
        // built from the captured intent.
        host.pause().stop();
        TvPlayerActivity player = setup(TvPlayerActivity.class, intent).get();
        // Tapping the favourite menu item marks the channel; restarting host afterwards drives the
        // tab's return, after which Favourites lists that one channel.
        shadowOf(player).clickMenuItem(R.id.menu_fav);
        player.finish();
        host.restart().start().resume();
        runUntil(() -> grid(fragment, 0).getChildCount() == 1);
        assertTrue(item(grid(fragment, 0), "YouTube Kanal").isShown());
    }
}
