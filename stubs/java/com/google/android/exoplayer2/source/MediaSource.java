/*
 * Stand-in for ExoPlayer 2.8 (not served; the served 2.x has another API): media to play.
 */
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
