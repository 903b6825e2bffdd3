/*
 * Stand-in for ExoPlayer 2.8 (not served; the served 2.x has another API): track selection; playback is handed on to MediaPlayer, which selects its own.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
