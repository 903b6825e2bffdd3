/*
 * Clicks each MainActivity button and checks which screen it starts. The call buttons need a bound
 * contact: with none, nothing starts and a toast is shown. After a faked binder-list callback adds
 * one contact, each call button starts CallActivity with its call type and posts a
 * local-invite-complete event on the EventBus.
 */
package com.tencent.aiaudio;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.aiaudio.bleBind.BLEBindActivity;
import com.tencent.aiaudio.demo1.R;
import com.tencent.aiaudio.qqmusicAuth.QQmusicQrCodeActivity;
import com.tencent.aiaudio.voip.CallActivity;
import com.tencent.aiaudio.voip.VoipEvent;
import com.tencent.common.VoIPDefine;
import com.tencent.xiaowei.info.DeviceBinderInfo;
import com.tencent.xiaowei.sdk.ShadowXWSDKJNI;
import com.tencent.xiaowei.sdk.XWSDKJNI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> inviteResults = new ArrayList<>();

    /**
     * Collects arg1 of every local-invite-complete event while this object is registered on the
     * default EventBus.
     */
    @Subscribe
    public void onVoipEvent(VoipEvent event) {
        if (event.getMessage().what == VoipEvent.OnLocalInviteComplete) {
            inviteResults.add(event.getMessage().arg1);
        }
    }

    /**
     * Idles the main looper so work posted by the click runs, then returns the next started
     * intent, or null if nothing started.
     */
    private Intent click(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        XWSDKJNI.getInstance().destroy();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(BLEBindActivity.class.getName(), click(activity, R.id.btn_ble_bind).getComponent().getClassName());
        assertEquals(QQmusicQrCodeActivity.class.getName(), click(activity, R.id.btn_music_auth).getComponent().getClassName());

        // No contact yet, so the video button starts nothing and only shows the no-contact toast.
        assertNull(click(activity, R.id.btn_video_call));
        assertEquals(app.getString(R.string.main_no_contact), ShadowToast.getTextOfLatestToast());

        // One binder with empty byte-array names is enough to count as a contact.
        DeviceBinderInfo carol = new DeviceBinderInfo();
        carol.userName = "carol";
        carol.remark = new byte[0];
        carol.nickName = new byte[0];
        // Calls the SDK's onBinderListChange through the shadow, as the native side would, with 0
        // and a one-element binder array; the idle that follows runs what it posts.
        ShadowXWSDKJNI.callBack("onBinderListChange", ClassParameter.from(int.class, 0),
                ClassParameter.from(DeviceBinderInfo[].class, new DeviceBinderInfo[]{carol}));
        shadowOf(Looper.getMainLooper()).idle();
        // Registered only around the call clicks and unregistered in finally, so a failed
        // assertion never leaves this test subscribed to the shared default bus.
        EventBus.getDefault().register(this);
        try {
            Intent video = click(activity, R.id.btn_video_call);
            assertEquals(CallActivity.class.getName(), video.getComponent().getClassName());
            assertEquals(VoIPDefine.TYPE_VOIP_VIDEO, video.getIntExtra("calltype", 0));
            Intent voice = click(activity, R.id.btn_voice_call);
            assertEquals(VoIPDefine.TYPE_VOIP_VOICE, voice.getIntExtra("calltype", 0));
            // One more idle lets any posted invite results arrive before both of them are counted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, inviteResults.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
