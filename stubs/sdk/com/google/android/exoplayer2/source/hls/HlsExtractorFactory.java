package com.google.android.exoplayer2.source.hls;

/** Stand-in for ExoPlayer 2.8's HlsExtractorFactory: the stand-in extracts nothing from the segments. */
public interface HlsExtractorFactory {

    HlsExtractorFactory DEFAULT = new HlsExtractorFactory() {
    };
}
