/*
 * Connects Java to the native device SDK. The static initializer loads the native libraries and
 * creates the shared binder list. The native entry points cover device setup, binders, VoIP audio
 * and video, OTA, requests and logging. Private instance methods receive callbacks from native
 * code and pass them to DeviceSDK, DeviceBaseManager or XWVoiceLinkManager. Public static fields
 * describe the remote video frame and the hardware encoder size, and getVideoInfo and getHWEncInfo
 * copy them into small value objects. The single instance from getInstance owns a Handler on the
 * main looper, and destroy clears the Java-side caches before uninitializing the device.
 */
package com.tencent.xiaowei.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.xiaowei.info.DeviceBinderInfo;
import com.tencent.xiaowei.info.DeviceLocationInfo;
import com.tencent.xiaowei.info.DeviceOTAInfo;
import com.tencent.xiaowei.info.DeviceProfile;
import com.tencent.xiaowei.info.XWEventLogInfo;
import com.tencent.xiaowei.info.XWLoginStatusInfo;
import com.tencent.xiaowei.info.XWPlayStateInfo;
import com.tencent.xiaowei.info.XWRequestInfo;
import com.tencent.xiaowei.info.XWResponseInfo;
import com.tencent.xiaowei.info.XWTTSDataInfo;
import com.tencent.xiaowei.util.Singleton;

import java.util.ArrayList;
import java.util.HashMap;

public class XWSDKJNI {
    private static final String TAG = "DEVICE_SDK_JNI";
    // singleton class
    private static final Singleton<XWSDKJNI> sSingleton = new Singleton<XWSDKJNI>() {
        @Override
        protected XWSDKJNI createInstance() {
            return new XWSDKJNI();
        }
    };

    /**
     * Shared binder list, guarded by synchronizing on the list itself. onBinderListChange replaces
     * its contents, getBinderList hands out cloned copies, and destroy empties it.
     */
    protected static final ArrayList<DeviceBinderInfo> mBinderList;

    private long mSelfDin;
    /**
     * Remote frame description, read back by getVideoInfo and GetDecodeVideoData. Sizes default to
     * 0 and member, format and orientation default to -1. GetDecodeVideoData treats a length above
     * 0 as a frame being present.
     */
    public static int field_remoteImgLength = 0;
    public static int field_remoteImgHeight = 0;
    public static int field_remoteImgWidth = 0;
    public static int field_remoteImgMember = -1;
    public static int field_remoteOutFormat = -1;
    public static int field_remoteImgOrien = -1;



    /**
     * Hardware encoder width and height, returned together by getHWEncInfo.
     */
    public static int field_HWEncW = 0;
    public static int field_HWEncH = 0;

    static {
        // load shared libraries.
        System.loadLibrary("c++_shared");

        // The libraries load in this fixed sequence. If one fails to load, UnsatisfiedLinkError
        // escapes the static initializer, the class is left unusable and any later use of it
        // fails.
        System.loadLibrary("owl");
        System.loadLibrary("sqlite");
        System.loadLibrary("ilink_xlog");
        System.loadLibrary("ilink_network");
        System.loadLibrary("ilink_dev");
        System.loadLibrary("private_protobuf");
        System.loadLibrary("ilink_im");
        System.loadLibrary("confService");
        System.loadLibrary("xiaoweiSDK");
        System.loadLibrary("ilinkJni");

        // Created only after every library has loaded.
        mBinderList = new ArrayList<>();
    }

    /**
     * Copy of the remote frame fields. The constructor takes height before width, and getVideoInfo
     * passes the fields in that order.
     */
    public static class VideoInfo {
        public int h = 0;
        public int w = 0;
        public int len = 0;
        public int memberId = -1;
        public int format = -1;
        public int orien = -1;

        public VideoInfo(int _h, int _w, int _len, int _memberId, int _format,
                         int _orien) {
            h = _h;
            w = _w;
            len = _len;
            memberId = _memberId;
            format = _format;
            orien = _orien;
        }
    }

    /**
     * The constructor takes width before height, the reverse of VideoInfo.
     */
    public static class HWEncInfo {
        public int w = 0;
        public int h = 0;

