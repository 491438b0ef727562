package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Stand-in for ExoPlayer 2.8's DefaultHttpDataSource: reads an http(s) URI with a GET. */
public final class DefaultHttpDataSource implements DataSource {

    private final String userAgent;
    private HttpURLConnection connection;
    private InputStream input;
    private Uri uri;

    DefaultHttpDataSource(String userAgent) {
        this.userAgent = userAgent;
    }

    /** A URI that is not http(s), a failed connection or a reply other than 2xx throws. */
    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        if (userAgent != null) connection.setRequestProperty("User-Agent", userAgent);
        int code = connection.getResponseCode();
        // A plain IOException, where ExoPlayer throws its InvalidResponseCodeException carrying
        // the code.
        if (code < 200 || code > 299) throw new IOException("Response code: " + code + " for " + uri);
        input = connection.getInputStream();
        return connection.getContentLengthLong();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return input.read(buffer, offset, readLength);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        if (connection != null) connection.disconnect();
        connection = null;
        input = null;
    }
}
