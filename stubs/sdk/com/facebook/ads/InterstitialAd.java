package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Facebook Audience Network SDK's InterstitialAd (its ad service cannot be had
 * here). A load answers on the main looper (an empty placement id gets no fill, error 1001);
 * show() uses up the loaded ad and reports it displayed, its impression and its dismissal, in that
 * order. After destroy no callback comes.
 */
public class InterstitialAd implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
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
        // In this stub the three callbacks run back to back in one main-looper task and nothing is
        // displayed. With the real SDK a full-screen ad opens, and onInterstitialDismissed comes
        // only when the user closes it.
        handler.post(() -> {
            if (!destroyed && adListener != null) adListener.onInterstitialDisplayed(this);
            if (!destroyed && adListener != null) adListener.onLoggingImpression(this);
            if (!destroyed && adListener != null) adListener.onInterstitialDismissed(this);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
