/*
 * Stand-in for ExoPlayer 2.8 (not served; the served 2.x has another API): the player's event types, only as the TTS player names them.
 */
package com.google.android.exoplayer2;

public class Timeline {
}
