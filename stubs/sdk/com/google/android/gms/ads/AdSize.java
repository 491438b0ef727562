package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's AdSize (play-services-ads is not served here): the two
 * banner sizes the app asks for, with the height of the box the stand-in banner draws.
 */
public final class AdSize {

    public static final AdSize FULL_BANNER = new AdSize(60, "468x60_as");
    /**
     * Fixed at 50 dp; the SDK's smart banner is 32, 50 or 90 dp by screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(50, "smart_banner");

    final int heightDp;
    private final String name;

    private AdSize(int heightDp, String name) {
        this.heightDp = heightDp;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
