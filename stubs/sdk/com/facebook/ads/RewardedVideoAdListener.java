package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's RewardedVideoAdListener (its ad service cannot
 * be had here).
 */
public interface RewardedVideoAdListener extends AdListener {

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
