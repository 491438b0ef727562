/*
 * Builds a fresh interstitial on the UI thread, where AdmobInterstitialAd.loadInterstitialAd posts
 * it.
 */
package app.ads.admob;

import app.ads.AdPlacementProvider;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Creates and loads an interstitial ad; posted to the UI thread.
 */
public class InterstitialLoadTask implements Runnable {

    public final AdmobInterstitialAd owner;
    public final Activity activity;
    public final boolean showOnLoad;

    public InterstitialLoadTask(AdmobInterstitialAd owner, Activity activity, boolean showOnLoad) {
        this.owner = owner;
        this.activity = activity;
        this.showOnLoad = showOnLoad;
    }

    @Override
    public void run() {

        String placementID = new AdPlacementProvider(activity).getPlacementId(101);
        // Replaces any earlier interstitial held by the owner, so later isLoaded checks see only
        // this one.
        owner.interstitialAd = new InterstitialAd(activity);
        //Setting Ad Unit ID
        owner.interstitialAd.setAdUnitId(placementID);
        // The listener keeps this task so that on load it can read showOnLoad and the activity.
        owner.interstitialAd.setAdListener(new InterstitialAdListener2(this));

        AdRequest adRequest = new AdRequest.Builder().build();
        owner.interstitialAd.loadAd(adRequest);
    }
}
