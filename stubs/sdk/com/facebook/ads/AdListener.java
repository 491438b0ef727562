package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's AdListener (its ad service cannot be had here).
 */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
