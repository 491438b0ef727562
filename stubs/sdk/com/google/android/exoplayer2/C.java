package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.8's C: the constants the app and the stand-in use. */
public final class C {

    /** A time the player does not know, such as the duration of media it does not decode. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public static final int TRACK_TYPE_VIDEO = 2;

    public static final int DATA_TYPE_MANIFEST = 4;

    private C() {
    }
}
