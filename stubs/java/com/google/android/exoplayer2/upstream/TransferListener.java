/*
 * Stand-in for ExoPlayer 2.8 (not served; the served 2.x has another API): told of data transfers.
 */
package com.google.android.exoplayer2.upstream;

public interface TransferListener<S> {
}
