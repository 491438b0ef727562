package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2.8's DefaultTrackSelector: the stand-in player selects no tracks. */
public class DefaultTrackSelector extends MappingTrackSelector {

    /**
     * The factory is dropped, unlike ExoPlayer.
     */
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
