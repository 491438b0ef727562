package app.radio.service;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;

import talmevik.news.ui.media.exo.RadioService;

/**
 * Hands out a fixed {@link FileDataSource} as the source.
 */
public class PlayerSourceHolder implements DataSource.Factory {

    public final FileDataSource source;

    /**
     * Creates a new instance holding the given source.
     *
     * @param currentSource the source to hand out
     */
    public PlayerSourceHolder(RadioService service, FileDataSource currentSource) {
        this.source = currentSource;
    }

    /**
     * Returns the stored source.
     */
    @Override
    public DataSource createDataSource() {
        return source;
    }
}
