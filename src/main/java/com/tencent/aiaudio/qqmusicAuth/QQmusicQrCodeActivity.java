/*
 * Shows a QR code obtained from the device SDK and then polls the SDK for that code's session
 * status until the status settles. refreshQrCode sets the polling flag, starts a MyThread loop and
 * asks the SDK for a new code. The response both renders the code through onRefresh and stores the
 * session id. Every 3 seconds the loop calls RefreshState, which queries that session. needRefresh
 * and currentSession are shared between the SDK callbacks and the polling thread. The screen
 * closes once the status reports an outcome.
 */
package com.tencent.aiaudio.qqmusicAuth;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.tencent.aiaudio.CommonApplication;
import com.tencent.aiaudio.activity.base.BaseActivity;
import com.tencent.aiaudio.demo1.R;
import com.tencent.xiaowei.sdk.DeviceSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class QQmusicQrCodeActivity extends BaseActivity {
    private final String TAG = "QQmusicQrCode";
    private Handler handler = null;
    private ImageView ivErcode;
    private TextView tvStatus;
    /**
     * Stays empty until the first get_qr_code response arrives, so polls made before then send
     * nothing.
     */
    private String currentSession = "";
    /**
     * Loop condition for MyThread; it is cleared on stop, on any SDK or parse error, and on any
     * nonzero state.
     */
    boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_qr_code);
        handler = new Handler();
        ivErcode = findViewById(R.id.iv_music_qr_code);
        tvStatus = findViewById(R.id.tv_music_qr_code_status);
        // A tap fetches a fresh code and session and starts another polling thread, going through
        // the handler created on the UI thread in onCreate.
        ivErcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshQrCode();
                    }
                });
            }
        });
        refreshQrCode();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen ends the polling loop once its current sleep finishes.
        needRefresh = false;
    }

    private void refreshQrCode() {
        Log.d(TAG, "refreshQrCode");
        // Must be set before the thread starts, because MyThread checks the flag first and would
        // exit at once if it were false.
        needRefresh = true;
        new Thread(new MyThread()).start();
        // The response arrives asynchronously. Its response_data field is a JSON string that is
        // parsed a second time to reach sdk_qr_code and session.
        DeviceSDK.getInstance().request("QQMUSIC", "get_qr_code", null, new DeviceSDK.OnRspListener() {
            @Override
            public void onRsp(String voiceId, int err, String json) {
                Log.d(TAG, "err = " + err + "\n" + json);
                if (err == 0) {
                    JSONObject jsonRoot = null;
                    try {
                        jsonRoot = new JSONObject(json);
                        JSONObject rsp = new JSONObject(jsonRoot.getString("response_data"));

                        String qrCode = rsp.getString("sdk_qr_code");
                        currentSession = rsp.getString("session");
                        onRefresh(qrCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        needRefresh = false;
                    }
                } else {
                    Log.e(TAG, "refreshQrCode error:" + err );
                    needRefresh = false;
                }
            }
        });
    }

    public void onRefresh(String qrCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                    // Encodes the text as a QR matrix of 150 by 150 pixels. BarcodeEncoder then
                    // turns it into a black-and-white bitmap.
                    BitMatrix bitMatrix = multiFormatWriter.encode(qrCode, BarcodeFormat.QR_CODE, 150, 150);
                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    Bitmap qrcodeBitmap = barcodeEncoder.createBitmap(bitMatrix);
                    ivErcode.setImageBitmap(qrcodeBitmap);
                    ivErcode.setVisibility(View.VISIBLE);
                } catch (WriterException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                }
            }
        });
    }

    public void RefreshState(){
        // No session yet means no query; the poll is skipped rather than failing.
        if (!currentSession.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonRoot = new JSONObject();
                    try {
                        jsonRoot.put("session", currentSession);
                        DeviceSDK.getInstance().request("QQMUSIC", "get_session_status", jsonRoot.toString(), new DeviceSDK.OnRspListener() {
                            @Override
                            public void onRsp(String voiceId, int err, String json) {
                                Log.d(TAG, "session err = " + err + "\n" + json);
                                if(err == 0){
                                    JSONObject jsonRoot = null;
                                    try {
                                        jsonRoot = new JSONObject(json);
                                        JSONObject rsp = new JSONObject(jsonRoot.getString("response_data"));

                                        // State 0 means still pending and polling continues.
                                        // States 1, 2 and 3 each show a toast and close the
                                        // activity. Any other nonzero state stops polling but
                                        // keeps the screen open.
                                        int state = rsp.getInt("state");
                                        String msg = rsp.getString("state_msg");
                                        tvStatus.setText("State:" +state+"  "+ msg);
                                        if(state!=0){
                                            needRefresh = false;
                                        }
                                        if(state==1){
                                            CommonApplication.showToast("授权成功");
                                            finish();
                                        }else if(state==2){
                                            CommonApplication.showToast("授权失败");
                                            finish();
                                        }else if(state==3){
                                            CommonApplication.showToast("取消授权");
                                            finish();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        needRefresh = false;
                                    }
                                }else {
                                    Log.e(TAG, "refreshState error:" + err );
                                    needRefresh = false;
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Only reached if building the request body fails, in which case no
                        // request is sent on this poll.
                        tvStatus.setText("Loading");
                    }
                }
            });
        }
    }

    public class MyThread implements Runnable {
        @Override
        public void run() {
            // Each pass only posts a query, and the reply comes back asynchronously, so one or two
            // replies can still arrive after the flag is cleared. With a 3000 ms sleep, about 20
            // queries are made per minute.
            while (needRefresh) {
                try {
                    RefreshState();
                    Thread.sleep(3000);

                } catch (InterruptedException e) {
                    // An interrupt only logs; the loop keeps running while needRefresh stays true.
                    e.printStackTrace();
                }

            }
        }
    }
}
