package com.google.android.exoplayer2.source;

import java.io.IOException;

/** Stand-in for ExoPlayer 2.8's MediaSource: media at a URI, opened by a DataSource. */
public interface MediaSource {

    /**
     * The stand-in's own loading step, run by SimpleExoPlayer on its loading thread: opens the
     * media's URI and reads its first byte. False when the media has no data; the IOException
     * when the URI cannot be opened or read.
     */
    boolean load() throws IOException;
}
