package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.8's ExoPlaybackException: the failure of a source, handed to onPlayerError. */
public final class ExoPlaybackException extends Exception {

    /**
     * Every failure is wrapped the same way here; the real exception also records a type, with
     * accessors such as getSourceException.
     */
    ExoPlaybackException(Exception cause) {
        super(cause);
    }
}
