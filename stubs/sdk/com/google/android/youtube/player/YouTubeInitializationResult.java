package com.google.android.youtube.player;

/** Stand-in for the YouTube Android Player API's YouTubeInitializationResult: why a player could not be made. */
public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID
}
