package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2.8's DefaultBandwidthMeter: measures nothing, as no transfers are reported. */
public final class DefaultBandwidthMeter implements TransferListener {
}
