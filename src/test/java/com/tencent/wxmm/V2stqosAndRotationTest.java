/*
 * Checks parsing of the QoS byte block and the rotation computed from sensor and window
 * orientation.
 */
package com.tencent.wxmm;

import android.view.Surface;

import com.tencent.utils.VoipUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class V2stqosAndRotationTest {

    @Test
    public void parsesTheQosBlock() {
        v2stqos qos = new v2stqos();
        qos.s2p[0] = 6;
        qos.s2p[1] = 24;
        // Bytes 2 and 3 form the bitrate in little-endian order: 0xdc + 0x05 * 256 = 220 + 1280 =
        // 1500.
        qos.s2p[2] = (byte) 0xdc;
        qos.s2p[3] = 0x05;
        qos.s2p[6] = 1;
        qos.parseS2PData();
        assertEquals(6, qos.cResolution);
        assertEquals(24, qos.cFps);
        assertEquals(1500, qos.iKbps);
        assertEquals(1, qos.cIReqFlag);
    }

    @Test
    public void rotationTurnsTheSensorBackByTheWindow() {
        // The results equal sensor degrees minus window degrees, wrapped into 0 to 359: for
        // example, 0 - 270 gives 90.
        assertEquals(90, VoipUtil.getShouldRotate(90, Surface.ROTATION_0));
        assertEquals(0, VoipUtil.getShouldRotate(90, Surface.ROTATION_90));
        assertEquals(270, VoipUtil.getShouldRotate(270, Surface.ROTATION_0));
        assertEquals(90, VoipUtil.getShouldRotate(0, Surface.ROTATION_270));
    }
}
