/*
 * Runs on the controller's Timer thread and posts the actual view work to the UI thread.
 */
package app.ads.admob;

import java.util.TimerTask;

/**
 * TimerTask to post ad runnable execution on UI thread.
 */
public class BannerRefreshTask extends TimerTask {
    public final AdmobBannerController controller;

    public BannerRefreshTask(AdmobBannerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {

        // Each tick flips the banner: a hidden one is shown and loaded, and a shown one is hidden
        // and destroyed.
        if (!controller.isShowingAds)
            controller.activity.runOnUiThread(new ShowBannerTask(controller));
        else
            controller.activity.runOnUiThread(new HideBannerTask(controller));
    }
}
