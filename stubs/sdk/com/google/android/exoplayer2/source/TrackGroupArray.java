package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2.8's TrackGroupArray: only the type of a listener parameter. */
public final class TrackGroupArray {
}
