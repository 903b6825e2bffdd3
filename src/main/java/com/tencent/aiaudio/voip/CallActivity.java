/*
 * Screen for an outgoing call: it wires the hang-up button and the two OpenGL video views, then
 * follows the call through EventBus events. The invite result decides whether the screen stays;
 * rejection, a failed invite or the finish event stop DeviceCore and close it, while OnVoipTalking
 * starts audio and, unless bit 0x2 of the calltype extra is set, the receive loop in
 * VoipBaseActivity.
 */
package com.tencent.aiaudio.voip;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.tencent.aiaudio.demo1.R;
import com.tencent.audio.DeviceCore;
import com.tencent.wxmm.OpenGlRender;
import com.tencent.wxmm.OpenGlView;
import com.tencent.xiaowei.sdk.DeviceSDK;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallActivity extends VoipBaseActivity {
    @Override
    int getViewId() {
        return R.layout.activity_call;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_exitroom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does not close the screen; it stays until an OnVoipFinish, failure or
                // rejection event arrives.
                DeviceSDK.getInstance().hangUpVoipCall();
            }
        });

        remoteView = (OpenGlView) findViewById(R.id.gl_view_remote_call);
        avcHolder = remoteView.getHolder();
        // Registering the remote holder lets VoipBaseActivity create the hardware encoder when
        // this surface appears and free it when it goes.
        avcHolder.addCallback(this);
        remoteRender = new OpenGlRender(remoteView, null, 1);
        remoteView.setRenderer(remoteRender);
        remoteView.setRenderMode(0);
        remoteRender.SetDisplayMode(mIsLandscape, true);

        localView = (OpenGlView) findViewById(R.id.gl_view_local_call);
        localRender = new OpenGlRender(localView, null, 0);
        localView.setRenderer(localRender);
        localView.setRenderMode(0);
        localRender.SetDisplayMode(mIsLandscape, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceEvent(VoipEvent event) {
        Message message = event.getMessage();
        switch (message.what) {
            case VoipEvent.OnLocalInviteComplete:
                // arg1 carries the invite result: 0 keeps the screen waiting, any other value
                // stops the device and finishes.
                int result = message.arg1;

                Log.d(TAG, "OnVoipTalking errCode =" + result);
                if (result == 0) {
                    Log.d(TAG, "邀请成功");
                } else {
                    Log.e(TAG, "邀请失败");
                    DeviceCore.getInstance().stopDev();
                    this.finish();
                }
                break;

            case VoipEvent.OnLocalReceiveReject:
                Log.d(TAG, "对方拒绝接听");
                DeviceCore.getInstance().stopDev();
                this.finish();
                break;
            case VoipEvent.OnVoipTalking:
                Log.d(TAG, "OnVoipTalking");
                isTalking = true;
                DeviceCore.getInstance().startDev(this, this);
                int type = getIntent().getIntExtra("calltype", 1);

                if ((type & 0x2) != 0x2) {
                    beginGetVideoData();
                }
                break;
            case VoipEvent.OnVoipFinish:
                Log.d(TAG, "OnVoipFinish");
                // Clearing isTalking ends the receive loop and stops onCaptureData from sending.
                isTalking = false;
                DeviceCore.getInstance().stopDev();
                this.finish();
                break;
        }
    }


}
