package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.8's Timeline: only the type of a listener parameter. */
public abstract class Timeline {
}
