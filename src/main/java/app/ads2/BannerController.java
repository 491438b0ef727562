/*
 * Cycles a banner between shown and hidden. startAds schedules a RefreshTimerTask, which
 * alternately posts ShowBannerTask and HideBannerTask to the UI thread, choosing by isShowing.
 * setContainer must be called before startAds, or no timer is started. showBannerAd loads
 * placement 4 through the shared BannerAd. pauseAds destroys a loaded banner, and resumeAds
 * reloads one only while the timer runs.
 */
package app.ads2;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

import app.ads.AdPlacementProvider;
import app.ads.BannerAdController;

public class BannerController extends BannerAdController {
    public final String tag = BannerController.class.getSimpleName();
    /**
     * Set by ShowBannerTask, cleared by HideBannerTask, and read on each tick to pick the next
     * task.
     */
    public boolean isShowing = false;
    public Timer refreshTimer;
    public TimerTask refreshTask;
    public Activity activity;
    public boolean isRunning = false;
    public LinearLayout container;
    public BannerAd bannerAd;

    public BannerController(Activity activity) {
        this.activity = activity;
        this.bannerAd = new BannerAd();
    }

    @Override
    public void startAds() {
        // Cancelling first keeps a repeated startAds from leaving an older timer still firing.
        stopTimer();
        if (container != null) {
            /// Start Timers..
            refreshTimer = new Timer();
            refreshTask = new RefreshTimerTask(this);
            // The first show comes at 10 s, a hide at 40 s, then a show at 70 s, and so on every
            // 30 s.
            refreshTimer.schedule(refreshTask, 10000L, 30000L);
            this.isRunning = true;
        }
    }

    @Override
    public void stopAds() {
        // Without a container there is nothing to hide.
        if (container != null)
            activity.runOnUiThread(new HideBannerTask(this));
        stopTimer();
    }

    @Override
    public void pauseAds() {
        destroyBannerAd();
    }

    @Override
    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    @Override
    public void resumeAds() {
        // isRunning is true only between startAds and stopTimer, so resuming after stopAds shows
        // nothing.
        if (isRunning) {
            showBannerAd();
        }
    }

    public void stopTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        this.isRunning = false;
    }

    public void showBannerAd() {
        if (bannerAd != null) {
            String PLACEMENT_ID = new AdPlacementProvider(activity)
                    .getPlacementId(4);

            bannerAd.loadBannerAd(activity, container, com.facebook.ads.AdSize.BANNER_HEIGHT_50, PLACEMENT_ID);
        }
    }

    public void destroyBannerAd() {
        if (bannerAd != null) {
            if (bannerAd.isLoaded) {
                bannerAd.destroyLoadedBanner();
            }
        }
    }
}
