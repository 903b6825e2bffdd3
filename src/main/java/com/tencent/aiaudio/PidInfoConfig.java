/*
 * Loads sn and licence from the asset pid_info.properties into static fields. CommonApplication
 * calls load once at start, so code that reads them earlier gets the initial empty values.
 */
package com.tencent.aiaudio;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The device's serial number and licence, read from the settings file shipped in the assets.
 */
public class PidInfoConfig {
    private static final String TAG = "PidInfoConfig";
    private static final String CONFIG_FILE = "pid_info.properties";

    public static String sn = "";
    public static String licence = "";

    public static void load(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (IOException e) {
            Log.e(TAG, "load " + CONFIG_FILE + " failed", e);
        }
        sn = properties.getProperty("sn", "");
        licence = properties.getProperty("licence", "");
    }
}
