/*
 * A singleton the app calls to reach XWSDKJNI, which also receives the native layer's callbacks.
 * request tags each skill command with a random request id and keeps its listener in
 * mRspListeners. onCommonRequest finds that id in the answer and hands the answer to the listener.
 * Call callbacks become VoipEvent messages on EventBus, with mCallPlacedByMe choosing the local or
 * remote variant. The data and decoder methods pass straight through to XWSDKJNI, and most other
 * callbacks only log.
 */
package com.tencent.xiaowei.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Message;
import android.util.Log;

import com.tencent.aiaudio.voip.VoipEvent;
import com.tencent.wmpf.app.WMPFApplication;
import com.tencent.xiaowei.info.DeviceLocationInfo;
import com.tencent.xiaowei.info.DeviceOTAInfo;
import com.tencent.xiaowei.info.XWResponseInfo;
import com.tencent.xiaowei.info.XWTTSDataInfo;
import com.tencent.xiaowei.util.Singleton;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The device SDK's Java facade: the calls the app makes into the native layer, and the native
 * layer's callbacks.
 */
public class DeviceSDK {
    private static final String TAG = "DeviceSDK";

    /** The key of the request id in a common request and in its answer. */
    static final String KEY_REQ_ID = "req_id";

    private static final Singleton<DeviceSDK> sSingleton = new Singleton<DeviceSDK>() {
        @Override
        protected DeviceSDK createInstance() {
            return new DeviceSDK();
        }
    };

    /**
     * Maps request id to waiting listener; request and onCommonRequest both synchronize on the map
     * itself before touching it.
     */
    private final Map<String, OnRspListener> mRspListeners = new HashMap<>();

    public static DeviceSDK getInstance() {
        return sSingleton.getInstance();
    }

    public interface OnRspListener {
        void onRsp(String voiceId, int err, String json);
    }

    /** Handed to the native layer's getCloudTicket, which answers through it. */
    public interface CloudTicketListener {
    }

    /**
     * Sends a skill's command with its JSON params; the answer reaches the listener on the main
     * thread.
     */
    public void request(String skillName, String cmd, String params, OnRspListener listener) {
        // A fresh UUID per call keeps requests apart; the answer must carry this id under
        // KEY_REQ_ID to reach its listener.
        String reqId = UUID.randomUUID().toString();
        JSONObject command = new JSONObject();
        try {
            command.put("skill_name", skillName);
            command.put("cmd", cmd);
        } catch (JSONException e) {
            // The JSON error is rethrown unchecked, so callers need not catch it.
            throw new IllegalArgumentException(e);
        }
        synchronized (mRspListeners) {
            // The listener is stored before the native call, so an answer that arrives at once
            // still finds it.
            mRspListeners.put(reqId, listener);
        }
        // params goes to the native layer as its own argument, not inside the command JSON.
        XWSDKJNI.requestCmd(command.toString(), reqId, params);
    }

    void onCommonRequest(String jsonRsp, int errCode, String errStr) {
        String reqId = null;
        try {
            // A missing id gives null, and so does an answer that is not JSON, after logging.
            reqId = new JSONObject(jsonRsp).optString(KEY_REQ_ID, null);
        } catch (JSONException e) {
            Log.e(TAG, "onCommonRequest: bad answer " + jsonRsp, e);
        }
        OnRspListener listener;
        synchronized (mRspListeners) {
            // Removing the entry means each listener is called at most once: a repeated answer for
            // the same id finds nothing, and a null id finds nothing because request never stores
            // one.
            listener = mRspListeners.remove(reqId);
        }
        // Answers with no waiting request are logged and dropped.
        if (listener == null) {
            Log.w(TAG, "onCommonRequest: no request for " + jsonRsp + ", " + errCode + " " + errStr);
            return;
        }
        // The listener gets the error code and the raw answer JSON unchanged, with the request id
        // as voiceId.
        listener.onRsp(reqId, errCode, jsonRsp);
    }

