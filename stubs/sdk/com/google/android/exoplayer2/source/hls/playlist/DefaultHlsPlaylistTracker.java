package com.google.android.exoplayer2.source.hls.playlist;

import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;

/** Stand-in for ExoPlayer 2.8's DefaultHlsPlaylistTracker: the stand-in tracks no playlist. */
public final class DefaultHlsPlaylistTracker {

    /**
     * Drops all three arguments; ExoPlayer's tracker keeps them to load playlists.
     */
    public DefaultHlsPlaylistTracker(DefaultHlsDataSourceFactory dataSourceFactory, int minRetryCount,
            HlsPlaylistParser playlistParser) {
    }
}
