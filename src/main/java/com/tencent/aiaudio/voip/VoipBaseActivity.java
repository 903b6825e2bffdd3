/*
 * Shared base for the call screens: it owns the window setup, the two renderers, a background
 * receive thread and the video and audio paths between the camera, the OpenGL views and DeviceSDK.
 * Subclasses supply the layout and views and set isTalking from call events; that flag gates
 * sending, the receive loop and the encoder callback. Outgoing frames arrive in onCaptureData, are
 * drawn locally and then go either through the hardware encoder, when QoS reports enough
 * resources, or straight to SendVideoData. Incoming frames are polled on the receive thread by
 * beginGetVideoData and drawn on the remote view. The receive thread lives from onResume to
 * onPause, and the hardware encoder from surfaceCreated to surfaceDestroyed of the remote surface.
 */
package com.tencent.aiaudio.voip;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.audio.IDeviceCoreInterface;
import com.tencent.camera.Camera2Mgr;
import com.tencent.camera.CameraListener;
import com.tencent.mars.ilink.comm.PlatformComm;
import com.tencent.utils.VoipUtil;
import com.tencent.wxmm.AvcDecoder;
import com.tencent.wxmm.AvcEncoder;
import com.tencent.wxmm.IVEncCallBack;
import com.tencent.wxmm.OpenGlRender;
import com.tencent.wxmm.OpenGlView;
import com.tencent.wxmm.v2render;
import com.tencent.wxmm.v2stqos;
import com.tencent.xiaowei.sdk.DeviceSDK;
import com.tencent.xiaowei.sdk.XWSDKJNI;

import org.greenrobot.eventbus.EventBus;

