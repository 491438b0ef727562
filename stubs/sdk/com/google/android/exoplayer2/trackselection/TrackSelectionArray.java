package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2.8's TrackSelectionArray: only the type of a listener parameter. */
public final class TrackSelectionArray {
}
