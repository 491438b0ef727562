package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's Ad (its ad service cannot be had here): the ad
 * handed back in every listener callback.
 */
public interface Ad {
}
