/*
 * startRecord opens a mono 16-bit AudioRecord on the microphone and starts a thread that reads
 * mFrameBytes at a time. The thread counts each read in mAudioRecordReadNum, zeroes the frame
 * while muted, and passes it to mRecordModeBaseEvtLsn unless mIsPause is set. stopRecord clears
 * the flag and joins the thread, which stops and releases the AudioRecord itself. A second start
 * while recording returns true without opening another recorder.
 */
package com.tencent.audio.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;
import android.util.Log;

import java.util.Arrays;

/**
 * Records the microphone with AudioRecord on a thread of its own and hands each frame to the
 * listener.
 */
public class AudioRecordMode extends RecordModeBase {
    private static final String TAG = "AudioRecordMode";

    private final int mSampleRate;
    private final int mFrameBytes;
    private volatile boolean mIsRecording = false;
    private volatile boolean mIsMute = false;
    private Thread mThread;

    public AudioRecordMode(int sampleRate, int frameBytes) {
        mSampleRate = sampleRate;
        mFrameBytes = frameBytes;
    }

    @Override
    public synchronized boolean startRecord() {
        if (mIsRecording) {
            return true;
        }
        int minSize = AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, mFrameBytes * 4));
        // When the recorder cannot be initialised it is released and false is returned, with no
        // thread started.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "startRecord: AudioRecord not initialized");
            record.release();
            return false;
        }
        record.startRecording();
        mIsRecording = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Process.setThreadPriority acts on the calling thread, so the priority is applied
                // inside run, and only when one was set.
                if (mRecordThreadPri != RECORD_THREAD_PRIORITY_NOSET) {
                    Process.setThreadPriority(mRecordThreadPri);
                }
                byte[] buf = new byte[mFrameBytes];
                while (mIsRecording) {
                    int result = record.read(buf, 0, buf.length);
                    mAudioRecordReadNum++;
                    // Muting replaces the samples with zeros but keeps frames flowing, so the
                    // listener still gets one frame per read.
                    if (mIsMute) {
                        Arrays.fill(buf, (byte) 0);
                    }
                    if (!mIsPause && mRecordModeBaseEvtLsn != null) {
                        // The same buf is reused on every read, so a listener that keeps a frame
                        // must copy it before the next read overwrites it; result is passed even
                        // when it is an error code.
                        mRecordModeBaseEvtLsn.onAudioReadRet(result, buf);
                    }
                }
                record.stop();
                record.release();
            }
        }, "AudioRecordMode");
        mThread.start();
        return true;
    }

    @Override
    public synchronized void stopRecord() {
        mIsRecording = false;
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
    }

    /** isOpen true mutes the microphone: frames go on as silence. */
    @Override
    public void switchMute(boolean isOpen) {
        mIsMute = isOpen;
    }
}
