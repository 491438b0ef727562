/*
 * Checks where the splash screen leads. With the server's settings it stores them and opens the
 * dashboard. When the settings' playstore_version_code is 22, it opens the update prompt instead.
 * It still does so when the server answers with an error, or when the device is offline and
 * nothing is fetched, because the settings stored earlier are used.
 */
package talmevik.news.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;

import app.news.repository.ServerTest;
import app.news.repository.SettingsDataSource;

public class SplashScreenActivityTest extends ServerTest {

    private String nextScreenAfterSplash() throws InterruptedException {
        SplashScreenActivity splash = setup(SplashScreenActivity.class, null).get();
        // The next screen is read with NotificationActivityTest's helper and compared by class
        // name.
        return NotificationActivityTest.nextScreen(splash).getComponent().getClassName();
    }

    @Test
    public void theLauncherStoresTheServersSettingsAndOpensTheDashboard() throws InterruptedException {
        assertEquals(DashboardCompatActivity.class.getName(), nextScreenAfterSplash());
        // The news ticker read back from SettingsDataSource proves the settings were stored.
        assertEquals("Son dakika haberleri", new SettingsDataSource(context).getSettings().getNewsTicker());
    }

    @Test
    public void settingsThatAskForAnUpdateOpenThePromptAlsoWhenTheServerFailsOrIsOffline() throws InterruptedException {
        server.data.getAsJsonObject("settings").addProperty("playstore_version_code", 22);
        assertEquals(AppUpdateActivity.class.getName(), nextScreenAfterSplash());
        // the stored settings carry on when the server answers with an error
        pointAt(server.base + "/missing/");
        assertEquals(AppUpdateActivity.class.getName(), nextScreenAfterSplash());
        // After the failed request the stored version code is still 22.
        assertEquals(22, new SettingsDataSource(context).getSettings().getPlayStoreVersionCode());
        // and offline, when nothing is asked
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no network, the server's value is lowered to 21 and the address reset; the prompt
        // still opens, so the stored 22 is used rather than the server's value.
        server.data.getAsJsonObject("settings").addProperty("playstore_version_code", 21);
        pointAt(server.base + "/turkey/");
        assertEquals(AppUpdateActivity.class.getName(), nextScreenAfterSplash());
    }
}
