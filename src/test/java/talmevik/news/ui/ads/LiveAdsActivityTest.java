/*
 * Robolectric tests that set the ad provider and placements in saved Settings, open
 * ReportActivity, and check banner, interstitial, exit and rewarded ads for providers 1 and 2.
 * screen() stores the Settings before the activity is built, then drains the main looper so ad
 * work the activity posted has finished. freshAdState clears the process-wide static ad instances
 * and flags before every test, so an ad loaded or loading in one test cannot carry into the next.
 * Interval checks move AdIntervalTracker's lastAdShownTime back instead of waiting.
 */
package talmevik.news.ui.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;

import app.news.repository.ScreenTest;
import app.ads.AdController;
import app.ads.AdIntervalTracker;
import app.ads.AdPlacementProvider;
import app.ads.RewardedVideoListener;
import app.ads.admob.AdmobInterstitialAd;
import app.ads.admob.RewardedVideoAdProvider;
import app.ads.interstitial.InterstitialAds;
import app.ads2.InterstitialAdManager;
import app.news.repository.SettingsDataSource;
import free.turkey.live.tv.R;
import talmevik.news.model.Settings;
import talmevik.news.ui.activities.AppUpdateActivity;
import talmevik.news.ui.activities.BaseActivity;
import talmevik.news.ui.activities.DashboardCompatActivity;
import talmevik.news.ui.activities.ReportActivity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class LiveAdsActivityTest extends ScreenTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void freshAdState() {
        // the interstitial managers and the interval tracker live as long as the process
        AdIntervalTracker.instance = null;
        InterstitialAdManager.instance = null;
        // The loading and loaded flags are static like the instances, so they are reset together
        // with them.
        InterstitialAdManager.isLoading = false;
        AdmobInterstitialAd.instance = null;
        AdmobInterstitialAd.adLoaded = false;
        InterstitialAds.instance = null;
        InterstitialAds.isAdLoading = false;
    }

    /**
     * Builds a ReportActivity for one provider. placements is the placement JSON, or null where a
     * test does not depend on placement ids.
     */
    private ReportActivity screen(int adProvider, String placements) {
        Settings settings = new Settings();
        settings.adProvider = adProvider;
        settings.placements = placements;
        // 90 here is in seconds: the interval test moves the last show back by 91000 ms, and that
        // alone makes the next interstitial allowed.
        settings.adsInterval = 90;
        // Saved before setup, so the activity finds these settings already stored when it is
        // created.
        new SettingsDataSource(context).saveSettings(settings);
        ReportActivity activity = setup(ReportActivity.class, null).get();
        idle();
        return activity;
    }

    private static void idle() {
        // The main looper is paused in these tests, so ad callbacks and view changes posted to it
        // run only here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the activity a bare container with the ad container id and asks for the banner of
     * placement 1. Right after the call the container holds two children. Once the looper drains,
     * it holds only the provider's AdView, whose first child reads "Ad".
     */
    private static void assertBannerFills(ReportActivity activity, Class<?> adViewClass) {
        LinearLayout container = new LinearLayout(activity);
        container.setId(R.id.ll_adContainer);
        activity.setContentView(container);
        // The id comes from AdPlacementProvider, so the "1" key in the saved placement JSON
        // decides which id is requested.
        activity.showBannerAd(new AdPlacementProvider(activity).getPlacementId(1));
        assertEquals(2, container.getChildCount());
        idle();
        assertEquals(1, container.getChildCount());
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        assertTrue(adViewClass.isInstance(ad));
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
    }

    @Test
    public void theBannerOfEachProviderFillsTheAdContainer() {
        // Provider 1 with type 2 placements under adMob must give the Google AdView. Provider 2
        // with type 1 placements under fb must give the Facebook AdView.
        assertBannerFills(screen(1, "{\"type\":2,\"adMob\":{\"1\":\"admob-dashboard\"}}"),
                com.google.android.gms.ads.AdView.class);
        assertBannerFills(screen(2, "{\"type\":1,\"fb\":{\"1\":\"fb-dashboard\"}}"), com.facebook.ads.AdView.class);
    }

    @Test
    public void theInterstitialShowsOnlyOnceItsIntervalHasPassed() {
        ReportActivity activity = screen(2, null);
        assertTrue(activity.adManager.canShowInterstitial(activity));
        activity.adManager.showInterstitial(activity);
        idle();
        // The 5000 ms bound only proves the time was stamped during this test and is not an older
        // value.
        long shownAt = AdIntervalTracker.getInstance().lastAdShownTime;
        assertTrue(System.currentTimeMillis() - shownAt < 5000);
        assertFalse(activity.adManager.canShowInterstitial(activity));
        // 91 s before the show is one second past the 90 s interval, so canShowInterstitial turns
        // true again.
        AdIntervalTracker.getInstance().lastAdShownTime = shownAt - 91000;
        assertTrue(activity.adManager.canShowInterstitial(activity));
    }

    @Test
    public void theExitAdShowsAfterBackOnlyWhereAdsMayShow() {
        // Back finishes the screen and puts the exit ad on a timer.
        ReportActivity report = screen(1, null);
        report.onBackPressed();
        assertTrue(report.isFinishing());
        // the screen scheduled the exit ad 7 s later; run it now
        TimerTask exitAd = report.timerTask;
        // The timers are cancelled before the captured task is run by hand, so the scheduled run
        // cannot fire a second time.
        report.cancelTimers();
        exitAd.run();
        idle();
        // A freshly stamped lastAdShownTime proves the exit ad was shown.
        assertTrue(System.currentTimeMillis() - AdIntervalTracker.getInstance().lastAdShownTime < 5000);

        // Cleared so the eligibility checks below start with no recent ad.
        AdIntervalTracker.getInstance().lastAdShownTime = 0;
        assertTrue(BaseActivity.isAdEligible(report));
        // ReportActivity may show ads. DashboardCompatActivity and AppUpdateActivity may not.
        assertFalse(BaseActivity.isAdEligible(setup(DashboardCompatActivity.class, null).get()));
        assertFalse(BaseActivity.isAdEligible(setup(AppUpdateActivity.class, null).get()));
    }

    /** What the rewarded video tells; "opened" also says whether a reward is already earned. */
    private static List<String> listen(AdController loader) {
        final List<String> heard = new ArrayList<>();
        loader.setListener(new RewardedVideoListener() {
            public void onRewardedVideoAdLoaded() { heard.add("loaded"); }
            // isRewardEarned is read when the video opens, so a reward still set from an earlier
            // video would be heard as "opened, earned".
            public void onRewardedVideoAdOpened() { heard.add(loader.isRewardEarned() ? "opened, earned" : "opened"); }
            public void onRewardedVideoAdClosed() { heard.add("closed"); }
            public void onRewardedVideoCompleted() { heard.add("completed"); }
            public void onRewardedVideoAdFailed(int errorCode, String error) { heard.add("failed " + errorCode); }
            public void onAdClicked() { heard.add("clicked"); }
        });
        return heard;
    }

    @Test
    public void theRewardedVideoOfEachProviderEarnsItsReward() {
        for (int adProvider : new int[]{1, 2}) {
            ReportActivity activity = screen(adProvider, null);
            List<String> heard = listen(activity.adLoader);
            assertFalse(activity.adLoader.isRewardEarned());
            // With true the video is shown as soon as it loads, as the expected sequence loaded,
            // opened, completed, closed shows.
            activity.adLoader.loadRewardedVideo(true);
            idle();
            assertEquals(Arrays.asList("loaded", "opened", "completed", "closed"), heard);
            assertTrue(activity.adLoader.isRewardEarned());
            // After closing, the shown video is used up, so nothing counts as loaded.
            assertFalse(activity.adLoader.isRewardedVideoLoaded());
            // the next video earns its own reward: closed before its end, it would earn none
            heard.clear();
            activity.adLoader.loadRewardedVideo(true);
            idle();
            // The second run must hear a plain "opened", which proves the earned flag from the
            // first video was cleared before the new one opened.
            assertEquals(Arrays.asList("loaded", "opened", "completed", "closed"), heard);
        }
    }

    @Test
    public void aRewardedVideoThatFailsToLoadIsReported() {
        // An empty adMob placement map means the rewarded placement has no id. Showing then
        // reports exactly one failure, code 1, and leaves isLoading false.
        ReportActivity activity = screen(1, "{\"type\":2,\"adMob\":{}}");
        List<String> heard = listen(activity.adLoader);
        activity.adLoader.showRewardedVideo();
        idle();
        assertEquals(Arrays.asList("failed 1"), heard);
        assertFalse(((RewardedVideoAdProvider) activity.adLoader).isLoading);
    }

    @Test
    public void theFullScreenBannersStopBeforeTheyHaveAContainer() {
        for (int adProvider : new int[]{1, 2}) {
            // stopAds runs before any banner container exists. The test passes as long as this
            // call and the drained looper throw nothing.
            screen(adProvider, null).bannerController.stopAds();
            idle();
        }
    }

    @Test
    public void aFailingIronSourceInterstitialIsAskedForAtMostThreeTimes() throws Exception {
        // Provider 2 sends interstitials through IronSource. The listener IronSource holds is read
        // by reflection and given a no-fill failure three times.
        new InterstitialAds().requestInterstitial(screen(2, null));
        // the stand-in answers every load ready, so its listener hears the failures (no fill) here
        Field listener = IronSource.class.getDeclaredField("interstitialListener");
        listener.setAccessible(true);
        for (int load = 0; load < 3; load++) {
            // Before each of the three failures a load is in progress. After the third,
            // isAdLoading is false and no further load starts.
            assertTrue(InterstitialAds.isAdLoading);
            ((InterstitialListener) listener.get(null)).onInterstitialAdLoadFailed(new IronSourceError(509, "No fill"));
        }
        assertFalse(InterstitialAds.isAdLoading);
    }
}
