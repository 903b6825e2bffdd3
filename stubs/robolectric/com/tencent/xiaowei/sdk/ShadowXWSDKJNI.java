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

    @Resetter
    public static synchronized void reset() {
        sSessions.clear();
        sDecoders.clear();
    }

    /** Calls one of XWSDKJNI's private callbacks on the main thread, as the native layer does. */
    static void callBack(final String method, final ClassParameter<?>... args) {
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
