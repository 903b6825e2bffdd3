package com.tencent.aiaudio;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.wmpf.app.WMPFApplication;

/**
 * The app's Application: WMPFApplication's IPC setup, then the device's settings.
 */
public class CommonApplication extends WMPFApplication {
    private static final String TAG = "CommonApplication";

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        PidInfoConfig.load(this);
    }

    /**
     * Shows a short toast on the main thread, whatever thread calls it.
     */
    public static void showToast(final String msg) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getAppContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
