/*
 * Wires four buttons. Two open the BLE binding and music QR code screens, and two place a video or
 * voice call through call(). call takes the first binder from XWSDKJNI.getBinderList and asks the
 * native layer to create the call. It then opens CallActivity, passing the same call type in the
 * "calltype" extra.
 */
package com.tencent.aiaudio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tencent.aiaudio.activity.base.BaseActivity;
import com.tencent.aiaudio.bleBind.BLEBindActivity;
import com.tencent.aiaudio.demo1.R;
import com.tencent.aiaudio.qqmusicAuth.QQmusicQrCodeActivity;
import com.tencent.aiaudio.voip.CallActivity;
import com.tencent.common.VoIPDefine;
import com.tencent.xiaowei.info.DeviceBinderInfo;
import com.tencent.xiaowei.sdk.XWSDKJNI;

import java.util.List;

/**
 * The launcher screen: BLE binding, music authorisation, and calls to the first bound contact.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_ble_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, BLEBindActivity.class));
            }
        });
        findViewById(R.id.btn_music_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, QQmusicQrCodeActivity.class));
            }
        });
        findViewById(R.id.btn_video_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(VoIPDefine.TYPE_VOIP_VIDEO);
            }
        });
        findViewById(R.id.btn_voice_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(VoIPDefine.TYPE_VOIP_VOICE);
            }
        });
    }

    private void call(int callType) {
        List<DeviceBinderInfo> binders = XWSDKJNI.getBinderList();
        // With no bound contact there is no one to call, so a toast explains it and no call or
        // screen is started.
        if (binders.isEmpty()) {
            Toast.makeText(this, R.string.main_no_contact, Toast.LENGTH_LONG).show();
            return;
        }
        // Only the first binder in the list is called, whatever order the list has.
        XWSDKJNI.createVoipCall(binders.get(0).userName, "", callType);
        // The call screen receives the type under "calltype", the same extra key CommonApplication
        // uses when it opens the answer screen.
        startActivity(new Intent(this, CallActivity.class).putExtra("calltype", callType));
    }
}
