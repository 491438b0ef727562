package app.ads.interstitial;

import android.app.Activity;

import app.ads.AdIntervalTracker;
import app.ads.InterstitialAdProvider;
import app.news.repository.SettingsDataSource;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;

import talmevik.news.model.Settings;

/**
 * Shows interstitials through the IronSource SDK. The loading state is the static isAdLoading, so
 * it is shared by every instance.
 */
public class InterstitialAds implements InterstitialAdProvider {
    public final String tag = InterstitialAds.class.getSimpleName();

    /**
     * Set after every load request and on the ready callback. Cleared on load failure, on show
     * failure and in onInterstitialAdClosed(). While it is true, loadAds returns without a new request.
     */
    public static boolean isAdLoading;
    public String placement = "Back_Click";

    public static InterstitialAds instance;
    public static boolean adShown;
    public int failCount = 0;

    public final void loadAds(Activity act, boolean showAfterLoad) {
        String appKey = "YOUR_APP_KEY";
        // This SDK call comes before the null check, so it is made even when act is null.
        IronSource.init(
            act,
            appKey,
            IronSource.AD_UNIT.INTERSTITIAL
        );

        if (act == null)
            return;

        // With no show requested, returns without loading whenever an interstitial is ready.
        if (!showAfterLoad && IronSource.isInterstitialReady())
            return;

        // With a show requested, shows at once instead of loading again.
        if (showAfterLoad && IronSource.isInterstitialReady()) {
            showInterstitial(act);
            return;
        }

        // Only one request at a time.
        if (isAdLoading) {
            return;
        }

        // The request itself runs on the UI thread. InterstitialLoader keeps showAfterLoad and act
        // for the callbacks.
        act.runOnUiThread(new InterstitialLoader(this, showAfterLoad, act));
    }

    @Override
    public void showInterstitial(Activity act) {
        // Falls back to loadAds with showAfterLoad true. The listener then calls back here once
        // onInterstitialAdReady fires.
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial(placement);

            // The time recorded here is what canShowInterstitial checks the interval against.
            AdIntervalTracker.getInstance().setLastAdShownTime(System.currentTimeMillis());
        } else
            loadAds(act, true);
    }

    @Override
    public void loadInterstitial(Activity act, boolean showAfterLoad) {
        loadAds(act, showAfterLoad);
    }

    @Override
    public boolean canShowInterstitial(Activity act) {
        Settings settings = new SettingsDataSource(act).getSettings();
        AdIntervalTracker adIntervalTracker = AdIntervalTracker.getInstance();

        // Uses 60 seconds when no settings are stored.
        int adsIntervalSec = 60;
        if (settings != null)
            adsIntervalSec = settings.getAdsInterval();
        boolean isIntervalElapsed = adIntervalTracker.isIntervalElapsed(adsIntervalSec);

        if (!isIntervalElapsed)
            return false;

        // A negative status blocks ads. Zero or above leaves the decision to the interval.
        if (settings != null && settings.getFullScreenAdStatus() < 0)
            return false;

        return true;
    }

    @Override
    public void requestInterstitial(Activity act) {
        // Requests a load without showing.
        loadAds(act, false);
    }

    @Override
    public void destroy() {
    }

    private class InterstitialLoader implements Runnable {
        private final InterstitialAds ads;
        private final boolean showAfterLoad;
        private final Activity act;

        private InterstitialLoader(InterstitialAds ads, boolean showAfterLoad, Activity act) {
            this.ads = ads;
            this.showAfterLoad = showAfterLoad;
            this.act = act;
        }

        @Override
        public void run() {
            InterstitialListener interstitialListener = new InterstitialListener(InterstitialLoader.this);

            // Register the listener
            IronSource.setInterstitialListener(interstitialListener);

            // Request an interstitial
            IronSource.loadInterstitial();

            // Set once the request is made; the listener clears it again.
            InterstitialAds.isAdLoading = true;
        }

        private class InterstitialListener implements com.ironsource.mediationsdk.sdk.InterstitialListener {
            private final InterstitialLoader loader;

            private InterstitialListener(InterstitialLoader loader) {
                this.loader = loader;
            }

            // Ad is ready: show it if that was requested
            @Override
            public void onInterstitialAdReady() {
                // Keeps the flag set while a ready ad waits, so loadAds starts no new request.
                InterstitialAds.isAdLoading = true;
                InterstitialLoader.this.ads.failCount = 0;
                if (InterstitialLoader.this.showAfterLoad)
                    InterstitialLoader.this.ads.showInterstitial(InterstitialLoader.this.act);
            }

            // Load failed: request again, at most twice in a row
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                // Cleared before the reload below so the isAdLoading check does not stop it.
                InterstitialAds.isAdLoading = false;

                // The 1st and 2nd failures start another load with the same activity and show flag;
                // the 3rd stops. Only a ready ad resets the count.
                if (++InterstitialLoader.this.ads.failCount < 3) {
                    InterstitialLoader.this.ads.loadAds(
                        InterstitialLoader.this.act,
                        InterstitialLoader.this.showAfterLoad
                    );
                }
            }

            @Override
            public void onInterstitialAdOpened() {
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
            }

            // Show failed
            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                // A show failure clears the flag but does not reload.
                InterstitialAds.isAdLoading = false;
            }

            @Override
            public void onInterstitialAdClicked() {
            }

            @Override
            public void onInterstitialAdClosed() {
                // Clears the flag so the next loadAds call can make a request.
                InterstitialAds.isAdLoading = false;
            }
        }
    }
}
