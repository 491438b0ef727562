/*
 * Callbacks through which a rewarded ad provider reports load, open, close, earned reward, failure
 * and clicks.
 */
package app.ads;

public interface RewardedVideoListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewardedVideoCompleted();

    void onRewardedVideoAdFailed( int errorCode, String error);

    void onAdClicked();


}
