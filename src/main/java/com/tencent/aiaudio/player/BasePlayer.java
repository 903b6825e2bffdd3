/*
 * Abstract player whose subclasses implement the playback calls and report events through the
 * protected notify methods. Each notify method forwards to the listener registered with the
 * matching setter. Each slot holds one listener, so setting another replaces it and setting null
 * silences that event.
 */
package com.tencent.aiaudio.player;

import java.io.IOException;

/**
 * A MediaPlayer-like player: the calls a player answers and the listeners it reports to.
 */
public abstract class BasePlayer {

    public interface OnPreparedListener {
        /**
         * preloaded is whatever the subclass passed to notifyOnPrepared, unchanged.
         */
        void onPrepared(BasePlayer player, boolean preloaded);
    }

    public interface OnCompletionListener {
        void onCompletion(BasePlayer player);
    }

    public interface OnErrorListener {
        void onError(BasePlayer player, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(BasePlayer player);
    }

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    protected void notifyOnPrepared(boolean preloaded) {
        // Reads the field once into a local, so a setter running on another thread between the
        // null check and the call cannot make it call on null; the other notify methods do the
        // same.
        OnPreparedListener listener = mOnPreparedListener;
        if (listener != null) {
            listener.onPrepared(this, preloaded);
        }
    }

    /**
     * Subclasses call this when playback reaches its end; nothing happens if no completion
     * listener is set.
     */
    protected void notifyOnCompletion() {
        OnCompletionListener listener = mOnCompletionListener;
        if (listener != null) {
            listener.onCompletion(this);
        }
    }

    /**
     * what and extra reach the listener exactly as the subclass passes them.
     */
    protected void notifyOnError(int what, int extra) {
        OnErrorListener listener = mOnErrorListener;
        if (listener != null) {
            listener.onError(this, what, extra);
        }
    }

    /**
     * Reports to the seek-complete listener; subclasses call it once a seekTo has finished.
     */
    protected void notifyOnSeek() {
        OnSeekCompleteListener listener = mOnSeekCompleteListener;
        if (listener != null) {
            listener.onSeekComplete(this);
        }
    }

    /**
     * Subclasses report a path they cannot open or play by throwing one of the declared
     * exceptions.
     */
    public abstract void setDataSource(String path) throws IOException, UnsupportedOperationException;

    public abstract int getAudioSessionId();

    public abstract void setAudioStreamType(int streamType);

    public abstract void setAudioSessionId(int sessionId);

    public abstract void prepareAsync() throws IllegalStateException;

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    /** @param timeIn the position, in seconds */
    public abstract void seekTo(int timeIn);

    public abstract void reset();

    public abstract void release();

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract void setVolume(float left, float right);

    public abstract boolean isPlaying();

    public abstract void setLooping(boolean isLooping);

    public abstract void setSpeed(float speed);
}
