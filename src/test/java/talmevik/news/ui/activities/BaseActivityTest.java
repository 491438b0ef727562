/*
 * Tests behaviour shared by the app's activities, through DashboardCompatActivity and
 * ReportActivity: the rating bottom sheet offered when leaving the dashboard, the admin mode
 * unlocked by tapping the toolbar title, and the analytics select-content event. State passes
 * between steps through the MyPrefWiseBeta shared preferences, which the activities read and
 * write. Each step's assertions therefore depend on the keys the previous step left there. The
 * main looper is idled explicitly because fragment transactions, dialog clicks and delayed
 * restarts are posted to it.
 */
package talmevik.news.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.news.repository.ScreenTest;
import app.ui.fragment.RatingBottomSheet;
import free.turkey.live.tv.R;

public class BaseActivityTest extends ScreenTest {

    /**
     * Same preferences file the activities use. The test reads it to verify outcomes and writes it
     * to set up the next case.
     */
    private final SharedPreferences prefs = ApplicationProvider.getApplicationContext()
            .getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back on the dashboard; returns the rating sheet it shows, or null. */
    private static RatingBottomSheet backOnDashboard() {
        // A fresh dashboard on each call. Back triggers the rating check, and the timers are
        // cancelled so their callbacks do not run when the looper is idled. Idling lets the
        // sheet's fragment transaction commit before the fragment list is searched.
        DashboardCompatActivity dashboard = setup(DashboardCompatActivity.class, null).get();
        dashboard.onBackPressed();
        dashboard.cancelTimers();
        idle();
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RatingBottomSheet) return (RatingBottomSheet) fragment;
        }
        return null;
    }

    @Test
    public void theRatingSheetStoresRateNowAskLaterAndNeverAsk() {
        RatingBottomSheet sheet = backOnDashboard();
        sheet.getView().findViewById(R.id.btn_askMeLater).performClick();
        assertTrue(sheet.getActivity().isFinishing());
        // Ask-later records the skip time in milliseconds; the 5000 ms window only allows for the
        // time the click took.
        assertTrue(System.currentTimeMillis() - prefs.getLong("rate_now_skipped_at", 0) < 5000);
        // Right after a skip, the sheet is not offered again.
        assertNull(backOnDashboard());

        // Backdating the skip by one day (86400000 ms) makes the sheet eligible again.
        prefs.edit().putLong("rate_now_skipped_at", System.currentTimeMillis() - 86400000L).commit();
        sheet = backOnDashboard();
        sheet.getView().findViewById(R.id.btn_rateNow).performClick();
        assertTrue(prefs.getBoolean("rate_now_clicked", false));
        assertEquals("market://details?id=free.turkey.live.tv",
                shadowOf(sheet.getActivity()).getNextStartedActivity().getDataString());
        // Once rate-now is recorded, the sheet stays away even though the skip time is a day old.
        assertNull(backOnDashboard());

        // Clearing the click flag and setting the skip time to 1 ms after the epoch makes the
        // sheet eligible once more.
        prefs.edit().putBoolean("rate_now_clicked", false).putLong("rate_now_skipped_at", 1L).commit();
        sheet = backOnDashboard();
        ((CheckBox) sheet.getView().findViewById(R.id.cb_neverAskAgain)).setChecked(true);
        sheet.getView().findViewById(R.id.btn_askMeLater).performClick();
        assertTrue(prefs.getBoolean("rate_now_never_show", false));
        // The skip time is reset so that only the never-ask flag can keep the sheet away below.
        // ReportActivity gives the same answer through shouldShowRateDialog.
        prefs.edit().putLong("rate_now_skipped_at", 1L).commit();
        assertNull(backOnDashboard());
        assertFalse(setup(ReportActivity.class, null).get().shouldShowRateDialog());
    }

    @Test
    public void twelveQuickTapsOnTheDashboardTitleMakeAnAdminWhoCanSubscribe() {
        DashboardCompatActivity dashboard = setup(DashboardCompatActivity.class, null).get();
        // the taps go to the title of the dashboard's toolbar; any layout with a toolbar serves
        dashboard.setContentView(R.layout.activity_report_problem);
        // Called after setContentView so the toolbar it binds comes from the new layout. The title
        // TextView is then found among the toolbar's children, and the last match wins.
        dashboard.setupToolbar(false);
        TextView title = null;
        for (int i = 0; i < dashboard.toolbar.getChildCount(); i++) {
            if (dashboard.toolbar.getChildAt(i) instanceof TextView) title = (TextView) dashboard.toolbar.getChildAt(i);
        }
        // Eleven taps leave the user a non-admin. The twelfth unlocks admin and stores admin_count
        // 100.
        for (int tap = 1; tap <= 11; tap++) title.performClick();
        assertFalse(dashboard.isAdmin());
        title.performClick();
        assertEquals(100, prefs.getInt("admin_count", -1));
        assertTrue(dashboard.isAdmin());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("You are now an admin!!!", shadowOf(dialog).getMessage().toString());
        // The neutral button subscribes to the admin topic. Idling runs the posted work, so the
        // topic list and the toast are updated before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(FirebaseMessaging.getInstance().topics.contains("live_news_ml_admin"));
        assertEquals("Admin notification subscribed !!!", ShadowToast.getTextOfLatestToast());
        // Five seconds of looper time let a delayed restart fire, which sends the app back to the
        // splash screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logSelectContentSendsTheSelectContentEvent() throws InterruptedException {
        ReportActivity activity = setup(ReportActivity.class, null).get();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        // Events are counted first because analytics may already hold earlier ones. The event can
        // arrive after the call returns, so the loop polls up to 100 times at 10 ms, about one
        // second, before reading at index before.
        int before = analytics.events.size();
        activity.logSelectContent("1", "Top Stories", "News Paper");
        for (int i = 0; i < 100 && analytics.events.size() == before; i++) Thread.sleep(10);
        Pair<String, Bundle> event = analytics.events.get(before);
        assertEquals(FirebaseAnalytics.Event.SELECT_CONTENT, event.first);
        assertEquals("1", event.second.getString(FirebaseAnalytics.Param.ITEM_ID));
        // The name and content type arrive lowercased with spaces turned into underscores, while
        // the item id passes through unchanged.
        assertEquals("top_stories", event.second.getString(FirebaseAnalytics.Param.ITEM_NAME));
        assertEquals("news_paper", event.second.getString(FirebaseAnalytics.Param.CONTENT_TYPE));
    }
}