        public HWEncInfo(int _w, int _h) {
            h = _h;
            w = _w;
        }
    }

    /**
     * Bound to the main looper, so runnables posted through postMain, postMainDelay and
     * removeMainRunnable run on the UI thread whichever thread posts them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private HashMap<String, String[]> mLogMap = new HashMap<String, String[]>(
            1);

    /**
     * The shared instance is created on first use, which includes the first call to postMain,
     * postMainDelay or removeMainRunnable.
     */
    public static XWSDKJNI getInstance() {
        return sSingleton.getInstance();
    }

    /* jni callback */
    static void postMain(Runnable r) {
        XWSDKJNI.getInstance().mHandler.post(r);
    }

    // called by native method
    static void postMainDelay(Runnable r, long millis) {
        // The delay is in milliseconds.
        XWSDKJNI.getInstance().mHandler.postDelayed(r, millis);
    }

    // called by native method
    static void removeMainRunnable(Runnable r) {
        // Only pending posts of this exact Runnable object are removed; a run already in progress
        // is not stopped.
        XWSDKJNI.getInstance().mHandler.removeCallbacks(r);
    }
    /**
     * Builds a new object on every call from the current field values.
     */
    public static XWSDKJNI.HWEncInfo getHWEncInfo() {
        return new XWSDKJNI.HWEncInfo(field_HWEncW, field_HWEncH);
    }

    /**
     * Argument order follows the VideoInfo constructor: height, width, length, member, format,
     * orientation.
     */
    public static XWSDKJNI.VideoInfo getVideoInfo() {
        return new XWSDKJNI.VideoInfo(field_remoteImgHeight,
                field_remoteImgWidth, field_remoteImgLength,field_remoteImgMember,
                 field_remoteOutFormat,field_remoteImgOrien);
    }
    public static native int GetAudioData(byte[] src, int len);
    /**
     * The buffer must hold at least 4 bytes. Bytes 1 to 3 are zeroed, and byte 0 carries the mark
     * passed to GetVideoData; the byte set before the loop is overwritten on the first pass.
     * Example: if mark 1 returns 0 and mark 0 returns 1200 while field_remoteImgLength is 1200,
     * the result is 1200. A mark of -1 is stored as the byte 0xFF.
     */
    public static int GetDecodeVideoData(byte[] buffer){
        byte index=2;
        buffer[3] =0;
        buffer[1] =0;
        buffer[2] = 0;
        buffer[0] =index;
        int error=0;
        // try the marks 1, 0 and -1 until a frame is returned
        while (index >= 0) {
            index--;
            buffer[0] =index;
            error = GetVideoData(buffer);

            // Read after the native call, so the check uses whatever length that call left in the
            // field.
            int len = field_remoteImgLength ;
            if (error > 0 && len > 0) {
                return error;
            }
        }
        // Reached when no mark produced both a positive result and a positive length. Negative
        // results are never passed back; the caller sees 0.
        return 0;
    }
    public static native int GetVideoData(byte[] buffer);
    public static native int SendAudioData(byte[] data, int len, int timeStamp);
    public static native int SendVideoData(byte[] data, int len, int width, int height, int frameType);

    public native void initJNI(int logLevel);
    public native int initDevice(String xiaoweiDeviceSsn,byte[] ECDHKey, String QBServerHost, int QBServerPort, long QBUin, int clientType,  int UserType, String clientVer, long appId, String deviceId, String sdKlogPath);
    /**
     * Called by destroy after the Java-side caches are cleared.
     */
    public native int unInitDevice();
    /**
     * The VoIP callbacks from here down forward their arguments to DeviceSDK directly, on the
     * calling thread, without posting to mHandler.
     */
    private void onVoipInvited(String userName, int flag){

        DeviceSDK.getInstance().onVoipInvite(userName,flag);
    }
    private void onVoipJoinRoom(int role, boolean flag){

        DeviceSDK.getInstance().onJoinRoom(role,flag);
    }
    private void onVoipInviteResult(int error){
        DeviceSDK.getInstance().onInviteResult(error);
    }
    private void onVoipCancel(boolean byMe){
        DeviceSDK.getInstance().onVoipCancel(byMe);
    }
    private void onVoipTalking(){
        DeviceSDK.getInstance().onVoipTalking();
    }

