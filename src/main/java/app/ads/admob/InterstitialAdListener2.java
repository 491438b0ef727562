/*
 * Mirrors the interstitial's state into the shared static AdmobInterstitialAd.adLoaded flag, which
 * loadInterstitialAd checks to skip new requests.
 */
package app.ads.admob;

import com.google.android.gms.ads.AdListener;

public class InterstitialAdListener2 extends AdListener {
    private final InterstitialLoadTask loadTask;

    public InterstitialAdListener2(InterstitialLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
        AdmobInterstitialAd.adLoaded = false;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AdmobInterstitialAd.adLoaded = false;

    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
        AdmobInterstitialAd.adLoaded = false;
    }

    @Override
    public void onAdLoaded() {
        // The flag is set only here; opening, closing or a failed load clear it.
        AdmobInterstitialAd.adLoaded = true;
        if (loadTask.showOnLoad) {
            // This only runs for loads asked to show, and at this point the ad reports loaded, so
            // showInterstitial displays it.
            loadTask.owner.showInterstitial(loadTask.activity);
        }
    }
}
