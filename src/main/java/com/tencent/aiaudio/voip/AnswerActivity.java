/*
 * Screen for an incoming call: it wires the hang-up and accept buttons to DeviceSDK, sets up the
 * remote and local OpenGL views that VoipBaseActivity draws into, and reacts to call-state events
 * posted on the EventBus. Answering only asks the SDK; the call really starts when an
 * OnVoipTalking event arrives, which turns on isTalking, starts DeviceCore audio and, for calls
 * with video, the receive loop. Failure, rejection and finish events stop DeviceCore and close the
 * activity.
 */
package com.tencent.aiaudio.voip;

import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.tencent.aiaudio.demo1.R;
import com.tencent.audio.DeviceCore;
import com.tencent.audio.IDeviceCoreInterface;
import com.tencent.camera.CameraListener;
import com.tencent.wxmm.IVEncCallBack;
import com.tencent.wxmm.OpenGlRender;
import com.tencent.wxmm.OpenGlView;
import com.tencent.xiaowei.sdk.DeviceSDK;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswerActivity extends VoipBaseActivity implements IDeviceCoreInterface, CameraListener, IVEncCallBack,
        SurfaceHolder.Callback {

    @Override
    int getViewId() {
        return R.layout.activity_answer;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_exitroom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hanging up while talking leaves the screen open; the OnVoipFinish handler clears
                // isTalking and closes it. Before talking starts, the click closes the screen
                // itself.
                DeviceSDK.getInstance().hangUpVoipCall();
                if (!isTalking) {
                    finish();
                }
            }
        });

        findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceSDK.getInstance().answerVoipCall();
                // Hiding the accept button keeps answerVoipCall from being sent a second time.
                AnswerActivity.this.findViewById(R.id.btn_accept).setVisibility(View.GONE);
            }
        });

        remoteView = (OpenGlView) findViewById(R.id.gl_view_remote_answer);
        avcHolder = remoteView.getHolder();
        // Only the remote view's holder reports to this activity, so the base class builds and
        // frees the hardware encoder with this surface.
        avcHolder.addCallback(this);
        remoteRender = new OpenGlRender(remoteView, null, 1);
        remoteView.setRenderer(remoteRender);
        remoteView.setRenderMode(0);
        remoteRender.SetDisplayMode(mIsLandscape, true);

        localView = (OpenGlView) findViewById(R.id.gl_view_local_answer);
        localRender = new OpenGlRender(localView, null, 0);
        localView.setRenderer(localRender);
        localView.setRenderMode(0);
        localRender.SetDisplayMode(mIsLandscape, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceEvent(VoipEvent event) {
        Message message = event.getMessage();
        switch (message.what) {
            case VoipEvent.OnRemoteJoinRoomSuccess:
                Log.e(TAG, "OnRemoteJoinRoomSuccess");
                Toast.makeText(this, "加入房间成功", Toast.LENGTH_LONG).show();
                break;
            case VoipEvent.OnRemoteJoinRoomFail:
                Log.e(TAG, "OnRemoteJoinRoomFail");
                Toast.makeText(this, "加入房间失败", Toast.LENGTH_LONG).show();
                DeviceCore.getInstance().stopDev();
                this.finish();
                break;
            case VoipEvent.OnRemoteReceiveReject:
                Log.e(TAG, "OnRemoteReceiveReject");
                Toast.makeText(this, "对方取消了", Toast.LENGTH_LONG).show();
                DeviceCore.getInstance().stopDev();
                this.finish();
            case VoipEvent.OnVoipFinish:
                Log.e(TAG, "OnVoipFinish");
                isTalking = false;
                DeviceCore.getInstance().stopDev();
                this.finish();
                break;
            case VoipEvent.OnVoipTalking:
                Log.d(TAG, "OnVoipTalking");
                // isTalking must be true before beginGetVideoData, since the receive loop stops as
                // soon as it reads false.
                isTalking = true;
                DeviceCore.getInstance().startDev(this, this);
                int type = getIntent().getIntExtra("calltype", 1);

                if ((type & 0x2) != 0x2) {
                    beginGetVideoData();
                }
                break;

        }
    }

}
