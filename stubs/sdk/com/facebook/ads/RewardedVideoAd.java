package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Facebook Audience Network SDK's RewardedVideoAd (its ad service cannot be had
 * here). A load answers on the main looper (an empty placement id gets no fill, error 1001);
 * show() uses up the loaded ad and reports its impression, the video completed and the ad closed,
 * in that order. After destroy no callback comes, also between those three.
 */
public class RewardedVideoAd implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private RewardedVideoAdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (destroyed || adListener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                adListener.onError(this, new AdError(1001, "No fill"));
                return;
            }
            loaded = true;
            adListener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        // Here no video plays and all three callbacks run at once in one main-looper task. The
        // real ad plays its video first and reports closed only when the user closes it.
        handler.post(() -> {
            if (!destroyed && adListener != null) adListener.onLoggingImpression(this);
            if (!destroyed && adListener != null) adListener.onRewardedVideoCompleted();
            if (!destroyed && adListener != null) adListener.onRewardedVideoClosed();
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
