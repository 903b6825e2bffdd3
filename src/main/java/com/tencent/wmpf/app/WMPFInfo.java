/*
 * Static version lookups: a fixed client SDK version, and the SDK version that the installed
 * com.tencent.wmpf package publishes in its manifest metadata. getWMPFVersion first checks that
 * the package is installed, then reads the metadata key, and returns 0 when the package is absent,
 * the key is missing or the lookup throws. Both lookups go through WMPFApplication.getAppContext,
 * so the application context must already be attached.
 */
package com.tencent.wmpf.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.ipcinvoker.tools.Log;

public class WMPFInfo {
    private static final String TAG = "WMPFCLI.WMPFInfo";
    private static final String WMPF_APP_PACKAGE_NAME = "com.tencent.wmpf";
    private static final int INVALID_VERSION = 0;

    private static final int CLIENT_VERSION = 0x2F010100;

    public static int getClientVersion() {
        return CLIENT_VERSION;
    }

    public static String getClientVersionName() {
        // Formats as eight upper-case hex digits, giving "0x2F010100".
        return String.format("0x%08X", CLIENT_VERSION);
    }

    public static int getWMPFVersion() {
        if (!isWMPFAppInstalled()) {
            return INVALID_VERSION;
        }

        try {
            ApplicationInfo info = WMPFApplication.getAppContext().getPackageManager().getApplicationInfo(WMPF_APP_PACKAGE_NAME,
                    PackageManager.GET_META_DATA);
            // A null metaData bundle throws here and is caught below, so the result is still 0.
            return info.metaData.getInt("com.tencent.wmpf.BuildInfo.WMPF_CLI_SDK_VERSION", INVALID_VERSION);
        } catch (Exception e) {
            Log.e(TAG, "getWMPFVersion:%s", e);
        }

        return INVALID_VERSION;
    }

    private static boolean isWMPFAppInstalled() {
        PackageInfo pkgInfo;
        try {
            // Used only as a presence check; the signatures requested are not inspected.
            pkgInfo = WMPFApplication.getAppContext().getPackageManager().getPackageInfo(WMPF_APP_PACKAGE_NAME, PackageManager.GET_SIGNATURES);
            if (pkgInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "isWMPFAppInstalled:%s NameNotFoundException", e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, "isWMPFAppInstalled:%s", e);
            return false;
        }

        // Reached only when getPackageInfo returned null without throwing.
        return false;
    }
}
