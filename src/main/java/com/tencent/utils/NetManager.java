/*
 * Sorts the device's active connection into one of the integer codes declared below, looking it up
 * through the application context's connectivity service. One instance is created on first request
 * and then reused. getNetType keeps no state, so each call queries the system afresh.
 */
package com.tencent.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.tools.ILinkIMApplicationContext;

public class NetManager {
    private static final String TAG = "NetManager";

    public static final int VOIP_MSG_ID = 59998;
    public static final int ENet2G = 1;
    public static final int ENetNotWIFI = 2;
    public static final int ENet3G = 3;
    public static final int ENetWIFI = 4;
    public static final int ENet4G = 5;
    public static final int ENetNULL = 0;

    private static NetManager instance;

    private NetManager() {
    }

    /**
     * The instance is created on the first call, and later calls return that same object.
     */
    public static NetManager getInstance() {
        if (instance == null) {
            instance = new NetManager();
        }
        return instance;
    }

    /**
     * Wi-Fi gives ENetWIFI. Mobile gives ENet2G for GPRS or EDGE, ENet4G for LTE, and ENet3G for
     * subtypes from UMTS up to just below LTE. Other subtypes at or below LTE give ENet2G, so
     * NETWORK_TYPE_UNKNOWN (0) maps to ENet2G, and subtypes above LTE give ENet3G.
     */
    public int getNetType() {
        int type;
        try {
            ConnectivityManager connectionManager =
                    (ConnectivityManager) ILinkIMApplicationContext.getContext()
                            .getSystemService(
                                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
            // With no active network, the method returns ENetNotWIFI, the same code used for
            // connections that are neither Wi-Fi nor mobile.
            if (networkInfo == null) {
                type = ENetNotWIFI;
            } else {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = ENetWIFI;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS) {
                        type = ENet2G;
                    } else if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
                        type = ENet2G;
                    } else if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
                        type = ENet4G;
                    } else if (networkInfo.getSubtype() >= TelephonyManager.NETWORK_TYPE_UMTS
                            && networkInfo.getSubtype()
                            < TelephonyManager.NETWORK_TYPE_LTE) {
                        //不能准确判断3G还是4G
                        type = ENet3G;
                    } else if (networkInfo.getSubtype()
                            <= TelephonyManager.NETWORK_TYPE_LTE) {
                        type = ENet2G;
                    } else {
                        type = ENet3G;
                    }
                } else {
                    type = ENetNotWIFI;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            return ENetNotWIFI;
        }
        return type;
    }
}
