package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2.8's TransferListener: the stand-in data sources report no transfers. */
public interface TransferListener {
}
