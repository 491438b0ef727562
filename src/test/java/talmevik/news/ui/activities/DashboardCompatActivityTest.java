/*
 * Runs DashboardCompatActivity against the ServerTest server, whose settings JSON and catalogue
 * data feed the screens. It checks tab choice, search, the toolbar menu, admin pushes and the
 * back-button exit sequence. Helpers store settings and the admin preference before an activity is
 * built, then drive the UI by clicking views and idling the main looper, while run and waitFor
 * give background network work time to land. The server keeps the push requests it receives in
 * server.pushes, so admin actions are verified by inspecting that list. Settings and preferences
 * persist across activities within a test, so a dashboard reopened later sees what an earlier one
 * saved.
 */
package talmevik.news.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.feed.adapters.TabFragmentAdapter;
import app.news.repository.ServerTest;
import app.news.repository.SettingsDataSource;
import app.provider.contract.PaperContract;
import app.provider.contract.RadioContract;
import app.provider.contract.TvChannelContract;
import app.ui.fragment.CategoryListFragment;
import app.ui.fragment.RatingBottomSheet;
import free.turkey.live.tv.R;
import talmevik.news.model.Settings;

/** The dashboard against the stand-in server and its sample data. */
public class DashboardCompatActivityTest extends ServerTest {

    /** The server's settings with this dashboard flag, stored as the splash stores them. */
    private void settings(int dashboardFlag) {
        // deepCopy leaves the server's own settings object unchanged, so each call starts again
        // from the server's values. The Gson conversion yields a Settings object for
        // SettingsDataSource.
        JsonObject settings = server.data.getAsJsonObject("settings").deepCopy();
        settings.addProperty("dashboardFlag", dashboardFlag);
        new SettingsDataSource(context).saveSettings(new Gson().fromJson(settings, Settings.class));
    }

    private void admin() {
        // admin_count 100 is what the toolbar-title taps store, so activities opened afterwards
        // treat the user as an admin.
        context.getSharedPreferences("MyPrefWiseBeta", 0).edit().putInt("admin_count", 100).commit();
    }

    private DashboardCompatActivity open() throws InterruptedException {
        DashboardCompatActivity dashboard = setup(DashboardCompatActivity.class, null).get();
        // Half a second of looper and real time lets the requests made on start get their answers
        // and the tab homes fill.
        run(500);
        return dashboard;
    }

    private static List<String> tabs(DashboardCompatActivity dashboard) {
        List<String> titles = new ArrayList<>();
        Menu menu = dashboard.bottomNavigation.getMenu();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        // The bottom bar and the pager must agree on the tab count, so every caller checks both.
        assertEquals(titles.size(), dashboard.viewPager.getAdapter().getCount());
        return titles;
    }

    /** The tabs of a dashboard opened with the stored settings; the bar shows only with more than one. */
    private static List<String> tabsOnOpening() {
        // Built and set up directly, then paused, stopped and destroyed, so the next opening in
        // the same test starts fresh from the stored settings.
        ActivityController<DashboardCompatActivity> controller = Robolectric.buildActivity(DashboardCompatActivity.class).setup();
        List<String> titles = tabs(controller.get());
        assertEquals(titles.size() > 1 ? View.VISIBLE : View.GONE, controller.get().bottomNavigation.getVisibility());
        controller.pause().stop().destroy();
        return titles;
    }

