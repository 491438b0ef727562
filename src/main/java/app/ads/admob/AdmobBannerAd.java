package app.ads.admob;

import app.ads.BannerAdProvider;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import free.turkey.live.tv.R;

/**
 * Controls Lifecycle of Ad with External Methods
 */
public class AdmobBannerAd extends BannerAdProvider {

    public final String TAG = AdmobBannerAd.class.getSimpleName();

    /**
     * Set true only by onAdLoaded. Cleared by a failed load or by destroyLoadedBanner, which does
     * nothing while this is false.
     */
    public boolean adLoaded = false;
    public AdView adView;
    public LinearLayout container;


    /**
     * Method responsible for initializing and loading Ad
     */
    public void loadBannerAd(Activity context, LinearLayout container, AdSize size, String placementID) {

        // A null container or placement id makes the call return without doing anything.
        if (container == null || placementID == null)
            return;

        // A previous banner is destroyed before a new AdView replaces it, also one still loading
        // or failed.
        if (adLoaded) {
            destroyLoadedBanner();
        } else if (adView != null) {
            adView.destroy();
        }
        //Holding Container Ref for future purposes
        this.container = container;
        // Placeholder shown until the ad loads, then removed in onAdLoaded. It is inflated without
        // a parent so it can be added to the container.
        final View defaultView = context.getLayoutInflater().inflate(R.layout.layout_ad_default_view, null);



        // Clears the earlier ad and placeholder so the container only ever holds one banner.
        container.removeAllViews();
        //Init Ads
        adView = new AdView(context);

        adView.setAdSize(size);
        adView.setAdUnitId(placementID);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adLoaded = false;

            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {

                // Removes through the container field, which a later load may already have
                // replaced.
                AdmobBannerAd.this.container.removeView(defaultView);

                adLoaded = true;
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();


        //Adding views to container
        container.addView(defaultView);
        // The placeholder is added before the ad, so it sits first in the layout.
        container.addView(adView);

        //Loading Ad
        adView.loadAd(adRequest);


    }

    /**
     * Method responsible for Destroying Ads and their resources
     */
    @Override
    public void destroyBanner() {

        // Unlike destroyLoadedBanner, this destroys even if no ad loaded, and leaves adLoaded
        // unchanged.
        if (adView != null)
            adView.destroy();


    }

    @Override
    public void loadBanner(Activity context, LinearLayout container, String placementID) {
        // Uses FULL_BANNER, where loadSmartBanner uses SMART_BANNER; otherwise the two are
        // identical.
        loadBannerAd(context, container, AdSize.FULL_BANNER, placementID);
    }

    @Override
    public void destroyLoadedBanner() {

        // Skips destroying while no ad has loaded, so an AdView that is still loading is left
        // alone here.
        if (!adLoaded) {
            return;
        }

        if (adView != null)
            adView.destroy();

        adLoaded = false;



    }

    @Override
    public void loadSmartBanner(Activity context, LinearLayout container, String placementID) {
        loadBannerAd(context, container, AdSize.SMART_BANNER, placementID);
    }

    @Override
    public void pauseBanner() {

        if (adView != null)
            adView.pause();



    }

    @Override
    public void resumeBanner() {

        if (adView != null)
            adView.resume();


    }

    public boolean isAdLoaded() {
        return adLoaded;
    }
}
