/*
 * Stand-in for the device SDK's native libraries (a device SDK talking to its cloud), which
 * can't be had here: a Robolectric shadow of XWSDKJNI. Its natives answer the way the native
 * layer does, by calling XWSDKJNI's private callbacks on the main thread. Natives that it does
 * not implement return 0 or null.
 */
package com.tencent.xiaowei.sdk;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Native calls return at once and report their results by handing a Runnable to XWSDKJNI's private
 * static postMain, so the shadowed callbacks run through that method rather than inside the call.
 * The resetter clears sessions, decoders and sent frames, and restores the QoS level. The last
 * sent video frame is returned by every GetVideoData until a new frame replaces it. Sent audio is
 * handed back to GetAudioData only once, cut to the caller's length. requestCmd returns the
 * request id and answers only the music skill's get_qr_code and get_session_status; any other
 * command gets 404 "not found". decoderDecode XORs the bytes with a key stream, so applying it
 * twice restores them. For example, byte 40 of a file uses byte 8 of the SHA-256 of the key
 * followed by "1".
 */
@Implements(XWSDKJNI.class)
public class ShadowXWSDKJNI {
    /** How long a bind ticket stays valid, in seconds. */
    public static final int TICKET_EXPIRE_SECONDS = 7200;
    public static final int ERR_NOT_FOUND = 404;

    public static final String MUSIC_SKILL = "QQMUSIC";
    private static final String[] STATE_MESSAGES = {"waiting", "authorized", "failed", "cancelled"};

    private static final Map<String, Integer> sSessions = new HashMap<>();
    private static final Map<Long, byte[]> sDecoders = new HashMap<>();
    private static int sNextSession;
    private static long sNextDecoder;

    /** The QoS the cloud advises: resolution level 6 allows the hardware encoder. */
    public static int qosResolution = 6;
    public static final int QOS_FPS = 24;
    public static final int QOS_KBPS = 600;

    private static byte[] sVideo;
    private static int sVideoWidth;
    private static int sVideoHeight;
    private static byte[] sAudio;
    private static byte[] sAudioToPlay;
    private static int sAudioPlayed;

    @Resetter
    public static synchronized void reset() {
        sSessions.clear();
        sDecoders.clear();
        sVideo = null;
        sAudio = null;
        sAudioToPlay = null;
        sAudioPlayed = 0;
        qosResolution = 6;
    }

    /** A call comes in from userName, as the cloud delivers it. */
    public static void inviteFrom(String userName, int flag) {
        callBack("onVoipInvited", ClassParameter.from(String.class, userName), ClassParameter.from(int.class, flag));
    }

    /** The last video frame sent, or null. */
    public static synchronized byte[] sentVideo() {
        return sVideo;
    }

    /** The last audio frame sent, or null. */
    public static synchronized byte[] sentAudio() {
        return sAudio;
    }

    /** How many bytes of echoed audio were handed back to play. */
    public static synchronized int playedAudio() {
        return sAudioPlayed;
    }

    @Implementation
    protected static int createVoipCall(String userName, String extra, int flag) {
        callBack("onVoipInviteResult", ClassParameter.from(int.class, 0));
        return 0;
    }

    @Implementation
    protected static int answerVoipCall() {
        callBack("onVoipJoinRoom", ClassParameter.from(int.class, 1), ClassParameter.from(boolean.class, true));
        callBack("onVoipTalking");
        return 0;
    }

    @Implementation
    protected static int hangUpVoipCall() {
        callBack("onVoipFinish");
        return 0;
    }

    /** The cloud echoes the call: what is sent comes back. */
    @Implementation
    protected static synchronized int SendVideoData(byte[] data, int len, int width, int height, int frameType) {
        sVideo = java.util.Arrays.copyOf(data, len);
        sVideoWidth = width;
        sVideoHeight = height;
        return len;
    }

    @Implementation
    protected static synchronized int GetVideoData(byte[] buffer) {
        if (sVideo == null) {
            XWSDKJNI.field_remoteImgLength = 0;
            return 0;
        }
        System.arraycopy(sVideo, 0, buffer, 0, sVideo.length);
        XWSDKJNI.field_remoteImgLength = sVideo.length;
        XWSDKJNI.field_remoteImgWidth = sVideoWidth;
        XWSDKJNI.field_remoteImgHeight = sVideoHeight;
        return sVideo.length;
    }

    @Implementation
    protected static synchronized int SendAudioData(byte[] data, int len, int timeStamp) {
        sAudio = java.util.Arrays.copyOf(data, len);
        sAudioToPlay = sAudio;
        return len;
    }

