package com.google.android.exoplayer2.extractor;

/** Stand-in for ExoPlayer 2.8's DefaultExtractorsFactory: the stand-in extracts nothing from the media. */
public final class DefaultExtractorsFactory {
}
