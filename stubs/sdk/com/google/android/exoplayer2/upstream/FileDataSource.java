package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.RandomAccessFile;

/** Stand-in for ExoPlayer 2.8's FileDataSource: reads a local file. */
public final class FileDataSource implements DataSource {

    public static final class FileDataSourceException extends IOException {

        FileDataSourceException(IOException cause) {
            super(cause);
        }
    }

    private RandomAccessFile file;
    private Uri uri;

    public FileDataSource(TransferListener listener) {
    }

    @Override
    public long open(DataSpec dataSpec) throws FileDataSourceException {
        try {
            file = new RandomAccessFile(dataSpec.uri.getPath(), "r");
            uri = dataSpec.uri;
            // Always the whole file's length, where ExoPlayer seeks to the spec's position and
            // returns the bytes left.
            return file.length();
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return file.read(buffer, offset, readLength);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        // Errors come as plain IOException, where ExoPlayer wraps them in FileDataSourceException.
        if (file != null) file.close();
        file = null;
    }
}
