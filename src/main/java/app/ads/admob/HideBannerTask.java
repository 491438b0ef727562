package app.ads.admob;

import android.view.View;

/**
 * Hides the banner container and destroys the loaded banner ad.
 */
public class HideBannerTask implements Runnable {
    public final AdmobBannerController controller;

    public HideBannerTask(AdmobBannerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {

        //Setting isShowingAds
        controller.isShowingAds = false;
        //Setting Visibility Gone
        controller.container.setVisibility(View.GONE);
        //Removing Views from container
        controller.container.removeAllViews();
        //Destroying the loaded banner ad
        if (controller.bannerAd != null && controller.bannerAd.isAdLoaded()){


            // destroyLoadedBanner also returns early unless adLoaded is set. The container has already
            // been cleared either way.
            controller.bannerAd.destroyLoadedBanner();

        }


    }

}
