/*
 * Runs both halves of a call's audio as 16 kHz mono 16-bit PCM. An AudioRecordMode records 20 ms
 * frames and passes each to core.onSendAudioData with the time since start. A playback thread
 * pulls data from core.onGetAudioData into a voice-call AudioTrack. startDev does nothing while a
 * recorder exists; stopDev stops recording, then ends the playback thread and waits for it, so
 * starts and stops must pair. Both are synchronized on the singleton.
 */
package com.tencent.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.audio.recorder.AudioRecordMode;
import com.tencent.audio.recorder.RecordModeBase;

/**
 * A call's audio: records the microphone and hands each frame to the interface, and plays what
 * the interface gives.
 */
public class DeviceCore {
    private static final String TAG = "DeviceCore";
    private static final int SAMPLE_RATE = 16000;
    /** 20 ms of 16-bit mono audio. */
    private static final int FRAME_BYTES = SAMPLE_RATE / 50 * 2;

    private static DeviceCore instance = null;

    private RecordModeBase mRecorder;
    private Thread mPlayThread;
    private volatile boolean mIsPlaying = false;

    public static synchronized DeviceCore getInstance() {
        if (instance == null) {
            instance = new DeviceCore();
        }
        return instance;
    }

    public synchronized void startDev(Context context, final IDeviceCoreInterface core) {
        if (mRecorder != null) {
            return;
        }
        // Timestamps are measured from here: a frame read 1.5 s after start is sent with 1500.
        final long start = SystemClock.elapsedRealtime();
        mRecorder = new AudioRecordMode(SAMPLE_RATE, FRAME_BYTES);
        mRecorder.setRecordModeBaseEventLsn(new RecordModeBase.IRecordModeBaseEvtLsn() {
            @Override
            public void onAudioReadRet(int result, byte[] buf) {
                // Only positive read results are forwarded; zero or a negative AudioRecord error
                // code is dropped.
                if (result > 0) {
                    core.onSendAudioData(buf, result, (int) (SystemClock.elapsedRealtime() - start));
                }
            }
        });
        // A failed record start is only logged. Playback still starts, so a call can have sound
        // out but no microphone.
        if (!mRecorder.startRecord()) {
            Log.e(TAG, "startDev: cannot record");
        }

        mIsPlaying = true;
        mPlayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                // The buffer holds at least four frames, 4 × 640 = 2560 bytes, or the platform
                // minimum if that is larger.
                AudioTrack track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        Math.max(minSize, FRAME_BYTES * 4), AudioTrack.MODE_STREAM);
                track.play();
                byte[] buf = new byte[FRAME_BYTES];
                while (mIsPlaying) {
                    int len = core.onGetAudioData(buf, buf.length);
                    if (len > 0) {
                        track.write(buf, 0, len);
                    } else {
                        // When there is nothing to play it waits one frame's length, 20 ms,
                        // instead of spinning.
                        SystemClock.sleep(20);
                    }
                }
                // The track is stopped and released on the playback thread itself, once stopDev
                // has cleared mIsPlaying.
                track.stop();
                track.release();
            }
        }, "DeviceCorePlay");
        mPlayThread.start();
    }

    public synchronized void stopDev() {
        if (mRecorder != null) {
            mRecorder.stopRecord();
            mRecorder = null;
        }
        mIsPlaying = false;
        if (mPlayThread != null) {
            try {
                // join waits for the loop to see mIsPlaying false and release its track, so a
                // following startDev does not run two tracks at once.
                mPlayThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; mPlayThread is cleared even though that thread may
                // still be running.
                Thread.currentThread().interrupt();
            }
            mPlayThread = null;
        }
    }
}
