package app.ads.admob;

import app.ads.AdPlacementProvider;

import android.view.View;

import com.google.android.gms.ads.AdSize;

/**
 * Shows the banner container and loads a banner ad into it.
 */

public class ShowBannerTask implements Runnable {


    public final AdmobBannerController controller;

    public ShowBannerTask(AdmobBannerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {

        //Setting Visibility Visible
        controller.container.setVisibility(View.VISIBLE);

        //Setting isShowingAds
        controller.isShowingAds = true;

        //Loading Ads
        if (controller.bannerAd!= null) {

            // 4 is the placements key for the banner id. The flag was set above, so the next tick
            // hides the banner even if this load fails.
            String placementID = new AdPlacementProvider( controller.activity).getPlacementId(4);
            controller.bannerAd.loadBannerAd(controller.activity, controller.container, AdSize.FULL_BANNER, placementID);
        }
    }
}
