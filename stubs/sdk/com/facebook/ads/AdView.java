package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Facebook Audience Network SDK's banner AdView (its ad service cannot be had
 * here). A load answers on the main looper, and a loaded banner is a plain solid box with the word
 * "Ad". An empty placement id gets no fill (error 1001). After destroy no callback comes.
 */
public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                if (adListener != null) adListener.onError(this, new AdError(1001, "No fill"));
                return;
            }
            // Here the banner is only this local TextView, built with no request made. onAdClicked
            // and onLoggingImpression are never called, unlike the real AdView, which reports an
            // impression once shown.
            TextView box = new TextView(getContext());
            box.setText("Ad");
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.WHITE);
            box.setBackgroundColor(0xFF3B5998);
            int height = (int) (adSize.heightDp * getResources().getDisplayMetrics().density);
            removeAllViews();
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            if (adListener != null) adListener.onAdLoaded(this);
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
