/*
 * Static entry points the native layer calls for account events; apart from the ticket callback,
 * each one only logs. getTicket stores one listener and asks XWSDKJNI for a bind ticket. When
 * onTicketRefresh arrives, it turns the relative expiry into an absolute one and passes both
 * values to that listener. The listener stays set after it is called, and mAllFriendListCache is
 * not written anywhere here.
 */
package com.tencent.xiaowei.sdk;

import android.util.Log;

import com.tencent.xiaowei.info.DeviceBinderInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The device's account side of the native SDK: binders, tickets, login and log callbacks.
 */
public class DeviceBaseManager {
    private static final String TAG = "DeviceBaseManager";

    /** Every binder seen, userName to binder. */
    public static final Map<String, DeviceBinderInfo> mAllFriendListCache =
            Collections.synchronizedMap(new HashMap<String, DeviceBinderInfo>());

    private static OnTicketRefreshListener sTicketListener;

    public interface OnTicketRefreshListener {
        /**
         * @param expireTime when the ticket expires, in seconds since the epoch
         * @param expireIn   how many seconds it stays valid
         */
        void onRefresh(String ticket, int expireTime, int expireIn);
    }

    /**
     * Asks the native layer for a bind ticket; the answer reaches the listener on the main thread.
     */
    public static int getTicket(OnTicketRefreshListener listener) {
        // Only one listener is kept, so a second getTicket before the first answer replaces it and
        // the first caller never hears back.
        sTicketListener = listener;
        return XWSDKJNI.getBindTicket();
    }

    static void onTicketRefresh(String sUrl, int nExpire, int nStatus) {
        Log.d(TAG, "onTicketRefresh: expire = " + nExpire + ", status = " + nStatus);
        OnTicketRefreshListener listener = sTicketListener;
        if (listener != null) {
            // expireTime is the current clock in seconds plus nExpire: with the clock at 1,000,000
            // s and nExpire 300, the listener gets 1,000,300 and 300. nStatus is only logged.
            listener.onRefresh(sUrl, (int) (System.currentTimeMillis() / 1000) + nExpire, nExpire);
        }
    }

    static void onLoginComplete(int nErrCode) {
        Log.d(TAG, "onLoginComplete: " + nErrCode);
    }

    static void onNetStatusChange(int netStatus) {
        Log.d(TAG, "onNetStatusChange: " + netStatus);
    }

    static void onNicNameChange(int nErrCode, String name) {
        Log.d(TAG, "onNicNameChange: " + nErrCode + ", " + name);
    }

    static void onAvatarChange(int nErrCode, String name) {
        Log.d(TAG, "onAvatarChange: " + nErrCode + ", " + name);
    }

    static void onLogoutComplete(int nErrCode) {
        Log.d(TAG, "onLogoutComplete: " + nErrCode);
    }

    static void onBinderListChange(int nErrCode, ArrayList<DeviceBinderInfo> binderList) {
        // The new list is only logged; neither it nor mAllFriendListCache is updated here.
        Log.d(TAG, "onBinderListChange: " + nErrCode + ", " + binderList.size() + " binders");
    }

    static void onBinderVerify(DeviceBinderInfo binder) {
        // binder may be null, in which case the log shows null.
        Log.d(TAG, "onBinderVerify: " + (binder == null ? null : binder.userName));
    }

    static void onQrCodeRefresh(String sUrl, int nExpire, int nStatus) {
        Log.d(TAG, "onQrCodeRefresh: " + sUrl + ", expire = " + nExpire + ", status = " + nStatus);
    }

    static void onQrCodeScan(String sHeadUrl, String sNickName, int nStatus) {
        Log.d(TAG, "onQrCodeScan: " + sNickName + ", status = " + nStatus);
    }

    static void onGetSDKLog(int flag, String tag, String fileName, int line, String func, String msg) {
        // The native layer's own log lines are re-logged at debug level under this class's tag.
        Log.d(TAG, "onGetSDKLog: level " + flag + " " + tag + " " + fileName + ":" + line + " " + func + " " + msg);
    }
}
