package com.google.android.exoplayer2.source.dash.manifest;

/** Stand-in for ExoPlayer 2.8's DashManifestParser: the stand-in parses no manifest. */
public final class DashManifestParser {
}
