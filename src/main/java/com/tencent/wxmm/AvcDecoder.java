/*
 * A decoder thread: callers queue encoded frames with DoMediacodecDec. run creates an H.264 or
 * HEVC MediaCodec configured for 640x480 onto the given Surface, and feeds each queued frame in as
 * one input buffer. It renders every output buffer it can take. StopThread only clears a flag, so
 * the loop ends after at most one 100 ms poll plus codec waits. The codec is then stopped and
 * released on the thread itself.
 */
package com.tencent.wxmm;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Decodes H.264 frames, given with DoMediacodecDec, into a surface on a thread of its own.
 */
public class AvcDecoder extends Thread {
    private static final String TAG = "AvcDecoder";
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;
    /**
     * Each codec buffer wait lasts up to 12000 µs, that is 12 ms.
     */
    private static final long TIMEOUT_USEC = 12000;

    private final Surface mSurface;
    private final String mMimeType;
    /**
     * At most 30 frames wait; beyond that, DoMediacodecDec drops new frames instead of blocking
     * its caller.
     */
    private final BlockingQueue<byte[]> mFrames = new ArrayBlockingQueue<>(30);
    private volatile boolean mIsRunning = true;
    private long mFrameIndex = 0;

    /**
     * @param name  the thread's name
     * @param codec "avc" or "hevc"
     */
    public AvcDecoder(Surface surface, String name, String codec) {
        super(name);
        mSurface = surface;
        // Any codec string other than "hevc", in any letter case, selects H.264.
        mMimeType = "hevc".equalsIgnoreCase(codec) ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
    }

    /**
     * Queues one encoded frame; with render false it is dropped.
     */
    public void DoMediacodecDec(byte[] frame, int frameType, boolean render) {
        if (render && !mFrames.offer(frame)) {
            Log.w(TAG, "decoder busy, frame " + frameType + " dropped");
        }
    }

    public void StopThread() {
        mIsRunning = false;
    }

    @Override
    public void run() {
        MediaCodec codec;
        try {
            codec = MediaCodec.createDecoderByType(mMimeType);
            codec.configure(MediaFormat.createVideoFormat(mMimeType, WIDTH, HEIGHT), mSurface, null, 0);
            codec.start();
        } catch (Exception e) {
            Log.e(TAG, "cannot start the decoder", e);
            return;
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            while (mIsRunning) {
                // Waiting at most 100 ms lets the loop notice StopThread even when no frames
                // arrive.
                byte[] frame = mFrames.poll(100, TimeUnit.MILLISECONDS);
                if (frame == null) {
                    continue;
                }
                int in = codec.dequeueInputBuffer(TIMEOUT_USEC);
                // When no input buffer frees up within the wait, the frame is dropped.
                if (in >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(in);
                    buffer.clear();
                    buffer.put(frame);
                    // Timestamps assume 24 frames per second: frame 3 gets 3 × 1,000,000 / 24 =
                    // 125,000 µs, computed in long because mFrameIndex is long.
                    codec.queueInputBuffer(in, 0, frame.length, mFrameIndex++ * 1000000 / 24, 0);
                }
                int out = codec.dequeueOutputBuffer(info, TIMEOUT_USEC);
                // Drains every ready output buffer, rendering each to the surface, until
                // dequeueOutputBuffer returns a negative status such as try-again or
                // format-changed.
                while (out >= 0) {
                    codec.releaseOutputBuffer(out, true);
                    out = codec.dequeueOutputBuffer(info, TIMEOUT_USEC);
                }
            }
        } catch (InterruptedException e) {
            Log.d(TAG, "interrupted");
        } catch (RuntimeException e) {
            Log.e(TAG, "decode failed", e);
        } finally {
            // Runs whether the loop ended by flag, interrupt or codec error, so the codec is
            // always released.
            codec.stop();
            codec.release();
        }
    }
}
