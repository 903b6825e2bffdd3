/*
 * Stand-in for ExoPlayer 2.8 (not served; the served 2.x has another API): where media is read from (MediaPlayer reads it itself).
 */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