    /**
     * This and the data, call and decoder methods below forward their arguments to the XWSDKJNI
     * method of the same name and return its result unchanged.
     */
    public int GetAudioData(byte[] src, int len) {
        return XWSDKJNI.GetAudioData(src, len);
    }

    public int SendAudioData(byte[] data, int len, int timeStamp) {
        return XWSDKJNI.SendAudioData(data, len, timeStamp);
    }

    public int SendVideoData(byte[] data, int len, int width, int height, int frameType) {
        return XWSDKJNI.SendVideoData(data, len, width, height, frameType);
    }

    public int GetDecodeVideoData(byte[] buffer) {
        return XWSDKJNI.GetDecodeVideoData(buffer);
    }

    public XWSDKJNI.VideoInfo getVideoInfo() {
        return XWSDKJNI.getVideoInfo();
    }

    public XWSDKJNI.HWEncInfo getHWEncInfo() {
        return XWSDKJNI.getHWEncInfo();
    }

    public int setVoipAppCmd(int cmd, byte[] buf, int bufSize) {
        return XWSDKJNI.setVoipAppCmd(cmd, buf, bufSize);
    }

    public int voipVideoPreEncProcessCloud(byte[] srcBuf, int frameSize, int width, int height, int format, byte[] dstBuf) {
        return XWSDKJNI.voipVideoPreEncProcessCloud(srcBuf, frameSize, width, height, format, dstBuf);
    }

    public int hangUpVoipCall() {
        return XWSDKJNI.hangUpVoipCall();
    }

    public int answerVoipCall() {
        return XWSDKJNI.answerVoipCall();
    }

    /**
     * The long returned is a native decoder handle; it is passed back to decoderDecode and
     * decoderDestroy.
     */
    public long decoderCreate(String key) {
        return XWSDKJNI.decoderCreate(key);
    }

    public void decoderDecode(long decoder, byte[] buf, int bufSize, int pos) {
        XWSDKJNI.decoderDecode(decoder, buf, bufSize, pos);
    }

    public void decoderDestroy(long decoder) {
        XWSDKJNI.decoderDestroy(decoder);
    }

