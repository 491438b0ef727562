/*
 * An abstract rewarded-video contract with no shared state of its own. Each ad network subclass
 * supplies the loading, showing and reward checks, and callers reach it only through these
 * methods.
 */
package app.ads;

/**
 * A rewarded video ad of one ad network, as the players use it: load (and show once loaded),
 * whether an ad is loaded, whether its reward was earned, preload and show.
 */
public abstract class AdController {

    public abstract void setListener(RewardedVideoListener listener);

    public abstract void loadRewardedVideo(boolean show);

    public abstract boolean isRewardedVideoLoaded();

    public abstract boolean isRewardEarned();

    public abstract void preloadRewardedVideo();

    public abstract void showRewardedVideo();
}
