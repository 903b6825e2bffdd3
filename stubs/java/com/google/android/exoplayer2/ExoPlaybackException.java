/*
 * Stand-in for ExoPlayer 2.8 (not served; the served 2.x has another API): a playback error.
 */
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
