package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.8's PlaybackParameters: only the type of a listener parameter. */
public final class PlaybackParameters {
}