    private void onVoipFinish()
    {
        DeviceSDK.getInstance().onVoipFinish();
    }
    private void onVoipParamChange(int sampleRate,int sampleLength,String paramBuf)
    {
        DeviceSDK.getInstance().onVoipParamChange(sampleRate,sampleLength,paramBuf);
    }
    private void onVoipMemberChange(int[] members,String[] addr)
    {
        DeviceSDK.getInstance().onVoipMemberChange(members,addr);
    }
    private void onVoipAVMemberChange(int[] audoMembers,int[] videoMembers)
    {
        DeviceSDK.getInstance().onVoipAVMemberChange(audoMembers,videoMembers);
    }

    /**
     * Audio settings (sample rate and length) followed by the encoder's video width, height, frame
     * rate, format and bit rate.
     */
    public static native int startVoipService(int sampleRate, int sampleLen,int encVideoWidth, int encVideoHeight, int encFrameRate, int encFormat ,int encBitRate);
    public static native int stopVoipService();
    public static native int setVoipAppCmd(int cmd,byte[] buf,int bufSize);
    public static native int[] getVoipVadMember();
    public static native int voipSetVideoResolution(byte[]data,int dataSize);
    public static native int voipVideoPreEncProcessCloud(byte[]srcBuf,int frameSize,int width,int height,int format,byte[]dstBuf);
    public static native int createVoipCall(String userName,String extra,int flag);
    public static native int  hangUpVoipCall();
    public static native int answerVoipCall();
    public static native int switchVoipAV(boolean audio,boolean video);
    public static native int getVoipVoiceActivity(int videoMembers);

    /**
     * Account, network and profile callbacks forward to static DeviceBaseManager methods, again on
     * the calling thread.
     */
    private void onLoginComplete(int nErrCode) {
        DeviceBaseManager.onLoginComplete(nErrCode);
    }

    private void onNetStatusChange(int netStatus) {
        DeviceBaseManager.onNetStatusChange(netStatus);
    }
    private void onNicNameChange(int nErrCode, String name) {
        DeviceBaseManager.onNicNameChange(nErrCode,name);
    }
    private void onAvatarChange(int nErrCode, String name) {
        DeviceBaseManager.onAvatarChange(nErrCode,name);
    }

    private void onLogoutComplete(int nErrCode) {
        DeviceBaseManager.onLogoutComplete(nErrCode);
    }

    /**
     * Rebuilds the list under its lock. A null array leaves it empty, and null entries are logged
     * and skipped, so [A, null, B] gives [A, B] with a log for index 1. Each kept entry is also
     * stored in mAllFriendListCache by userName. That cache is not cleared here, so entries left
     * out of a newer list remain in it until destroy.
     */
    private void onBinderListChange(int nErrCode, DeviceBinderInfo[] listBinder)
    {
        synchronized (mBinderList) {
            mBinderList.clear();
            for (int i=0; listBinder!=null && i<listBinder.length; i++) {
                if (listBinder[i] == null) {
                    Log.d(TAG, "onBinderListChange: listBinder["+i+"] is null ");
                    continue;
                }
                mBinderList.add(listBinder[i]);
                DeviceBaseManager.mAllFriendListCache.put(listBinder[i].userName,listBinder[i]);
                Log.d(TAG, "onBinderListChange: username = " + listBinder[i].userName + " , remark = "+new String( listBinder[i].remark)+",nickname = "+new String(listBinder[i].nickName) + " type = " + listBinder[i].type);
            }
        }
        // Called after the lock is released. Listeners receive cloned copies, not the shared list.
        DeviceBaseManager.onBinderListChange(nErrCode, getBinderList());
    }

    private void onBinderVerify(final DeviceBinderInfo listBinder) {
        DeviceBaseManager.onBinderVerify(listBinder);
    }

    private void onQrCodeRefresh(String sUrl, int nExpire, int nStatus) {
        DeviceBaseManager.onQrCodeRefresh(sUrl, nExpire, nStatus);
    }

