package app.ads.admob;

import app.ads.AdController;
import app.ads.AdIntervalTracker;
import app.ads.AdPlacementProvider;
import app.ads.RewardedVideoListener;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Ad Provider Gains ad control and controls lifecycle of Ad and its state.
 */
public class RewardedVideoAdProvider extends AdController {

    public final String TAG = RewardedVideoAdProvider.class.getSimpleName();


    //Activity used to load and show the Ad
    public Activity activity;

    //Listener to Communicate Ad Events with Ad Placer like Activity, Fragment etc.
    public RewardedVideoListener listener;


    /**
     * Replaced on every load, so only the newest ad is checked by isRewardedVideoLoaded.
     */
    public RewardedAd rewardedAd;

    /**
     * Set when a reward is earned and cleared when the next ad opens, so it tells whether the
     * last ad shown earned its reward.
     */
    public boolean rewardEarned;
    /**
     * Set when a load starts. Cleared by a failed load and by the show callbacks (close, failure
     * to show, reward).
     */
    public boolean isLoading;


    public RewardedVideoAdProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    /*-----------------------------------------------Load Operation Section-------------------------------------------*/

    /**
     * Method is responsible for initializing and loading Ad
     */
    @Override
    public void loadRewardedVideo(boolean show) {


        if (rewardedAd != null) {
            rewardedAd = null;
        }

        // 201 is the placements key for the rewarded ad id.
        String placementID = new AdPlacementProvider(activity).getPlacementId(201);

        // Create the rewarded ad.
        rewardedAd = new RewardedAd(activity, placementID);


        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();


        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.




                //Notifying Activity
                if (listener != null)
                    listener.onRewardedVideoAdLoaded();

                // show is captured from the call. isLoaded is checked again before the ad is
                // shown.
                if (show) {
                    //Showing right away when requested
                    if (rewardedAd.isLoaded()) {
                        showRewardedVideo();
                    }
                }


            }

            // A failed load is reported to the listener and ends loading.
            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                isLoading = false;
                if (listener != null)
                    listener.onRewardedVideoAdFailed(errorCode, "Rewarded video ad failed to load");
            }
        };

        //Loading Ad
        rewardedAd.loadAd(adRequest, adLoadCallback);
        // Set only after loadAd has been issued.
        isLoading = true;


    }

    @Override
    public boolean isRewardedVideoLoaded() {

        return rewardedAd != null && rewardedAd.isLoaded();
    }

    @Override
    public boolean isRewardEarned() {
        return rewardEarned;
    }



    /*-----------------------------------------------Public User Section-------------------------------------------*/

    @Override
    public void preloadRewardedVideo() {
        // Always starts a fresh load, dropping any ad that has already loaded.
        loadRewardedVideo(false);
    }


    /**
     * Method responsible for showing Ads
     */
    @Override
    public void showRewardedVideo() {

        // Only a loaded ad is shown. Otherwise a new load starts with show=true, so the ad appears
        // once it is ready.
        if (isRewardedVideoLoaded()) {

            RewardedAdCallback callback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    // Opening stamps the shared interval tracker, so interstitials then wait the
                    // configured interval.


                    // Track when the ad was shown for interval tracking
                    AdIntervalTracker.getInstance().lastAdShownTime = System.currentTimeMillis();
                    // The ad now shown has earned no reward yet.
                    rewardEarned = false;

                    //Notifying Activity
                    if (listener != null)
                        listener.onRewardedVideoAdOpened();

                }


                @Override
                public void onRewardedAdClosed() {


                    //Notifying Activity
                    isLoading = false;
                    if (listener != null)
                        listener.onRewardedVideoAdClosed();


                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    // Ad failed to display.




                    //Notifying Activity
                    isLoading = false;
                    if (listener != null)
                        listener.onRewardedVideoAdFailed(errorCode, "Rewarded video ad failed to load");

                }

                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {


                    //Notifying Activity
                    rewardEarned = true;
                    // The reward path also ends loading, so a later showRewardedVideo on an
                    // unloaded ad starts a new load.
                    isLoading = false;
                    if (listener != null)
                        listener.onRewardedVideoCompleted();
                }


            };

            rewardedAd.show(activity, callback);


        } else {


            // Clears the reference of an ad still loading; loadRewardedVideo then builds a new
            // one.
            if (isLoading && rewardedAd != null) {
                rewardedAd = null;
            }
            loadRewardedVideo(true);

        }

    }


}
