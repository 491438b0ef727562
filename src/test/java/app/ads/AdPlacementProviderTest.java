/*
 * Robolectric tests of how the stored Settings steer ad placement ids and the interstitial
 * interval. Each check first stores settings through save() and only then asks AdPlacementProvider
 * or an InterstitialAdProvider, so that order matters. The interval test sets the singleton
 * AdIntervalTracker's lastAdShownTime directly, placing the previous ad 45 or 61 seconds in the
 * past.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.admob.AdmobInterstitialAd;
import app.ads.interstitial.InterstitialAds;
import app.ads2.InterstitialAdManager;
import app.news.repository.SettingsDataSource;
import talmevik.news.model.Settings;

@RunWith(RobolectricTestRunner.class)
public class AdPlacementProviderTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Stores placements, adsInterval and fullScreenAdStatus through SettingsDataSource. The
     * returned object goes unused by the tests.
     */
    private Settings save(String placements, int adsInterval, int fullScreenAdStatus) {
        Settings settings = new Settings();
        settings.placements = placements;
        settings.adsInterval = adsInterval;
        settings.fullScreenAdStatus = fullScreenAdStatus;
        new SettingsDataSource(context).saveSettings(settings);
        return settings;
    }

    @Test
    public void thePlacementTypeChoosesTheNetworkAndTheAssetStandsInForMissingPlacements() {
        AdPlacementProvider provider = new AdPlacementProvider(context);
        // Before any settings are saved, the id is the placeholder value for the banner.
        assertEquals("placeholder_fb_banner_3", provider.getPlacementId(3));
        // Both networks list placement 3 only, and each case prefixes a type: 2 selects the adMob
        // id, 1 the fb id, and 3 gives null.
        String both = "\"fb\":{\"3\":\"fb-3\"},\"adMob\":{\"3\":\"admob-3\"}}";
        save("{\"type\":2," + both, 60, 1);
        assertEquals("admob-3", provider.getPlacementId(3));
        assertEquals("", provider.getPlacementId(101));
        save("{\"type\":1," + both, 60, 1);
        assertEquals("fb-3", provider.getPlacementId(3));
        save("{\"type\":3," + both, 60, 1);
        assertNull(provider.getPlacementId(3));
        // With null placements, interstitial id 101 falls back to its placeholder as well.
        save(null, 60, 1);
        assertEquals("placeholder_fb_interstitial_101", provider.getPlacementId(101));
    }

    @Test
    public void theIntervalGuardWaitsAtLeastAMinuteAndObeysTheFullScreenStatus() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AdIntervalTracker tracker = AdIntervalTracker.getInstance();
        // The same three checks run for each of the three interstitial implementations, with the
        // tracker shared between them.
        for (InterstitialAdProvider guard : new InterstitialAdProvider[]{
                new AdmobInterstitialAd(), new InterstitialAdManager(), new InterstitialAds()}) {
            // adsInterval is 30, yet 45 seconds is still refused and 61 allowed. A
            // fullScreenAdStatus of -1 refuses even after 61 seconds.
            save(null, 30, 0);
            tracker.lastAdShownTime = System.currentTimeMillis() - 45000;
            assertFalse(guard.canShowInterstitial(activity));
            tracker.lastAdShownTime = System.currentTimeMillis() - 61000;
            assertTrue(guard.canShowInterstitial(activity));
            save(null, 30, -1);
            assertFalse(guard.canShowInterstitial(activity));
        }
    }
}
