/*
 * Loads and shows Facebook rewarded videos for placement 201, forwarding SDK events to a
 * RewardedVideoListener. Each loadRewardedVideo call destroys the previous ad and builds a new
 * one, whose listener captures showWhenLoaded. Errors trigger retries until the third, which is
 * reported to the callback instead. The rewarded flag is cleared at each impression and set on
 * completion, and isRewardEarned reports it.
 */
package app.ads2;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import app.ads.AdController;
import app.ads.AdIntervalTracker;
import app.ads.AdPlacementProvider;
import app.ads.RewardedVideoListener;

public class RewardedVideoAdManager extends AdController {
    public final String tag = RewardedVideoAdManager.class.getSimpleName();
    public RewardedVideoListener callback;
    public RewardedVideoAd rewardedVideoAd;
    public boolean isLoading;
    public boolean rewarded;
    /**
     * Consecutive errors, reset only by onAdLoaded.
     */
    public int failCount = 0;
    public Activity activity;

    public RewardedVideoAdManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setListener(RewardedVideoListener callback) {
        this.callback = callback;
    }

    @Override
    public void loadRewardedVideo(final boolean showWhenLoaded) {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }


        String PLACEMENT_ID = new AdPlacementProvider(activity)
                .getPlacementId(201);
        // Create the rewarded video ad.
        rewardedVideoAd = new RewardedVideoAd(activity, PLACEMENT_ID);
        RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                isLoading = false;
                failCount++;
                // Errors one and two reload; error three, and any error after it until a load
                // succeeds, is passed to the callback with its code and message.
                if (failCount > 2) {
                    if (callback != null) {
                        callback.onRewardedVideoAdFailed(error.getErrorCode(), error.getErrorMessage());
                    }
                } else {
                    loadRewardedVideo(showWhenLoaded);
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                failCount = 0;
                if (callback != null) {
                    callback.onRewardedVideoAdLoaded();
                }

                // Only loads started with showWhenLoaded display themselves here.
                if (showWhenLoaded && rewardedVideoAd.isAdLoaded()) {
                    rewardedVideoAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

                // Stamping the tracker shared with interstitials makes a rewarded show count
                // toward the ad interval. The ad now shown has earned no reward yet.
                AdIntervalTracker.getInstance().lastAdShownTime = System.currentTimeMillis();
                // The interval tracker is shared with interstitials, so this rewarded show counts
                // toward the ad interval.
                rewarded = false;
                if (callback != null) {
                    callback.onRewardedVideoAdOpened();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                // rewarded holds until the next ad is shown.
                rewarded = true;
                isLoading = false;
                // On completion the ad is destroyed, and the callback hears of the completion and
                // then of a close.
                if (rewardedVideoAd != null) {
                    rewardedVideoAd.destroy();
                }
                if (callback != null) {
                    callback.onRewardedVideoCompleted();
                    callback.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onRewardedVideoClosed() {
                isLoading = false;

                if (callback != null) {
                    callback.onRewardedVideoAdClosed();
                }
            }
        };
        rewardedVideoAd.setAdListener(adListener);
        rewardedVideoAd.loadAd();
        // Stays true until an error, a completion or a close.
        isLoading = true;

    }

    @Override
    public boolean isRewardedVideoLoaded() {
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
    }

    @Override
    public boolean isRewardEarned() {
        return rewarded;
    }

    @Override
    public void preloadRewardedVideo() {
        loadRewardedVideo(false);
    }

    @Override
    public void showRewardedVideo() {
        if (isRewardedVideoLoaded()) {
            rewardedVideoAd.show();
        } else {
            // A pending request is destroyed, then a new load starts that shows on arrival.
            if (isLoading && rewardedVideoAd != null) {
                rewardedVideoAd.destroy();
            }
            loadRewardedVideo(true);
        }
    }
}