    @Implementation
    protected static synchronized int GetAudioData(byte[] src, int len) {
        if (sAudioToPlay == null) {
            return 0;
        }
        int n = Math.min(len, sAudioToPlay.length);
        System.arraycopy(sAudioToPlay, 0, src, 0, n);
        sAudioToPlay = null;
        sAudioPlayed += n;
        return n;
    }

    @Implementation
    protected static int setVoipAppCmd(int cmd, byte[] buf, int bufSize) {
        if (cmd == 25) {
            buf[0] = (byte) qosResolution;
            buf[1] = QOS_FPS;
            buf[2] = (byte) QOS_KBPS;
            buf[3] = (byte) (QOS_KBPS >> 8);
            buf[4] = 0;
            buf[5] = 0;
            buf[6] = 0;
        } else if (cmd == 26) {
            buf[0] = 1;
        }
        return 0;
    }

    @Implementation
    protected static int voipVideoPreEncProcessCloud(byte[] srcBuf, int frameSize, int width, int height, int format, byte[] dstBuf) {
        System.arraycopy(srcBuf, 0, dstBuf, 0, Math.min(frameSize, dstBuf.length));
        XWSDKJNI.field_HWEncW = width;
        XWSDKJNI.field_HWEncH = height;
        return frameSize;
    }

    /** Calls one of XWSDKJNI's private callbacks on the main thread, as the native layer does. */
    public static void callBack(final String method, final ClassParameter<?>... args) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                ReflectionHelpers.callInstanceMethod(XWSDKJNI.getInstance(), method, args);
            }
        };
        ReflectionHelpers.callStaticMethod(XWSDKJNI.class, "postMain", ClassParameter.from(Runnable.class, call));
    }

    @Implementation
    protected static int getBindTicket() {
        callBack("onTicketRefresh", ClassParameter.from(String.class, "ticket-" + UUID.randomUUID()),
                ClassParameter.from(int.class, TICKET_EXPIRE_SECONDS), ClassParameter.from(int.class, 0));
        return 0;
    }

    /** What the phone does to a session: 1 authorised, 2 failed, 3 cancelled. */
    public static synchronized void setSessionState(String session, int state) {
        sSessions.put(session, state);
    }

    @Implementation
    protected static synchronized String requestCmd(String sCmd, String reqID, String params) {
        int err = ERR_NOT_FOUND;
        String errStr = "not found";
        JSONObject rsp = new JSONObject();
        try {
            rsp.put(DeviceSDK.KEY_REQ_ID, reqID);
            JSONObject command = new JSONObject(sCmd);
            JSONObject data = new JSONObject();
            if (MUSIC_SKILL.equals(command.optString("skill_name"))) {
                String cmd = command.optString("cmd");
                if ("get_qr_code".equals(cmd)) {
                    String session = "session-" + (++sNextSession);
                    sSessions.put(session, 0);
                    data.put("sdk_qr_code", "music-auth:" + session);
                    data.put("session", session);
                    err = 0;
                } else if ("get_session_status".equals(cmd) && params != null) {
                    Integer state = sSessions.get(new JSONObject(params).optString("session"));
                    if (state != null) {
                        data.put("state", state);
                        data.put("state_msg", STATE_MESSAGES[state]);
                        err = 0;
                    }
                }
            }
            if (err == 0) {
                rsp.put("response_data", data.toString());
                errStr = "";
            }
        } catch (JSONException e) {
            err = ERR_NOT_FOUND;
            errStr = "bad request: " + e.getMessage();
        }
        callBack("OnCommonRequest", ClassParameter.from(String.class, rsp.toString()),
                ClassParameter.from(int.class, err), ClassParameter.from(String.class, errStr));
        return reqID;
    }

    @Implementation
    protected static synchronized long decoderCreate(String key) {
        sDecoders.put(++sNextDecoder, key.getBytes(StandardCharsets.UTF_8));
        return sNextDecoder;
    }

    /** XORs buf with a key stream: SHA-256 of the key and the 32-byte block's index in the file. */
    @Implementation
    protected static void decoderDecode(long decoder, byte[] buf, int bufSize, int pos) {
        byte[] key;
        synchronized (ShadowXWSDKJNI.class) {
            key = sDecoders.get(decoder);
        }
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] block = null;
            for (int i = 0; i < bufSize; i++) {
                int offset = pos + i;
                if (block == null || offset % 32 == 0) {
                    sha.update(key);
                    sha.update(Integer.toString(offset / 32).getBytes(StandardCharsets.UTF_8));
                    block = sha.digest();
                }
                buf[i] ^= block[offset % 32];
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static synchronized void decoderDestroy(long decoder) {
        sDecoders.remove(decoder);
    }
}
