package com.google.android.exoplayer2.source.hls.playlist;

/** Stand-in for ExoPlayer 2.8's HlsPlaylistParser: the stand-in parses no playlist. */
public final class HlsPlaylistParser {
}
