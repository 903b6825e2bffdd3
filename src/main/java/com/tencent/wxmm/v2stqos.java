package com.tencent.wxmm;

import android.util.Log;

/**
 * The video QoS the native layer advises for sending, filled into s2p by setVoipAppCmd(25).
 * Layout of s2p: byte 0 resolution level, byte 1 frames per second, bytes 2-5 kbps (little
 * endian), byte 6 the I-frame request flag.
 */
public class v2stqos {
    private static final String TAG = "v2stqos";

    public byte[] s2p = new byte[16];

    public byte cResolution;
    public byte cFps;
    public int iKbps;
    public byte cIReqFlag;

    public void parseS2PData() {
        cResolution = s2p[0];
        cFps = s2p[1];
        iKbps = (s2p[2] & 0xff) | (s2p[3] & 0xff) << 8 | (s2p[4] & 0xff) << 16 | (s2p[5] & 0xff) << 24;
        cIReqFlag = s2p[6];
    }

    public void printS2P() {
        Log.d(TAG, "QoS: resolution = " + cResolution + ", fps = " + cFps + ", kbps = " + iKbps
                + ", I-frame request = " + cIReqFlag);
    }
}
