/*
 * Run on the UI thread to mark the banner shown, make the container visible and load a fresh
 * banner into it.
 */
package app.ads2;

import android.view.View;

public class ShowBannerTask implements Runnable {
    public final BannerController controller;

    public ShowBannerTask(final BannerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.isShowing = true;
        controller.container.setVisibility(View.VISIBLE);
        controller.showBannerAd();
    }
}
