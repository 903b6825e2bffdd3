/*
 * Drives the AVC encoder against a codec installed on the host. QoS control either clamps or
 * applies frame rate and bitrate, and the encoder thread takes NV21 frames queued with putCapData
 * and encodes them as NV12. Encoded buffers reach the test through the sink callback, which queues
 * them for the test thread to poll with a timeout.
 */
package com.tencent.wxmm;

import com.tencent.aiaudio.HostDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AvcEncoderTest {
    /**
     * add throws once ten buffers are waiting, which is more than these tests produce.
     */
    private final BlockingQueue<byte[]> encoded = new ArrayBlockingQueue<>(10);
    /**
     * Runs on the encoder's thread, hands each encoded buffer to the queue and returns 0.
     */
    private final IVEncCallBack sink = (encBuf, encSize, encFormat, seq, userFormat) -> {
        encoded.add(encBuf);
        return 0;
    };

    @Test
    public void qosOutOfRangeFallsBackAndANewBitrateApplies() {
        HostDevices.installAvcEncoder();
        AvcEncoder encoder = new AvcEncoder(640, 480, 24, 600, "enc", "video/avc", sink);
        assertEquals(AvcEncoder.ENUM_AVCEncOK, encoder.InitHWEncoder((byte) 0));

        v2stqos qos = new v2stqos();
        qos.cFps = 30;
        qos.iKbps = 2000;
        // With the encoder created at 600 kbps, a request of 30 fps and 2000 kbps is not applied:
        // the qos object itself is rewritten to 15 fps and 600 kbps, and the encoder runs at 15
        // fps.
        encoder.DoQosSvrCtrl(qos);
        assertEquals(15, qos.cFps);
        assertEquals(600, qos.iKbps);
        assertEquals(15, encoder.m_framerate);

        qos.cFps = 20;
        qos.iKbps = 1000;
        // A request of 20 fps and 1000 kbps is accepted and becomes the encoder's frame rate and
        // bitrate.
        encoder.DoQosSvrCtrl(qos);
        assertEquals(1000, encoder.m_br_kbps);
        assertEquals(20, encoder.m_framerate);
        encoder.UninitHWEncoder();
    }

    @Test
    public void theEncoderThreadEncodesQueuedNv21AsNv12() throws Exception {
        HostDevices.installAvcEncoder();
        AvcEncoder encoder = new AvcEncoder(4, 2, 24, 600, "enc", "video/avc", sink);
        assertEquals(AvcEncoder.ENUM_AVCEncOK, encoder.InitHWEncoder((byte) 0));
        // 4x2 NV21: 8 luma bytes, then V,U pairs.
        byte[] nv21 = {1, 2, 3, 4, 5, 6, 7, 8, 10, 20, 11, 21};
        // Two frames are queued before the thread starts, and only the first encoded output is
        // checked.
        AvcEncoder.putCapData(nv21, 0);
        AvcEncoder.putCapData(nv21.clone(), 0);
        encoder.StartEncoderThread();
        byte[] out = encoded.poll(5, TimeUnit.SECONDS);
        encoder.UninitHWEncoder();

        assertNotNull(out);
        // NV12 keeps the luma plane and swaps each chroma pair into U,V order: V 10, U 20 becomes
        // 20, 10.
        byte[] nv12 = {1, 2, 3, 4, 5, 6, 7, 8, 20, 10, 21, 11};
        byte[] decoded = new byte[nv12.length];
        for (int i = 0; i < decoded.length; i++) {
            // The installed codec is expected to output the bitwise complement of its input, so
            // inverting each byte recovers the frame it was given.
            decoded[i] = (byte) ~out[i];
        }
        assertArrayEquals(nv12, decoded);
    }

    @Test
    public void aFrameQueuedWhileTheThreadIdlesIsEncodedAtOnce() throws Exception {
        HostDevices.installAvcEncoder();
        AvcEncoder encoder = new AvcEncoder(4, 2, 24, 600, "enc", "video/avc", sink);
        assertEquals(AvcEncoder.ENUM_AVCEncOK, encoder.InitHWEncoder((byte) 0));
        encoder.StartEncoderThread();
        // The pause lets the thread start and wait with nothing queued; the 300 ms poll then
        // checks that a newly queued frame wakes it promptly.
        Thread.sleep(100);
        byte[] nv21 = {1, 2, 3, 4, 5, 6, 7, 8, 10, 20, 11, 21};
        AvcEncoder.putCapData(nv21, 0);
        AvcEncoder.putCapData(nv21.clone(), 0);
        byte[] out = encoded.poll(300, TimeUnit.MILLISECONDS);
        encoder.UninitHWEncoder();
        assertNotNull(out);
    }
}
