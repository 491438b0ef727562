/*
 * Runs on the UI thread to hide and empty the controller's container, destroy a loaded banner and
 * mark it not showing.
 */
package app.ads2;

import android.view.View;

public class HideBannerTask implements Runnable {
    public final BannerController controller;

    public HideBannerTask(final BannerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.isShowing = false;
        controller.container.setVisibility(View.GONE);
        controller.container.removeAllViews();
        controller.destroyBannerAd();
    }
}
