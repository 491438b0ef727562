package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Google Mobile Ads SDK's RewardedAd (play-services-ads is not served here). A
 * load answers on the main looper (a missing ad unit id fails it with code 1); show() uses up the
 * loaded ad and reports it opened, the reward earned and the ad closed, in that order. Showing an
 * ad that is not loaded fails with code 2 (not ready).
 */
public class RewardedAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        handler.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onRewardedAdFailedToLoad(1);
                return;
            }
            loaded = true;
            callback.onRewardedAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            // A used-up ad gets 2 here too, where the SDK reports a reused ad with code 1.
            handler.post(() -> callback.onRewardedAdFailedToShow(2));
            return;
        }
        loaded = false;
        handler.post(() -> {
            // Reward and close follow at once here; the SDK grants the reward after viewing and
            // closes on dismissal.
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(new RewardItem() {
            });
            callback.onRewardedAdClosed();
        });
    }
}
