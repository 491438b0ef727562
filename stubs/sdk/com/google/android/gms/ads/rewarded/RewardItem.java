package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Google Mobile Ads SDK's RewardItem (play-services-ads is not served here): the
 * reward handed to onUserEarnedReward; the app reads nothing from it.
 */
public interface RewardItem {
}
