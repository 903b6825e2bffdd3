/*
 * Stand-in for ExoPlayer 2.8 (not served; the served 2.x has another API): the player, handing
 * playback on to android.media.MediaPlayer. Its events reach the listeners on the thread that
 * built the player (the main thread when it has no looper).
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays one URI through android.media.MediaPlayer and turns its prepare, completion, seek and
 * error callbacks into listener events; unlike ExoPlayer, the move to BUFFERING in prepare is
 * never reported to listeners.
 */
public class SimpleExoPlayer implements ExoPlayer {
    /** The duration while it is not known. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final Handler handler;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    /** Whether the media player got through prepare, so that it knows the duration. */
    private boolean prepared;

    SimpleExoPlayer(Context context) {
        this.context = context;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    private void setState(int state) {
        playbackState = state;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void reportError(final Exception cause) {
        playbackState = STATE_IDLE;
        // Posted, so that listeners added right after prepare hear it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ExoPlaybackException error = new ExoPlaybackException("playback failed", cause);
                for (EventListener listener : listeners) {
                    listener.onPlayerError(error);
                }
            }
        });
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setLooping(repeatMode == REPEAT_MODE_ONE);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (playWhenReady) {
                    mp.start();
                }
                setState(STATE_READY);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_ENDED);
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                for (EventListener listener : listeners) {
                    listener.onSeekProcessed();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                reportError(new IOException("MediaPlayer error " + what + ", " + extra));
                return true;
            }
        });
        try {
            // Only an ExtractorMediaSource can be played here, where ExoPlayer takes any
            // MediaSource; another type fails the cast and is reported as a player error.
            player.setDataSource(context, ((ExtractorMediaSource) mediaSource).getUri());
            playbackState = STATE_BUFFERING;
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            reportError(e);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Unlike ExoPlayer, listeners are not told of the new playWhenReady.
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(repeatMode == REPEAT_MODE_ONE);
        }
    }

    @Override
    public void seekTo(long positionMs) {
        // Seeks made before preparing finishes are dropped, whereas ExoPlayer keeps the requested
        // position in any state.
        if (mediaPlayer != null && (playbackState == STATE_READY || playbackState == STATE_ENDED)) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    @Override
    public void stop() {
        stop(false);
    }

    /** Stops loading and playing; with reset, the media and position are dropped too. */
    @Override
    public void stop(boolean reset) {
        if (mediaPlayer == null) {
            return;
        }
        if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
            mediaPlayer.stop();
        }
        if (reset) {
            releaseMediaPlayer();
        }
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : TIME_UNSET;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }
}
