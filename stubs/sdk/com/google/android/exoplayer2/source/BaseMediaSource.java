package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/** Stand-in for ExoPlayer 2.8's BaseMediaSource: keeps the URI and opens it with a DataSource of its factory. */
public abstract class BaseMediaSource implements MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    protected BaseMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public boolean load() throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        try {
            // Any non-empty file loads here, whatever its bytes; real sources parse the media.
            dataSource.open(new DataSpec(uri, 0));
            return dataSource.read(new byte[1], 0, 1) != -1;
        } finally {
            dataSource.close();
        }
    }
}
