package com.tencent.xiaowei.sdk;

import android.util.Log;

/**
 * Wi-Fi settings that the phone sends to the device by sound.
 */
public class XWVoiceLinkManager {
    private static final String TAG = "XWVoiceLinkManager";

    static void onReceiveWifiInfo(String ssid, String pass, String nickname) {
        Log.d(TAG, "onReceiveWifiInfo: ssid = " + ssid + ", nickname = " + nickname);
    }
}
