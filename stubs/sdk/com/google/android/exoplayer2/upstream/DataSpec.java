package com.google.android.exoplayer2.upstream;

import android.net.Uri;

/** Stand-in for ExoPlayer 2.8's DataSpec: the URI to open (the stand-in always opens it from the start). */
public final class DataSpec {

    public final Uri uri;

    /**
     * The flags are dropped.
     */
    public DataSpec(Uri uri, int flags) {
        this.uri = uri;
    }
}
