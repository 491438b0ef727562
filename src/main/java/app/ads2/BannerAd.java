/*
 * Loads a Facebook Audience Network banner into a LinearLayout, with an inflated placeholder view
 * shown beside it until the ad arrives. loadBannerAd tears down any earlier AdView and then builds
 * a new one. The AdView's listener flips isLoaded and counts consecutive errors in failCount,
 * retrying until the third error. Callers such as BannerController read isLoaded to decide whether
 * destroyLoadedBanner has anything to do.
 */
package app.ads2;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import free.turkey.live.tv.R;

public class BannerAd extends app.ads.BannerAdProvider {
    public final String tag = BannerAd.class.getSimpleName();
    public com.facebook.ads.AdView adView;
    public LinearLayout bannerContainer;
    /**
     * True only after onAdLoaded for the current AdView; cleared on error and by
     * destroyLoadedBanner.
     */
    public boolean isLoaded = false;
    /**
     * Consecutive load errors, reset to 0 only when a load succeeds.
     */
    public int failCount = 0;

    @Override
    public void resumeBanner() {
    }

    public void loadBannerAd(final Activity activity, final LinearLayout container, com.facebook.ads.AdSize adSize, final String placementId) {

        if (container == null || placementId == null) {
            return;
        }
        // A previous banner is destroyed before a new AdView replaces it, also one still loading
        // or failed, which destroyLoadedBanner leaves alone.
        if (isLoaded) {
            destroyLoadedBanner();
        } else if (adView != null) {
            adView.destroy();
        }
        bannerContainer = container;
        // Inflated with no parent, so it is attached only by the addView below, ahead of the
        // AdView, and stays there until onAdLoaded removes it.
        final View placeholderView =
                activity.getLayoutInflater().inflate(R.layout.layout_ad_default_view, null);


        container.removeAllViews();
        adView = new com.facebook.ads.AdView(activity, placementId, adSize);
        // Set a listener to get notified on changes or when the user interact with the ad.
        adView.setAdListener(new com.facebook.ads.AdListener() {


            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                isLoaded = false;
                // Errors one and two trigger a reload, which destroys this failed AdView first;
                // the third error stops retrying, so there are three attempts in all.
                if (++failCount < 3) {
                    loadBannerAd(activity, container, adSize, placementId); // RETRY
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                isLoaded = true;
                bannerContainer.removeView(placeholderView);
                failCount = 0;
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });

        bannerContainer.addView(placeholderView);
        bannerContainer.addView(adView);
        adView.loadAd();

    }

    @Override
    public void loadBanner(Activity activity, LinearLayout container, String placementId) {
        loadBannerAd(activity, container, com.facebook.ads.AdSize.BANNER_HEIGHT_50, placementId);
    }

    @Override
    public void destroyBanner() {
        // Do nothing
    }

    @Override
    public void loadSmartBanner(Activity activity, LinearLayout container, String placementId) {
        loadBannerAd(activity, container, com.facebook.ads.AdSize.BANNER_HEIGHT_90, placementId);
    }

    @Override
    public void pauseBanner() {
    }

    @Override
    public void destroyLoadedBanner() {
        // Unloaded AdViews are left alone here; loadBannerAd destroys those when it replaces them.
        if (!isLoaded) {
            return;
        }
        if (adView != null) {
            adView.destroy();
        }
        isLoaded = false;
    }
}
