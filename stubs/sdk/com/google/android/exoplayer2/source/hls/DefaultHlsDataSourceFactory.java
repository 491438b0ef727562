package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.upstream.DataSource;

/** Stand-in for ExoPlayer 2.8's DefaultHlsDataSourceFactory: one DataSource factory for every kind of HLS data. */
public final class DefaultHlsDataSourceFactory {

    private final DataSource.Factory dataSourceFactory;

    public DefaultHlsDataSourceFactory(DataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    public DataSource createDataSource(int dataType) {
        return dataSourceFactory.createDataSource();
    }
}
