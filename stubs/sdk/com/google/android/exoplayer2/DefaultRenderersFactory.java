package com.google.android.exoplayer2;

import android.content.Context;

/** Stand-in for ExoPlayer 2.8's DefaultRenderersFactory: the stand-in player has no renderers to build. */
public class DefaultRenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
