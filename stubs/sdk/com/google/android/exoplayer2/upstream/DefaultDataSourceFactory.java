package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Stand-in for ExoPlayer 2.8's DefaultDataSourceFactory: makes DefaultDataSources (files and http). */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    /**
     * The context and listener are dropped, so no transfer is reported.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DefaultDataSource(userAgent);
    }
}
