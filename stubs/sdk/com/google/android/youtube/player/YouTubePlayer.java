package com.google.android.youtube.player;

/** Stand-in for the YouTube Android Player API's YouTubePlayer: the player and its listener types. */
public interface YouTubePlayer {

    enum PlayerStyle {
        DEFAULT, CHROMELESS
    }

    enum ErrorReason {
        NOT_PLAYABLE
    }

    interface Provider {
    }

    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    /** The stand-in calls onLoading, onLoaded, onVideoStarted and onError; it shows no ads and has no clock to end a video. */
    interface PlayerStateChangeListener {

        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /** The stand-in calls onPlaying and onPaused; it does not buffer, seek or stop on its own. */
    interface PlaybackEventListener {

        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface OnFullscreenListener {

        void onFullscreen(boolean isFullscreen);
    }

    void setPlayerStyle(PlayerStyle style);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setFullscreenControlFlags(int controlFlags);

    void setShowFullscreenButton(boolean show);

    void setFullscreen(boolean fullscreen);

    /** Loads the video without playing it; play() starts it. */
    void cueVideo(String videoId);

    void play();

    void pause();
}
