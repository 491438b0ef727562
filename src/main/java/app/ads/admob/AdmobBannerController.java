package app.ads.admob;

import app.ads.BannerAdController;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Control Class responsible for Managing Ads externally.
 */
public class AdmobBannerController extends BannerAdController {


    public final String TAG = AdmobBannerController.class.getSimpleName();
    //Activity Ref.
    public Activity activity;
    public TimerTask refreshTask;
    public Timer refreshTimer;

    /**
     * Local Ad component used to manage ads.
     */
    public AdmobBannerAd bannerAd;
    public LinearLayout container;
    public boolean isShowingAds = false;

    public boolean isAdRunning = false;

    public AdmobBannerController(Activity activity) {

        this.activity = activity;
        bannerAd = new AdmobBannerAd();
    }

    @Override
    public void startAds() {

        // Cancels any earlier schedule first, so repeated startAds calls never leave two timers
        // running.
        stopTimers();

        // Without a container nothing is scheduled and isAdRunning stays false.
        if (container != null) {

            // The first tick at 10 s shows the banner, 40 s hides it and 70 s shows it again. Each
            // state lasts 30 s.
            refreshTimer = new Timer();
            refreshTask = new BannerRefreshTask(this);
            //Running at every 30 sec. And delays first run for 10 sec
            refreshTimer.schedule(refreshTask, 10000, 30000);
            isAdRunning = true;

        }
    }

    @Override
    public void pauseAds() {
        bannerAd.pauseBanner();
    }

    @Override
    public void resumeAds() {
        // Resumes only while the refresh timer is scheduled.
        if (isAdRunning)
            bannerAd.resumeBanner();
    }


    @Override
    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    /**
     * Cancelling stops future ticks, but a tick already running can still post its task.
     */
    public void stopTimers() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

        isAdRunning = false;

    }

    @Override
    public void stopAds() {

        // The hide is posted to the UI thread, while the timers are cancelled at once on the
        // calling thread. Without a container there is nothing to hide.
        if (container != null)
            activity.runOnUiThread(new HideBannerTask(this));
        stopTimers();

    }
}
