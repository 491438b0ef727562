package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/** Stand-in for ExoPlayer 2.8's ExtractorMediaSource: a media file or stream at a URI. */
public final class ExtractorMediaSource extends BaseMediaSource {

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        super(uri, dataSourceFactory);
    }

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** The stand-in extracts nothing, so the factory is not kept. */
        public Factory setExtractorsFactory(DefaultExtractorsFactory extractorsFactory) {
            return this;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory);
        }
    }
}
