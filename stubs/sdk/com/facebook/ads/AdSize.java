package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's AdSize (its ad service cannot be had here): the
 * two banner heights the app asks for.
 */
public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

    /**
     * Read only within this package; the real AdSize gives its size through getHeight and
     * getWidth.
     */
    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
