/*
 * Stand-in for ExoPlayer 2.8 (not served; the served 2.x has another API): a player of media sources.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {
    void prepare(MediaSource mediaSource);
}