    /** The list page that a tab's own pager shows now. */
    private static CategoryListFragment page(DashboardCompatActivity dashboard, int tab) {
        Fragment home = dashboard.fragments.get(tab);
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        // The page is read from the tab home's own pager at its current position, so it follows
        // whichever page that pager shows.
        return (CategoryListFragment) ((TabFragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** The names the page's grid shows, once it is laid out. */
    private static List<String> names(CategoryListFragment page) {
        RecyclerView list = page.recyclerView;
        // A page whose view does not exist yet has no list. It counts as having no names, so
        // waitFor keeps polling.
        if (list == null) return List.of();
        // An exact 1080 by 1920 measure and layout makes the RecyclerView bind its visible rows.
        // Only rows in that area are counted, and children without a name view are skipped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_paperName);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private static void select(DashboardCompatActivity dashboard, int itemId) {
        // A tab is selected by clicking its bottom-bar item view; idling runs the posted page
        // change.
        dashboard.findViewById(itemId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a dialog's button; the dialog hands it on through the main looper. */
    private static void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call consumes one started intent, so checks must read intents in the order the actions
     * started them.
     */
    private static Intent next(DashboardCompatActivity dashboard) {
        return shadowOf(dashboard).getNextStartedActivity();
    }

    private static RatingBottomSheet rating(DashboardCompatActivity dashboard) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RatingBottomSheet) return (RatingBottomSheet) fragment;
        }
        return null;
    }

    private static boolean searchShown(DashboardCompatActivity dashboard) {
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard.searchMenuItem.isVisible();
    }

    private static void menu(DashboardCompatActivity dashboard, int itemId) {
        // Visibility is asserted first so a hidden item fails the test instead of being triggered
        // anyway through performIdentifierAction.
        assertTrue(dashboard.toolbar.getMenu().findItem(itemId).isVisible());
        dashboard.toolbar.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int rows(Uri table) {
        try (Cursor cursor = context.getContentResolver().query(table, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /** Lets the app run for a while: the main looper and the server's answers. */
    private static void run(long millis) throws InterruptedException {
        // Works in 10 ms steps: idle the main looper, then sleep so background threads can post
        // their results. A 500 ms call makes 50 such steps.
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theFlagsTabsShowInTheBarAndThePagerAndTheLastTabReopens() throws InterruptedException {
        // With 27, the tabs are News, Papers, Live TV and Radio, the same set the next test finds
        // when no settings are stored.
        settings(27);
        DashboardCompatActivity dashboard = open();
        assertEquals(List.of("News", "Papers", "Live TV", "Radio"), tabs(dashboard));
        assertEquals(View.VISIBLE, dashboard.bottomNavigation.getVisibility());
        // the first start opens the third tab
        assertEquals(2, dashboard.viewPager.getCurrentItem());
        assertTrue(dashboard.bottomNavigation.getMenu().getItem(2).isChecked());
        assertTrue(dashboard.liveTvFragment.getView().isShown());

        select(dashboard, R.id.action_papers);
        assertEquals(1, dashboard.viewPager.getCurrentItem());
        assertTrue(dashboard.bottomNavigation.getMenu().getItem(1).isChecked());
        // A second dashboard reopens on the papers tab, so the last chosen tab is stored when it
        // is chosen.
        DashboardCompatActivity again = open();
        assertEquals(1, again.viewPager.getCurrentItem());
        assertTrue(again.bottomNavigation.getMenu().getItem(1).isChecked());
    }

    @Test
    public void theFlagBitsPickTheTabsAdminsGetThemAllAndOneTabHidesTheBar() throws InterruptedException {
        // no settings stored (the server did not answer the splash): 27
        pointAt(server.base + "/missing/");
        assertEquals(List.of("News", "Papers", "Live TV", "Radio"), tabsOnOpening());
        // The URL points back at the served data before each stored flag is tried. Comparing 27
        // with 26, only the bit of value 1 differs and only Radio drops out; 5 keeps Radio too.
        pointAt(server.base + "/turkey/");
        settings(5);
        assertEquals(List.of("Movies", "Radio"), tabsOnOpening());
        settings(26);
        assertEquals(List.of("News", "Papers", "Live TV"), tabsOnOpening());
        settings(8);
        // A single Papers tab means the bar is hidden, which tabsOnOpening checks.
        assertEquals(List.of("Papers"), tabsOnOpening());
        admin();
        // With admin_count set, all five tabs show, Movies included, whatever flag is stored last.
        assertEquals(List.of("News", "Papers", "Movies", "Live TV", "Radio"), tabsOnOpening());
    }

    @Test
    public void typingInTheSearchFiltersTheCurrentPageAndClosingOrLeavingItRestoresTheList() throws InterruptedException {
        settings(27);
        DashboardCompatActivity dashboard = open();
        // Indexed by tab position, so items[tab] is the bottom-bar item for that tab.
        int[] items = {0, R.id.action_papers, R.id.action_live_tv, R.id.action_radio};
        // papers, radio, live TV
        for (int tab : new int[]{1, 3, 2}) {
            select(dashboard, items[tab]);
            CategoryListFragment page = page(dashboard, tab);
                // Waiting for more than one name makes sure that filtering by the first name
                // visibly shrinks the list.
                waitFor(() -> names(page).size() > 1);
            List<String> all = names(page);
            assertTrue(searchShown(dashboard));
            dashboard.searchMenuItem.expandActionView();
            // A search for the first shown name must leave exactly that name. Submit is false, so
            // the filter runs on the text change alone.
            dashboard.searchView.setQuery(all.get(0), false);
            waitFor(() -> names(page).equals(List.of(all.get(0))));
            // Back with the search expanded only collapses it and restores the full list.
            // exitPending stays false, so this press does not count as the first of the two exit
            // presses.
            dashboard.onBackPressed();
            waitFor(() -> names(page).equals(all));
            assertTrue(dashboard.searchView.isIconified());
            assertFalse(dashboard.exitPending);
        }
        // a query left on a tab is cleared there
        select(dashboard, items[3]);
        CategoryListFragment radios = page(dashboard, 3);
        List<String> all = names(radios);
        dashboard.searchMenuItem.expandActionView();
        // all.get(1) needs at least two radio rows. Switching tabs while a query is active must
        // restore that tab's full list.
        dashboard.searchView.setQuery(all.get(1), false);
        waitFor(() -> names(radios).size() == 1);
        select(dashboard, R.id.action_news);
        waitFor(() -> names(radios).equals(all));
    }

    @Test
    public void theSearchShowsOnThePapersLiveTvAndRadioTabsOnly() throws InterruptedException {
        settings(27);
        admin();
        DashboardCompatActivity dashboard = open();
        // it opens on the movies tab while the other tab homes load offscreen and report their search
        waitFor(() -> dashboard.papersFragment.pagerAdapter != null && dashboard.radioFragment.pagerAdapter != null
                && dashboard.liveTvFragment.pagerAdapter != null);
        // The extra time lets the offscreen homes report their search state before the first
        // check.
        run(300);
        assertFalse(searchShown(dashboard));
        int[] items = {R.id.action_news, R.id.action_papers, R.id.action_movies, R.id.action_live_tv, R.id.action_radio};
        // Parallel to items. The tab title is the assertion message, so a failure names the tab.
        boolean[] shown = {false, true, false, true, true};
        for (int i = 0; i < items.length; i++) {
            select(dashboard, items[i]);
            run(300);
            assertEquals(dashboard.bottomNavigation.getMenu().getItem(i).getTitle().toString(), shown[i], searchShown(dashboard));
        }
    }

    @Test
    public void theMenuShowsAboutAndOpensMailTheStorePagesAndSharing() throws InterruptedException {
        settings(27);
        DashboardCompatActivity dashboard = open();
        // Without admin_count these three items stay hidden; the check runs before any menu
        // action.
        for (int adminItem : new int[]{R.id.menu_url, R.id.menu_sync, R.id.menu_pn}) {
            assertFalse(dashboard.toolbar.getMenu().findItem(adminItem).isVisible());
        }
        menu(dashboard, R.id.menu_about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("Version : 2.0.1", ((TextView) about.findViewById(R.id.tv_appVersion)).getText().toString());
        about.findViewById(R.id.tv_domain).performClick();
        assertEquals("https://news-portal.example/turkey/", next(dashboard).getDataString());

        menu(dashboard, R.id.menu_feedback);
        // Feedback and request put the mail intent inside another intent under EXTRA_INTENT, as a
        // chooser does. The two subjects differ only by the Request part.
        Intent mail = next(dashboard).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@mail.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Turkey Live TV | Android App  |", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        menu(dashboard, R.id.menu_request);
        mail = next(dashboard).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Turkey Live TV | Android App | Request |", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        menu(dashboard, R.id.menu_share);
        Intent share = next(dashboard).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Turkey Live TV"));

        int[] pages = {R.id.menu_moreApps, R.id.menu_privacyPolicy, R.id.menu_rate, R.id.menu_web};
        String[] urls = {"https://play.google.com/store/search?q=", "https://news-portal.example/live/turkey/privacy_policy.html",
                "market://details?id=free.turkey.live.tv", "https://apps.example"};
        // Each page item opens an intent whose data must equal the URL at the same index.
        for (int i = 0; i < pages.length; i++) {
            menu(dashboard, pages[i]);
            assertEquals(urls[i], next(dashboard).getDataString());
        }
    }

    @Test
    public void adminsSyncSendANotificationAndEditTheUrl() throws InterruptedException {
        settings(27);
        admin();
        DashboardCompatActivity dashboard = open();
        // The test waits until all three catalogue tables have rows, so the later URL edit can
        // show that it empties them.
        waitFor(() -> rows(PaperContract.PaperTable.CONTENT_URI) > 0 && rows(RadioContract.RadioTable.CONTENT_URI) > 0
                && rows(TvChannelContract.TvChannelTable.CONTENT_URI) > 0);

        // sync: a type 999 push to each of the five topics
        menu(dashboard, R.id.menu_sync);
        // Nothing is sent until the confirm dialog is accepted; the idle inside click delivers the
        // tap.
        click(dashboard.confirmDialog, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.pushes.size() == 5);
        for (int i = 0; i < 5; i++) {
            JsonObject push = server.pushes.get(i);
            // Topics are numbered 1 to 5 in send order, so push i goes to the topic ending in i +
            // 1.
            assertEquals("/topics/live_news_turkey_" + (i + 1), push.get("to").getAsString());
            assertEquals(999, push.getAsJsonObject("data").get("type").getAsInt());
        }
        waitFor(() -> "Push sent completed!!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        // a notification needs its text; it goes out as type 998 with a progress and a success message
        menu(dashboard, R.id.menu_pn);
        AlertDialog confirm = (AlertDialog) dashboard.confirmDialog;
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        // With the details field empty, accepting only sets an error on the field and sends
        // nothing, so the push count stays at 5.
        assertEquals("Enter details", ((EditText) confirm.findViewById(R.id.et_programDetails)).getError().toString());
        menu(dashboard, R.id.menu_pn);
        confirm = (AlertDialog) dashboard.confirmDialog;
        ((EditText) confirm.findViewById(R.id.et_programDetails)).setText("Derbi başlıyor");
        // Counting the shown dialogs first lets the progress dialog be found at the next index
        // after the click.
        int shown = ShadowDialog.getShownDialogs().size();
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        // A notification also goes to all five topics, so the count rises from 5 to 10, and the
        // last push carries the typed text.
        waitFor(() -> server.pushes.size() == 10);
        Dialog progress = ShadowDialog.getShownDialogs().get(shown);
        assertEquals("Sending notification please wait...!", shadowOf((ProgressDialog) progress).getMessage().toString());
        JsonObject data = server.pushes.get(9).getAsJsonObject("data");
        assertEquals(998, data.get("type").getAsInt());
        assertEquals("Derbi başlıyor", data.get("desc").getAsString());
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Push Sent : "));
        waitFor(() -> "Push sent completed!!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        // a push the service refuses ends the progress with its answer
        context.getSharedPreferences("MyPrefWiseBeta", 0).edit().putString("push_key", "").commit();
        menu(dashboard, R.id.menu_sync);
        click(dashboard.confirmDialog, DialogInterface.BUTTON_POSITIVE);
        // With push_key empty, the server answers Unauthorized. The progress dialog is cleared and
        // nothing new is recorded, so the count stays at 10.
        waitFor(() -> "Unauthorized".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(app.display.DialogUtils.progressDialog);
        assertEquals(10, server.pushes.size());

        // Edit URL stores the new address, empties the catalogue tables and starts again from the splash
        run(1000);
        menu(dashboard, R.id.menu_url);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        EditText url = edit.findViewById(R.id.et_url);
        assertEquals(server.base + "/turkey/", url.getText().toString());
        url.setText(server.base + "/news/");
        // The negative button saves the URL here. The checks below show it also resets the paper
        // update time to 0, finishes the dashboard and starts the splash.
        click(edit, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(server.base + "/news/", context.getSharedPreferences("MyPrefWiseBeta", 0).getString("app_url", null));
        assertEquals(0, rows(PaperContract.PaperTable.CONTENT_URI));
        assertEquals(0, rows(RadioContract.RadioTable.CONTENT_URI));
        assertEquals(0, rows(TvChannelContract.TvChannelTable.CONTENT_URI));
        assertEquals(0L, context.getSharedPreferences("MyPrefWiseBeta", 0).getLong("paper_ut_v2", -1));
        assertTrue(dashboard.isFinishing());
        assertEquals(SplashScreenActivity.class.getName(), next(dashboard).getComponent().getClassName());
    }

    @Test
    public void backClosesTheSearchOffersTheRatingThenAsksForASecondBackAndLeaves() throws InterruptedException {
        settings(27);
        DashboardCompatActivity dashboard = open();
        // With a query typed, the first back only closes the search and offers no rating sheet.
        dashboard.searchMenuItem.expandActionView();
        dashboard.searchView.setQuery("Kanal", false);
        dashboard.onBackPressed();
        assertTrue(dashboard.searchView.isIconified());
        assertNull(rating(dashboard));

        dashboard.onBackPressed();
        // The second back offers the rating sheet instead of the exit prompt.
        assertNotNull(rating(dashboard));
        assertFalse(dashboard.exitPending);

        // never_show removes the sheet, so back now arms the two-press exit and shows the toast.
        context.getSharedPreferences("MyPrefWiseBeta", 0).edit().putBoolean("rate_now_never_show", true).commit();
        dashboard.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
        // the exit ad waits on its timer
        assertNotNull(dashboard.timer);
    }

    @Test
    public void theSecondBackLeavesOnlyWithinTwoSeconds() throws InterruptedException {
        // Stored before opening, so no rating sheet takes the first back.
        context.getSharedPreferences("MyPrefWiseBeta", 0).edit().putBoolean("rate_now_never_show", true).commit();
        settings(27);
        DashboardCompatActivity dashboard = open();
        dashboard.onBackPressed();
        // After 2000 ms the first press has expired, so the next press only arms the exit again. A
        // press 1900 ms after that is inside the window and finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(dashboard.exitPending);
        dashboard.onBackPressed();
        assertFalse(dashboard.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }
}