    private void onQrCodeScan(String sHeadUrl, String sNickName, int nStatus) {
        DeviceBaseManager.onQrCodeScan(sHeadUrl, sNickName, nStatus);
    }

    private void onTicketRefresh(String sUrl, int nExpire, int nStatus) {
        DeviceBaseManager.onTicketRefresh(sUrl, nExpire, nStatus);
    }

    /**
     * Returns DeviceSDK's location object to the native caller.
     */
    private DeviceLocationInfo onGpsCallback() {
        return DeviceSDK.getInstance().onGpsJniCallback();
    }

    /**
     * Flags 0 to 3 map to verbose, debug, info and warning. Any other value, negative ones
     * included, logs as error. Each message is written as "fileName line func msg" and then also
     * forwarded to DeviceBaseManager.
     */
    private void onGetSDKLog(int flag, String tag, String fileName, int line,
                             String func, String msg) {

        if (flag == 0)
            Log.v(tag, fileName + " " + line + " " + func + " " + msg);
        else if (flag == 1)
            Log.d(tag, fileName + " " + line + " " + func + " " + msg);
        else if (flag == 2)
            Log.i(tag, fileName + " " + line + " " + func + " " + msg);
        else if (flag == 3)
            Log.w(tag, fileName + " " + line + " " + func + " " + msg);
        else
            Log.e(tag, fileName + " " + line + " " + func + " " + msg);

        DeviceBaseManager.onGetSDKLog(flag, tag, fileName, line, func, msg);
    }

    /**
     * The boolean from DeviceSDK.onRequest goes back to the native caller, as does the one from
     * onNetworkDelayCallback.
     */
    private boolean onRequestCallback(String requestID, int protocol,
                                      XWResponseInfo rspData, byte[] conData) {
        return DeviceSDK.getInstance().onRequest(requestID, protocol, rspData, conData);
    }

    private void OnCommonRequest(String jsonRsp, int errCode, String errStr) {
        DeviceSDK.getInstance().onCommonRequest(jsonRsp, errCode, errStr);
    }

    private void onUploadData(String dataId, int nErrCode) {
        DeviceSDK.getInstance().onUploadData(dataId, nErrCode);
    }

    private boolean onNetworkDelayCallback(String requestID, long nTimeDiff) {
        return DeviceSDK.getInstance().onNetWorkDelay(requestID, nTimeDiff);
    }

    @Deprecated
    private boolean onTTSPushCallback(String requestID, XWTTSDataInfo tts) {
        return DeviceSDK.getInstance().onTTSPushData(requestID, tts);
    }

    private void onOtaCheckResult(int errCode, String respData, boolean hasNew, DeviceOTAInfo otaInfo) {
        DeviceSDK.getInstance().onOtaCheckResult(errCode,respData,hasNew,otaInfo);
    }

    private void onOtaDownLoadProgress(String url, double nPercent, double nTotalSize) {
        DeviceSDK.getInstance().onOtaDownLoadProgress(url,nPercent,nTotalSize);
    }

    private void onOtaDownLoadError(String url, int errorCode) {
        DeviceSDK.getInstance().onOtaDownLoadError(url,errorCode);
    }

    private void onOtaDownLoadComplete(String url, String filePath) {
        DeviceSDK.getInstance().onOtaDownLoadComplete(url,filePath);
    }

    /**
     * Wi-Fi name, password and nickname go to XWVoiceLinkManager.
     */
    private void onReceiveWifiInfo(String ssid, String pass, String nickname) {
        XWVoiceLinkManager.onReceiveWifiInfo(ssid, pass, nickname);
    }
    /**
     * Package-private native calls, reachable only from classes in this package.
     */
    static native DeviceBinderInfo[] fetchBinderList();
    static native DeviceBinderInfo[] getUnverifyBinderList();
    static native int eraseBinder(String username);
    static native int eraseAllBinders();
    static native int handleBinderVerify(String username, boolean accept);
    static native int updateBinderAlias(String username, String alias);
    static native int updateDeviceNickname(String nickname);
    static native int updateDeviceAvatar(String avatarFiles);
    static native int getCloudTicket(DeviceSDK.CloudTicketListener listener);
    static native int getBindTicket();
    static native int refreshQRCodeUrl();
    static native int getAccountStatus();
    static native long getUin();

