/*
 * Drives AppUpdateActivity from stored Settings. Each case saves a Settings object through
 * SettingsDataSource and then launches the activity through the ScreenTest setup helper. The
 * checks cover the title and what's-new text, the store and skip buttons, and the cases where the
 * update is forced, so skip is hidden and back finishes the activity.
 */
package talmevik.news.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;

import app.news.repository.ScreenTest;
import app.news.repository.SettingsDataSource;
import free.turkey.live.tv.R;
import talmevik.news.model.Settings;

public class AppUpdateActivityTest extends ScreenTest {

    /**
     * Settings must be saved before setup so the activity finds them when it starts; only the
     * store version code and the force flag vary between cases.
     */
    private AppUpdateActivity open(int playStoreVersionCode, int forceUpdate) {
        Settings settings = new Settings();
        settings.appUpdateTitle = "Version 2.1 is out";
        settings.whatsNews = "Faster start~Radio fix";
        settings.playStoreVersionCode = playStoreVersionCode;
        settings.forceUpdate = forceUpdate;
        settings.playstoreUrl = "https://store.example/app";
        new SettingsDataSource(ApplicationProvider.getApplicationContext()).saveSettings(settings);
        return setup(AppUpdateActivity.class, null).get();
    }

    private static String text(AppUpdateActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUpdateAndOpensTheStoreOrSkipsToTheDashboard() {
        AppUpdateActivity activity = open(23, 0);
        assertEquals("Version 2.1 is out", text(activity, R.id.tv_updateTitle));
        // whatsNews is split on '~', and each item is rendered as a star, a space, the item and a
        // newline, so two items give two lines and a trailing newline.
        assertEquals("★ Faster start\n★ Radio fix\n", text(activity, R.id.tv_whatsNew));

        activity.findViewById(R.id.btn_update).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example/app", store.getDataString());

        // Skip starts the dashboard. getNextStartedActivity consumes intents in order, so the
        // store intent has to be read first.
        activity.findViewById(R.id.btn_skip).performClick();
        assertEquals(DashboardCompatActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aForcedUpdateHidesSkipAndBackClosesTheApp() {
        AppUpdateActivity forced = open(23, 1);
        assertEquals(View.GONE, forced.findViewById(R.id.btn_skip).getVisibility());
        // When the update is forced, back finishes the activity and starts nothing, which closes
        // the app from this screen.
        forced.onBackPressed();
        assertTrue(forced.isFinishing());
        assertNull(shadowOf(forced).getNextStartedActivity());

        // five versions behind the store is forced too: skip goes, though back still leads on
        assertEquals(View.VISIBLE, open(25, 0).findViewById(R.id.btn_skip).getVisibility());
        assertEquals(View.GONE, open(26, 0).findViewById(R.id.btn_skip).getVisibility());
    }
}
