/*
 * Hands BaseMediaSource the playlist URI and a factory whose every data source is asked for as
 * manifest data, where ExoPlayer would also request media-segment sources.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistTracker;
import com.google.android.exoplayer2.upstream.DataSource;

/** Stand-in for ExoPlayer 2.8's HlsMediaSource: an HLS stream, loaded by opening its playlist URI. */
public final class HlsMediaSource extends BaseMediaSource {

    private HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        super(uri, dataSourceFactory);
    }

    /** The stand-in opens the playlist once and follows none of it, so the settings are not kept. */
    public static final class Factory {

        private final DefaultHlsDataSourceFactory hlsDataSourceFactory;

        public Factory(DefaultHlsDataSourceFactory hlsDataSourceFactory) {
            this.hlsDataSourceFactory = hlsDataSourceFactory;
        }

        public Factory setExtractorFactory(HlsExtractorFactory extractorFactory) {
            return this;
        }

        public Factory setMinLoadableRetryCount(int minLoadableRetryCount) {
            return this;
        }

        public Factory setPlaylistTracker(DefaultHlsPlaylistTracker playlistTracker) {
            return this;
        }

        public Factory setAllowChunklessPreparation(boolean allowChunklessPreparation) {
            return this;
        }

        public HlsMediaSource createMediaSource(Uri playlistUri) {
            return new HlsMediaSource(playlistUri, new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    return hlsDataSourceFactory.createDataSource(C.DATA_TYPE_MANIFEST);
                }
            });
        }
    }
}
