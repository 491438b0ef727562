package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2.8's DefaultAllocator: the stand-in player allocates no buffers. */
public final class DefaultAllocator {

    /**
     * Both arguments are dropped.
     */
    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    }
}
