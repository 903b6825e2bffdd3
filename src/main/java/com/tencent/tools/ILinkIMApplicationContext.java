/*
 * Gives code in this package the application Context held by WMPFApplication.
 */
package com.tencent.tools;

import android.content.Context;

import com.tencent.wmpf.app.WMPFApplication;

public class ILinkIMApplicationContext {

    public static Context getContext() {
        return WMPFApplication.getAppContext();
    }
}
