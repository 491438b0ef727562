/*
 * Runs on the Timer thread at each refresh tick and posts ShowBannerTask or HideBannerTask to the
 * UI thread, depending on isShowing, so the banner alternates.
 */
package app.ads2;

import java.util.TimerTask;

public class RefreshTimerTask extends TimerTask {
    public final BannerController bannerController;

    public RefreshTimerTask(final BannerController bannerController) {
        super();
        this.bannerController = bannerController;
    }

    @Override
    public void run() {

        if (!bannerController.isShowing) {
            bannerController.activity.runOnUiThread(new ShowBannerTask(bannerController));
        } else {
            bannerController.activity.runOnUiThread(new HideBannerTask(bannerController));
        }
    }
}
