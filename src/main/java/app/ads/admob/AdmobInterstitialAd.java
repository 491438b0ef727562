package app.ads.admob;

import app.ads.AdIntervalTracker;
import app.ads.InterstitialAdProvider;
import app.news.repository.SettingsDataSource;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

import talmevik.news.model.Settings;

public class AdmobInterstitialAd implements InterstitialAdProvider {

    public final String TAG = AdmobInterstitialAd.class.getSimpleName();
    /**
     * Static, so it is shared by all instances. InterstitialAdListener2 sets it on load and clears
     * it on failure, open and close.
     */
    public static boolean adLoaded = false;
    public InterstitialAd interstitialAd;
    public static AdmobInterstitialAd instance;
    public static boolean adShown;


    public AdmobInterstitialAd() {
    }


    @Override
    public void destroy() {
    }

    @Override
    public void showInterstitial(Activity context) {


        // The show time is recorded only when an ad is really shown, which restarts the wait in
        // AdIntervalTracker.
        if (interstitialAd != null && interstitialAd.isLoaded()) {

            interstitialAd.show();
            // Track when the ad was shown
            AdIntervalTracker.getInstance().lastAdShownTime = System.currentTimeMillis();

        } else {

            // Drops an ad that is not ready so a new one is built. Loading with show=true displays
            // it once it loads.
            if (interstitialAd != null) {
                interstitialAd = null;
                adLoaded = false;
            }

            //load Fresh Ad
            loadInterstitial(context, true);


        }
    }

    @Override
    public void loadInterstitial(Activity context, boolean show) {

        loadInterstitialAd(context, show);
    }

    @Override
    public boolean canShowInterstitial(Activity context) {
        // Check time interval from settings
        Settings settings = new SettingsDataSource(context).getSettings();
        // Missing settings fall back to 60 seconds. Any value under 60 is raised to 60 by the
        // tracker.
        int adsInterval = (settings != null) ? settings.getAdsInterval() : 60;
        if (!AdIntervalTracker.getInstance().isIntervalElapsed(adsInterval)) {
            return false;
        }

        // A negative full screen ad status turns full screen ads off
        if (settings != null) {
            int fullScreenStatus = settings.getFullScreenAdStatus();
            // A status of zero or above allows showing.
            if (fullScreenStatus < 0) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void requestInterstitial(Activity context) {
        // Preload the interstitial ad in the background
        loadInterstitialAd(context, false);
    }

    /**
     * Method is responsible for initializing and loading Ad
     */
    public final void loadInterstitialAd(Activity context, boolean show) {

        // A null activity loads nothing.
        if (context == null)
            return;

        //Avoiding multiple ad loading requests
        if (!show && interstitialAd != null && interstitialAd.isLoaded())
            return;

        //Handling Ad to be Shown ASAP
        if (show && interstitialAd != null && interstitialAd.isLoaded()) {

            // An ad that is already loaded is shown at once instead of being reloaded.
            showInterstitial(context);
            return;

        }

        //Avoiding multiple ad loading requests
        if (adLoaded) {
            return;
        }


        // Ad creation and loading run on the UI thread through InterstitialLoadTask.
        context.runOnUiThread(new InterstitialLoadTask(this, context, show));


    }


}
