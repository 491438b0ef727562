/*
 * Loads and shows Facebook interstitials for placement 101. loadAds is the common path: a preload
 * returns if an ad is already loaded, and a show request displays a loaded ad at once. Otherwise,
 * while the static isLoading flag is clear, it posts an InterstitialLoadTask to the UI thread.
 * That task builds a new InterstitialAd whose InterstitialListener retries errors and, when asked,
 * shows the ad on load. canShowInterstitial gates display on the interval from Settings, measured
 * by the shared AdIntervalTracker.
 */
package app.ads2;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;

import app.news.repository.SettingsDataSource;
import talmevik.news.model.Settings;

public class InterstitialAdManager implements app.ads.InterstitialAdProvider {
    public static InterstitialAdManager instance;
    public static boolean adShown;
    public final String tag = InterstitialAdManager.class.getSimpleName();
    public InterstitialAd interstitialAd;
    /**
     * Consecutive load errors; reset on a successful load.
     */
    public int failCount = 0;

    @Override
    public void showInterstitial(final Activity activity) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            // canShowInterstitial measures its interval from this timestamp.
            app.ads.AdIntervalTracker.getInstance().lastAdShownTime = System.currentTimeMillis();
        } else {
            if (interstitialAd != null) {
                // Nothing is loaded, so any pending ad is dropped and isLoading cleared, letting
                // the loadAds call below start a fresh request that shows on load.
                interstitialAd.destroy();
            }
            interstitialAd = null;
            isLoading = false;

            loadInterstitial(activity, true);
        }
    }

    @Override
    public void loadInterstitial(final Activity activity, boolean show) {
        loadAds(activity, show);
    }


    @Override
    public boolean canShowInterstitial(Activity context) {
        Settings settings = new SettingsDataSource(context).getSettings();
        // With no settings the interval is 60 s and the status check passes; with settings, the
        // status must also be 0 or more.
        int adIntervalInSeconds = settings != null ? settings.getAdsInterval() : 60;
        return app.ads.AdIntervalTracker.getInstance()
                .isIntervalElapsed(adIntervalInSeconds)
                && (settings == null || settings.getFullScreenAdStatus() >= 0);
    }

    @Override
    public void requestInterstitial(Activity activity) {
        loadAds(activity, false);
    }

    public final void loadAds(final Activity activity, final boolean show) {
        if (activity == null) {
            return;
        }
        // A preload keeps an ad that is already loaded rather than replacing it.
        if (!show && interstitialAd != null && interstitialAd.isAdLoaded()) {
            return;
        }
        if (show && interstitialAd != null && interstitialAd.isAdLoaded()) {
            showInterstitial(activity);
            return;
        }
        // isLoading is static, so a request in flight blocks new ones from every manager instance.
        if (isLoading) {
            return;
        }

        activity.runOnUiThread(new InterstitialLoadTask(this, activity, show));
    }

    @Override
    public void destroy() {
        //-- Destroy Interstitial Ad ---

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

    }

    /**
     * Set when a request starts and in onAdLoaded. It is cleared on error, on display, on
     * dismissal and by showInterstitial.
     */
    public static boolean isLoading;

    private static class InterstitialLoadTask implements Runnable {
        private final InterstitialAdManager manager;
        private final Activity activity;
        private final boolean showWhenLoaded;

        public InterstitialLoadTask(final InterstitialAdManager manager, final Activity activity, final boolean showWhenLoaded) {
            this.manager = manager;
            this.activity = activity;
            this.showWhenLoaded = showWhenLoaded;
        }

        @Override
        public void run() {
            // Instantiate an InterstitialAd object.
            String PLACEMENT_ID = new app.ads.AdPlacementProvider(activity)
                    .getPlacementId(101);

            manager.interstitialAd = new
                    InterstitialAd(activity, PLACEMENT_ID);
            // The listener holds this task, so callbacks reuse its activity and show flag.
            manager.interstitialAd.setAdListener(new InterstitialListener(this));
            manager.interstitialAd.loadAd();
            // Marks a request in flight until a listener callback clears it.
            isLoading = true;


        }

        public static class InterstitialListener implements com.facebook.ads.InterstitialAdListener {
            private final InterstitialLoadTask loadTask;

            public InterstitialListener(final InterstitialLoadTask loadTask) {
                this.loadTask = loadTask;
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // Interstitial ad failed to load
                isLoading = false;
                // Errors one and two request again with the same show flag, which gets past the
                // isLoading check because the flag was just cleared; the third error stops.
                if (++loadTask.manager.failCount < 3) {
                    loadTask.manager.loadAds(loadTask.activity, loadTask.showWhenLoaded);
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Ad loaded ready to show.
                isLoading = true;
                loadTask.manager.failCount = 0;
                if (loadTask.showWhenLoaded) {
                    loadTask.manager.showInterstitial(loadTask.activity);
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Clearing the flag lets the next loadAds call request a new ad.
                isLoading = false;
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                isLoading = false;
                // Interstitial dismissed callback
            }
        }
    }
}