public abstract class VoipBaseActivity extends Activity implements IDeviceCoreInterface, CameraListener, IVEncCallBack,
        SurfaceHolder.Callback {
    protected static final String TAG = "VoipActivity";
    public static final int EMethodGetQosPara = 25;
    public static final int EMethodGetRemoteHW = 26;

    abstract int getViewId();

    protected OpenGlRender remoteRender;
    protected OpenGlRender localRender;
    protected v2render render = new v2render();
    protected AvcDecoder avcDecoder = null;
    protected AvcEncoder avcEncoder = null;
    protected OpenGlView remoteView = null;
    protected OpenGlView localView = null;
    protected SurfaceHolder avcHolder = null;
    protected v2stqos stQoS = new v2stqos();
    protected boolean hwCheckSucc = true;
    protected int selfloop = 0;
    protected static final int WIDTH = 1024;
    protected static final int HEIGHT = 1024;
    /**
     * Sized for one 640x480 frame at 1.5 bytes per pixel (640*480*3/2 = 460800 bytes), the size
     * surfaceCreated gives the encoder; voipVideoPreEncProcessCloud writes the prepared frame
     * here.
     */
    protected byte[] hwEncImage = new byte[640 * 480 * 3 / 2];
    /**
     * Receive buffer of 4*1024*1024 = 4194304 bytes, filled by GetDecodeVideoData on the receive
     * thread.
     */
    protected byte[] data = new byte[4 * 1024 * 1024];
    /**
     * Written on the main thread by the event handlers and read by the loop on the receive thread,
     * hence volatile.
     */
    protected volatile boolean isTalking = false;
    public boolean mIsLandscape = false;

    public int orienOffset;

    public int mSensorOrien = 0;  // current camera sensor orientation
    public int mWindowOrien = 0;  // current window orientation
    protected HandlerThread mReceiveThread;
    protected volatile Handler mReceiveHandler;

    abstract void initView();

    private void startBackgroundThread() {
        mReceiveThread = new HandlerThread("Receive");
        mReceiveThread.start();
        // The Handler is bound to the new thread's looper, so runnables posted to it, such as the
        // receive loop, run off the main thread.
        mReceiveHandler = new Handler(mReceiveThread.getLooper());
    }

    private void stopBackgroundThread() {
        // Clearing mReceiveHandler ends the posted receive loop, so join returns while a call is
        // still talking; onResume posts the loop again.
        mReceiveHandler = null;
        mReceiveThread.quitSafely();
        try {
            mReceiveThread.join();
            // The field is cleared only after join returns; if the wait is interrupted it keeps
            // the old thread.
            mReceiveThread = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setResult(100);

        //设置窗口无标题模式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request just above has to come before setContentView, which Android
        // requires for window features.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //隐藏虚拟导航键
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        setContentView(getViewId());

        PlatformComm.init(getApplicationContext(), new Handler(Looper.getMainLooper()));

        // mIsLandscape is set before initView because the subclasses pass it to SetDisplayMode
        // there.
        mIsLandscape = this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        initView();

        /** 获取来电的类型 */
        int type = getIntent().getIntExtra("calltype", 1);

        // With the default calltype of 1, bit 0x2 is clear, so the camera is set up; a value such
        // as 2 or 3 skips it, and onDestroy and the video paths check the same bit.
        if ((type & 0x2) != 0x2) {
            // 初始化 CameraMgr. 第一个参数是context,第二个参数是接口
            Camera2Mgr.getInstance().init(this, this);
            mSensorOrien = Camera2Mgr.getInstance().getCurrentOrientation();
        }

        // Registration lets the subclasses' @Subscribe onServiceEvent methods receive VoipEvent
        // posts; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mWindowOrien = getWindowManager().getDefaultDisplay().getRotation();   // current window angle
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        int type = getIntent().getIntExtra("calltype", 1);
        if ((type & 0x2) != 0x2) {
            Camera2Mgr.getInstance().unInit();
        }
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        remoteRender.onStarted();
        localRender.onStarted();
        startBackgroundThread();
        // startBackgroundThread must run first, as beginGetVideoData returns early while
        // mReceiveHandler is null; this restarts the loop that onPause ended if the call is still
        // talking.
        if (isTalking && (getIntent().getIntExtra("calltype", 1) & 0x2) != 0x2) {
            beginGetVideoData();
        }
    }

    @Override
    protected void onPause() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        remoteRender.onStoped();
        localRender.onStoped();
        stopBackgroundThread();
        super.onPause();
    }

    protected void beginGetVideoData() {
        // While the activity is paused mReceiveHandler is null; onResume starts the loop then.
        if (mReceiveHandler == null) {
            return;
        }
        mReceiveHandler.post(new Runnable() {
            @Override
            public void run() {
                int iDecodeLen = 0;
                XWSDKJNI.VideoInfo videoInfo;
                // Polls roughly every 23 ms (about 43 times a second) until isTalking goes false or
                // the activity pauses. A negative length means no frame was ready.
                while (isTalking && mReceiveHandler != null) {
                    iDecodeLen = DeviceSDK.getInstance().GetDecodeVideoData(data);
                    if (iDecodeLen >= 0) {
                        videoInfo = DeviceSDK.getInstance().getVideoInfo();
                        if (videoInfo.len > 0) {
                            // The incoming picture is treated as if from a 90-degree sensor; e.g.
                            // if getShouldRotate returns 270, rotateFlag is 270/90%4 = 3, shifted
                            // left by 2 to 12, and drawFrame gets 13.
                            int angle = VoipUtil.getShouldRotate(90, mWindowOrien);
                            int rotateFlag = angle / 90 % 4;
                            rotateFlag <<= 2;
                            remoteRender.drawFrame(data, videoInfo.w, videoInfo.h, rotateFlag + 1);
                        }
                    } else {
                        Log.v(TAG, "not get video");
                    }

                    try {
                        Thread.sleep(23);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /// video data send

    /**
     * 获取到相机数据的回调，并且发送数据到远端
     *
     * @param width  宽
     * @param height 高
     * @param data   数据
     */
    @Override
    public void onCaptureData(int width, int height, byte[] data) {
        /** 发送对应的 旋转角度*/
        int iOrientation = mSensorOrien;
        int rotation = mWindowOrien;
        // Local preview is drawn for every frame even before the call is talking; e.g. an angle of
        // 90 gives rotateFlag 1<<2 = 4 and a draw flag of 19+4 = 23.
        int angle = VoipUtil.getShouldRotate(iOrientation, rotation);
        int rotateFlag = angle / 90 % 4;
        rotateFlag <<= 2;
        localRender.drawFrame(data, width, height, 19 + rotateFlag);
        if (!isTalking) {
            return;
        }

        int ret = 0;
        boolean isHW = false;
        if ((hwCheckSucc == true) && (avcEncoder != null)) {
            // Command 25 fills stQoS.s2p; a negative return skips the hardware path for this
            // frame.
            ret = setVoipAppCmd(EMethodGetQosPara, stQoS.s2p, stQoS.s2p.length);
            if (ret >= 0) {
                stQoS.parseS2PData();
                stQoS.printS2P();
                if (stQoS.cResolution >= 6)      // 资源充足，使用硬编码
                {
                    // The input length is the 1.5-bytes-per-pixel frame size, e.g. 640x480 gives
                    // 460800; the flag is 7, or 7+0x20 = 39 when the sensor orientation is 270,
                    // the same flag the software path uses.
                    ret = DeviceSDK.getInstance().voipVideoPreEncProcessCloud(data, width * height * 3 / 2, width, height, 7 + (iOrientation == 270 ? 0x20 : 0), hwEncImage);
                    if (ret >= 0) {
                        XWSDKJNI.HWEncInfo wi = DeviceSDK.getInstance().getHWEncInfo();
                        Log.d(TAG, "w = " + wi.w + " h = " + wi.h);

                        // make QoS has change
                        avcEncoder.DoQosSvrCtrl(stQoS);

                        isHW = true;
                        // This activity was passed to the encoder as its IVEncCallBack, and
                        // videoEncodeToSend is where that callback sends encoded data.
                        ret = avcEncoder.DoMediacodecEnc(hwEncImage, wi.w, wi.h);
                        if (ret < 0) {
                            // Dropping the encoder sends every later frame down the SendVideoData
                            // path below.
                            avcEncoder.UninitHWEncoder();
                            avcEncoder = null;
                            Log.e(TAG, "avcEncoder encoder err = " + ret);
                        }
                    }
                }
            }
        }

        // Reached when the hardware path is unavailable, QoS gives a cResolution under 6, or
        // preprocessing fails; the raw camera frame is sent as it is.
        if (isHW == false) {
            ret = DeviceSDK.getInstance().SendVideoData(data, data.length, width, height, 7 + ((iOrientation == 270) ? 0x20 : 0));
        }

        Log.d(TAG, "send " + ret + " len = " + data.length + " " + width + " X " + height + "  ori = " + iOrientation + "isHW = " + isHW);
    }

    /**
     * Audio callbacks of IDeviceCoreInterface, relayed to the SDK with its return value passed
     * back unchanged.
     */
    @Override
    public int onGetAudioData(byte[] data, int size) {
        return DeviceSDK.getInstance().GetAudioData(data, size);
    }

    @Override
    public int onSendAudioData(byte[] data, int len, int spen) {
        return DeviceSDK.getInstance().SendAudioData(data, len, spen);
    }

    @Override
    public int videoEncodeToSend(byte[] in, int size, int width, int height, int format) {
        // Returns 0 without sending when the call is not talking, so encoder output after hang-up
        // is dropped.
        if (isTalking) {

            int ret = DeviceSDK.getInstance().SendVideoData(in, size, width, height, format);
            Log.d(TAG, "videoEncodeToSend w = " + width + " h = " + height + " f = " + format + " len = " + size);

            // With selfloop at 1 each sent frame is copied to a fresh array and fed to the decoder
            // made in surfaceCreated on the remote surface, then the thread sleeps 23 ms; selfloop
            // starts at 0.
            if (1 == selfloop) {
                /* x 通话本端作为接收方 */
                if (size > 0) {
                    int angle = VoipUtil.getShouldRotate(90, mWindowOrien);
                    int rotateFlag = angle / 90 % 4;
                    rotateFlag <<= 2;
                    Log.d(TAG, "GetDecodeVideoData, size:" + width + " x " + height + ", mWindowOrien = " + mWindowOrien + " dispAngle = " + rotateFlag);
                    if (avcDecoder != null) {
                        byte[] frame = new byte[size];
                        System.arraycopy(in, 0, frame, 0, size);
                        avcDecoder.DoMediacodecDec(frame, height, true);
                    }

                } else {
                    Log.v(TAG, "not get video");
                }

                try {
                    Thread.sleep(23);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return ret;
        }
        return 0;
    }

    /**
     * 调用set命令
     */
    public int setVoipAppCmd(int cmd, byte[] bBuff, int len) {
        // Callers read a negative return as failure, as onCaptureData does for the QoS query.
        int ret = DeviceSDK.getInstance().setVoipAppCmd(cmd, bBuff, len);
        Log.d(TAG, "setAppCmd: cmd = " + cmd + " len = " + len + " rt = " + ret);
        return ret;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The null check keeps a second surfaceCreated from building another encoder while one
        // exists; surfaceDestroyed clears it so the next surface gets a new one.
        if ((hwCheckSucc == true) && (avcEncoder == null)) {
            Log.d(TAG, "create avcEncoder begin");

            if (1 == selfloop) {
                // Self-test
                avcDecoder = new AvcDecoder(holder.getSurface(), "dec_700", "avc");
                avcDecoder.start();
            }

            int w = 640;
            int h = 480;
            int frameRate = 24;
            int mBitrate = 600;                // k bps
            String fname = "enc_1000";
            String mediaType = "video/avc";    //  video/hevc used in H.265
            // 640x480 at 24 fps and 600 kbps, matching the hwEncImage size.
            avcEncoder = new AvcEncoder(w, h, frameRate, mBitrate, fname, mediaType, this);
            byte[] bRemoteHW = new byte[4];
            // Preset to 0 so the encoder sees 0 if command 26 leaves the buffer untouched; only
            // the first byte is passed on.
            bRemoteHW[0] = 0;
            setVoipAppCmd(EMethodGetRemoteHW, bRemoteHW, 4);
            Log.d(TAG, "InitHWEncoder remoteHW: " + bRemoteHW[0] + bRemoteHW[1] + bRemoteHW[2] + bRemoteHW[3]);
            int ret = avcEncoder.InitHWEncoder(bRemoteHW[0]);
            if (ret < 0) {
                // With no encoder, onCaptureData sends raw frames through SendVideoData.
                avcEncoder = null;
                Log.e(TAG, "avcEncoder init fail! ret = " + ret + " HW = " + bRemoteHW[0]);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (avcDecoder != null) {
            avcDecoder.StopThread();
            avcDecoder.interrupt();
        }
        if (avcEncoder != null) {
            avcEncoder.UninitHWEncoder();
            // Nulling the encoder sends capture back to the software path and lets surfaceCreated
            // rebuild it.
            avcEncoder = null;
        }
    }


}
