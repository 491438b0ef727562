package app.radio.service;

import d.f.b.a.s0.g_2;
import d.f.b.a.s0.r;

import talmevik.news.ui.media.exo.RadioService;

/**
 * Hands out a fixed {@link r} as the source.
 */
public class PlayerSourceHolder implements g_2.a_2 {

    public final r source;

    /**
     * Creates a new instance holding the given source.
     *
     * @param currentSource the source to hand out
     */
    public PlayerSourceHolder(RadioService service, r currentSource) {
        this.source = currentSource;
    }

    /**
     * Returns the stored source.
     */
    @Override
    public g_2 a() {
        return source;
    }
}
