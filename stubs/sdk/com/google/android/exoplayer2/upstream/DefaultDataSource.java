package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

/** Stand-in for ExoPlayer 2.8's DefaultDataSource: a file URI (or a bare path) is read as a file, any other over http. */
public final class DefaultDataSource implements DataSource {

    private final String userAgent;
    private DataSource dataSource;

    DefaultDataSource(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        String scheme = dataSpec.uri.getScheme();
        // Content, asset and raw resource URIs go over http here, where ExoPlayer opens them
        // locally.
        dataSource = scheme == null || scheme.equals("file")
                ? new FileDataSource(null) : new DefaultHttpDataSource(userAgent);
        return dataSource.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return dataSource.read(buffer, offset, readLength);
    }

    @Override
    public Uri getUri() {
        return dataSource == null ? null : dataSource.getUri();
    }

    @Override
    public void close() throws IOException {
        if (dataSource != null) dataSource.close();
        dataSource = null;
    }
}