    /** The last known location, or null when there is none. */
    DeviceLocationInfo onGpsJniCallback() {
        LocationManager lm = (LocationManager) WMPFApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are tried, in the order LocationManager lists them; the first one
        // with a last known fix wins.
        for (String provider : lm.getProviders(true)) {
            try {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    DeviceLocationInfo info = new DeviceLocationInfo();
                    info.latitude = location.getLatitude();
                    info.longitude = location.getLongitude();
                    return info;
                }
            } catch (SecurityException e) {
                // A missing permission for one provider is logged, and the next provider is tried.
                Log.e(TAG, "onGpsJniCallback: no location permission", e);
            }
        }
        // With no enabled provider, or no provider with a fix, null is returned.
        return null;
    }

    /** Whether this device placed the call in progress, rather than received it. */
    private volatile boolean mCallPlacedByMe = false;

    private static void postVoipEvent(int what, int arg1) {
        // Message.obtain takes a pooled Message, which is wrapped in a VoipEvent and posted on the
        // default EventBus. For an invite, CommonApplication's subscriber opens the answer screen.
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = arg1;
        EventBus.getDefault().post(new VoipEvent(message));
    }

    void onVoipInvite(String userName, int flag) {
        Log.d(TAG, "onVoipInvite: " + userName + ", flag = " + flag);
        // An invite means the other side placed the call, so later join and cancel events use the
        // remote variants. flag goes in arg1, which CommonApplication passes on as "calltype".
        mCallPlacedByMe = false;
        postVoipEvent(VoipEvent.OnReceiveVoipInvite, flag);
    }

    void onJoinRoom(int role, boolean flag) {
        Log.d(TAG, "onJoinRoom: role = " + role + ", " + flag);
        if (mCallPlacedByMe) {
            // flag picks the success or failure event, and role goes in arg1.
            postVoipEvent(flag ? VoipEvent.OnLocalJoinRoomSuccess : VoipEvent.OnLocalJoinRoomFail, role);
        } else {
            postVoipEvent(flag ? VoipEvent.OnRemoteJoinRoomSuccess : VoipEvent.OnRemoteJoinRoomFail, role);
        }
    }

    void onInviteResult(int error) {
        Log.d(TAG, "onInviteResult: " + error);
        // Only this callback marks the call as placed by this device, and the mark stays until the
        // next invite clears it.
        mCallPlacedByMe = true;
        postVoipEvent(VoipEvent.OnLocalInviteComplete, error);
    }

    void onVoipCancel(boolean byMe) {
        Log.d(TAG, "onVoipCancel: byMe = " + byMe);
        // byMe is only logged; the event is chosen by who placed the call, not by who cancelled
        // it.
        postVoipEvent(mCallPlacedByMe ? VoipEvent.OnLocalReceiveReject : VoipEvent.OnRemoteReceiveReject, 0);
    }

    void onVoipTalking() {
        Log.d(TAG, "onVoipTalking");
        postVoipEvent(VoipEvent.OnVoipTalking, 0);
    }

    void onVoipFinish() {
        Log.d(TAG, "onVoipFinish");
        postVoipEvent(VoipEvent.OnVoipFinish, 0);
    }

    void onVoipParamChange(int sampleRate, int sampleLength, String paramBuf) {
        Log.d(TAG, "onVoipParamChange: " + sampleRate + ", " + sampleLength + ", " + paramBuf);
        // Only the sample rate reaches subscribers; sampleLength and paramBuf are only logged.
        postVoipEvent(VoipEvent.OnParamChange, sampleRate);
    }

    void onVoipMemberChange(int[] members, String[] addr) {
        // Member changes are only logged; a null array counts as 0 members.
        Log.d(TAG, "onVoipMemberChange: " + (members == null ? 0 : members.length) + " members");
    }

    void onVoipAVMemberChange(int[] audioMembers, int[] videoMembers) {
        Log.d(TAG, "onVoipAVMemberChange: " + (audioMembers == null ? 0 : audioMembers.length) + " audio, "
                + (videoMembers == null ? 0 : videoMembers.length) + " video");
    }

    boolean onRequest(String requestID, int protocol, XWResponseInfo rspData, byte[] conData) {
        Log.d(TAG, "onRequest: " + requestID + ", protocol = " + protocol);
        // Returns false after logging; onNetWorkDelay and onTTSPushData do the same.
        return false;
    }

    void onUploadData(String dataId, int nErrCode) {
        Log.d(TAG, "onUploadData: " + dataId + ", " + nErrCode);
    }

    boolean onNetWorkDelay(String requestID, long nTimeDiff) {
        Log.d(TAG, "onNetWorkDelay: " + requestID + ", " + nTimeDiff);
        return false;
    }

    boolean onTTSPushData(String requestID, XWTTSDataInfo tts) {
        Log.d(TAG, "onTTSPushData: " + requestID);
        return false;
    }

    void onOtaCheckResult(int errCode, String respData, boolean hasNew, DeviceOTAInfo otaInfo) {
        // The OTA callbacks here and below only log; nothing is downloaded or installed from this
        // class.
        Log.d(TAG, "onOtaCheckResult: " + errCode + ", hasNew = " + hasNew);
    }

    void onOtaDownLoadProgress(String url, double nPercent, double nTotalSize) {
        Log.d(TAG, "onOtaDownLoadProgress: " + url + ", " + nPercent + " of " + nTotalSize);
    }

    void onOtaDownLoadError(String url, int errorCode) {
        Log.d(TAG, "onOtaDownLoadError: " + url + ", " + errorCode);
    }

    void onOtaDownLoadComplete(String url, String filePath) {
        Log.d(TAG, "onOtaDownLoadComplete: " + url + " -> " + filePath);
    }
}
