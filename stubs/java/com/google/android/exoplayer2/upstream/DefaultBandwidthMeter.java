/*
 * Stand-in for ExoPlayer 2.8 (not served; the served 2.x has another API): a bandwidth estimate; it keeps nothing, MediaPlayer estimates its own.
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
