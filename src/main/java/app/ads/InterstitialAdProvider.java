package app.ads;

import android.app.Activity;

/**
 * Interstitial lifecycle. In the AdMob implementation, loadInterstitial with show=true displays
 * the ad once it has loaded.
 */
public interface InterstitialAdProvider {

    void destroy();

    void loadInterstitial(Activity context, boolean show);

    void showInterstitial(Activity context);

    /**
     * Returns true if enough time has elapsed since the last ad was shown (respects the ads interval)
     * and the full screen ad status allows it.
     */
    boolean canShowInterstitial(Activity context);

    /**
     * Preloads an interstitial ad in the background for later display.
     */
    void requestInterstitial(Activity context);
}
