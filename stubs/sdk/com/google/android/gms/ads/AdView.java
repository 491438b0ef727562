package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads SDK's banner AdView (play-services-ads is not served here).
 * No ad service is asked: a load answers on the main looper, and a loaded banner is a plain solid
 * box with the word "Ad". A missing ad unit id fails the load as an invalid request (code 1), as
 * the SDK does. After destroy no callback comes.
 */
public class AdView extends FrameLayout {

    /**
     * Starts as FULL_BANNER, so a load without setAdSize works here; the SDK's AdView has no
     * default size and throws IllegalStateException on that load.
     */
    private AdSize adSize = AdSize.FULL_BANNER;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Can be called again here; the SDK lets the size be set only once per AdView.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                if (adListener != null) adListener.onAdFailedToLoad(1);
                return;
            }
            TextView box = new TextView(getContext());
            box.setText("Ad");
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.WHITE);
            box.setBackgroundColor(0xFF546E7A);
            int height = (int) (adSize.heightDp * getResources().getDisplayMetrics().density);
            removeAllViews();
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
