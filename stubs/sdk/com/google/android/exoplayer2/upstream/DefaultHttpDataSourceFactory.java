package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2.8's DefaultHttpDataSourceFactory: makes DefaultHttpDataSources with the user agent. */
public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    /**
     * The listener is dropped.
     */
    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DefaultHttpDataSource(userAgent);
    }
}
