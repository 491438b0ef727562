package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2.8's MappingTrackSelector: the stand-in player maps no tracks to renderers. */
public abstract class MappingTrackSelector {

    /** Null: no track has been mapped to a renderer. */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        // Always null here, even during playback; ExoPlayer's gives the mapping once tracks are
        // selected.
        return null;
    }

    public abstract static class MappedTrackInfo {

        public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;

        public abstract int getTypeSupport(int trackType);
    }
}
