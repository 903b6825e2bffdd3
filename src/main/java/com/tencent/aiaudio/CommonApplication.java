package com.tencent.aiaudio;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.aiaudio.voip.AnswerActivity;
import com.tencent.aiaudio.voip.VoipEvent;
import com.tencent.wmpf.app.WMPFApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's Application: WMPFApplication's IPC setup, then the device's settings; it opens the
 * answer screen when a call comes in.
 */
public class CommonApplication extends WMPFApplication {
    private static final String TAG = "CommonApplication";

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        PidInfoConfig.load(this);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoipEvent(VoipEvent event) {
        if (event.getMessage().what == VoipEvent.OnReceiveVoipInvite) {
            Intent intent = new Intent(this, AnswerActivity.class);
            intent.putExtra("calltype", event.getMessage().arg1);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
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
