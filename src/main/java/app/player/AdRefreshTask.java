package app.player;

import java.util.TimerTask;

/**
 * This runs on the Timer's background thread, not on the UI thread.
 */
public class AdRefreshTask extends TimerTask {

    public final YouTubeFragment owner;

    @Override
    public void run() {
        // It only acts while fullScreen is true. It then shows a ready ad, or else requests
        // a new one.
        if (owner.fullScreen) {
            // Without an ad loader nothing is pending, and the else branch requests nothing either.
            Boolean pending = owner.getBaseActivity() != null && owner.getBaseActivity().adLoader != null ? owner.getBaseActivity().adLoader.isRewardedVideoLoaded() : false;
            if (pending) {
                if (owner.getBaseActivity() != null && owner.getBaseActivity().adLoader != null) {
                    owner.getBaseActivity().adLoader.showRewardedVideo();
                }
            } else {
                if (owner.getBaseActivity() != null && owner.getBaseActivity().adLoader != null) {
                    owner.getBaseActivity().adLoader.loadRewardedVideo(true);
                }
            }
        }
    }

    public AdRefreshTask(YouTubeFragment owner) {
        super();
        this.owner = owner;
    }
}