    static native void reportEvent(XWEventLogInfo xwEventLogInfo);
    static native long reportUserLog(XWEventLogInfo xwEventLogInfo);
    static native void upLoadLog();

    static native void errorFeedBack(String info);

    // start network and fetch device data
    static native int startXiaoweiService();
    static native int stopXiaoweiService();
    static native int factoryReset();
    static native String getDeviceId();
    static native int deviceConfigOta();
    static native int manulSetClock();
    static native String visitLocalClocks();
    static native int maskSleepModeTemporarily();
    static native int getSleepState();
    static native String getTimingSkillResource(String url);
    static native int getIotDeviceList();
    static native DeviceProfile getDeviceProfile();

    static native XWLoginStatusInfo getXWLoginStatus(String userName);
    static native String setXWLoginStatus(XWLoginStatusInfo xwLoginStatusInfo);

    // send a request to query whether we have new ota version or not
    static native int queryOtaUpdate(String sRequestID, int nBackGround, int nConnType, int nOwnerUin);
    // start ota download service
    static native int otaDwonload(String sDownloadUrl, String sMd5, int nConnType, String sCookie);
    static native int stopOtaDownload(String url);

    // send a common request
    static native String requestCmd(String sCmd, String reqID, String params);

    static native int setGpsCallback();

    // report self play state
    static native int reportPlayState(XWPlayStateInfo info);

    // report volume change
    static native int reportVolumeChange(int nVolume);

    // set cached data
    static native int setCacheKey(String key, String value);

    // set contacts words list
    static native int setWordslist(int type, String words[]);

    // request tts data
    static native String requestProtocolTTS(long reqHandler, long ttsHandler, int requestType);

    static native String request(int cmd, byte data[], XWRequestInfo info);

    // cancel a request
    static native int cancelRequest(String seq);

    // cancel tts request
    static native void cancelTTS(String seq);

    // getting device status
    static native int checkStatus();

    // upload data list
    static native String uploadDatalist(int dataType,String data[]);

    // set device availability
    static native int setDeviceAvailability(int availability);

    // set scene arr and check
    static native int setDeviceScene(int[] scenes, String arr[]);
    static native void fillVoiceWavData(byte arr[]);
    static native int startWifiDecoder(int isSmartConfig);
    static native int stopWifiDecoder();

    // clear user status
    static native int clearUserState();

    // set the state of current contact
    static native int setUserState(XWPlayStateInfo playStateInfo);

    // get device alarm list
    static native String getDeviceAlarmList();
    static native String setDeviceAlarm(int type, String data);

    static native int enableV2A(boolean enable);

    static native long nativeSendAudioMsg(int msg_type, String data, int ret, long extras[]);

    static native long decoderCreate(String key);
    static native void decoderDecode(long decoder, byte buf[], int bufSize, int pos);
    static native void decoderDestroy(long decoder);

    /**
     * Copies under the lock, so a concurrent onBinderListChange cannot change the list mid-copy.
     * Each entry is cloned, and an entry whose clone throws CloneNotSupportedException is left out
     * of the result after its stack trace is printed.
     */
    public static ArrayList<DeviceBinderInfo> getBinderList() {
        synchronized (mBinderList) {
            ArrayList<DeviceBinderInfo> binderlist = new ArrayList<DeviceBinderInfo>(
                    mBinderList.size());
            for (DeviceBinderInfo binderInfo : mBinderList) {
                try {
                    binderlist.add((DeviceBinderInfo) binderInfo.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            return binderlist;
        }
    }

    public static native int[] getDeviceSDKVersion();


    /**
     * The return value comes from unInitDevice. The binder list, log map and friend cache are
     * already empty before that native call runs, whether it succeeds or not.
     */
    public int destroy() {
        synchronized (mBinderList) {
            mBinderList.clear();
        }
        mLogMap.clear();
        DeviceBaseManager.mAllFriendListCache.clear();
        return unInitDevice();
    }

}
