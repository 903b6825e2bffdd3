/*
 * Exercises the VoIP call screens against HostDevices' fake camera and codec and ShadowXWSDKJNI's
 * fake SDK, which records sent audio and video and hands sent video back as received frames.
 * Frames enter through the camera's preview callback and are checked in the local render, in the
 * SDK's sent buffer and, once a receive loop picks them up, in the remote render. The tests cover
 * an incoming video call, outgoing call events, pause and resume while talking, a voice call with
 * no camera, and hardware encoding switched by the QoS resolution.
 */
package com.tencent.aiaudio.voip;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.tencent.aiaudio.HostDevices;
import com.tencent.aiaudio.demo1.R;
import com.tencent.camera.Camera2Mgr;
import com.tencent.common.VoIPDefine;
import com.tencent.wxmm.OpenGlRender;
import com.tencent.xiaowei.sdk.ShadowXWSDKJNI;
import com.tencent.xiaowei.sdk.XWSDKJNI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
    /**
     * 640x480 preview; one 4:2:0 frame takes W*H*3/2 = 460800 bytes.
     */
    private static final int W = 640;
    private static final int H = 480;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts with the fake devices installed and the fake SDK state cleared.
        HostDevices.install(app);
        ShadowXWSDKJNI.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike idle(), this waits in real time for other threads such as the receive loop and audio,
     * checking every 10 ms for up to 5 s; it never runs the main looper.
     */
    private static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /**
     * A fixed fill of i*31+seed cut to a byte, so frames with different seeds differ and each byte
     * can be checked.
     */
    private static byte[] frame(int seed) {
        byte[] frame = new byte[W * H * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) (i * 31 + seed);
        }
        return frame;
    }

    /**
     * The last frame handed to the render, or null until one has been drawn.
     */
    private static byte[] drawn(OpenGlRender render) {
        return ReflectionHelpers.getField(render, "mFrame");
    }

    /**
     * Feeds a frame as if the open camera produced it, so it needs Camera2Mgr to hold an open
     * camera, which only video calls have.
     */
    private static void capture(byte[] frame) {
        Camera camera = ReflectionHelpers.getField(Camera2Mgr.getInstance(), "camera");
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /**
     * setup() takes the screen through create, start and resume with the call type in the calltype
     * extra.
     */
    private static <T extends VoipBaseActivity> ActivityController<T> open(Class<T> screen, int callType) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("calltype", callType)).setup();
    }

    /**
     * Calls the named SDK callback as the native side would, then idles so whatever it posts runs.
     */
    private static void callBack(String method, ClassParameter<?>... args) {
        ShadowXWSDKJNI.callBack(method, args);
        idle();
    }

    @Test
    public void incomingVideoCallTalksAndHangsUp() throws Exception {
        // A fake video invite from alice must start AnswerActivity with the video call type.
        ShadowXWSDKJNI.inviteFrom("alice", VoIPDefine.TYPE_VOIP_VIDEO);
        idle();
        Intent invite = shadowOf(app).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(VoIPDefine.TYPE_VOIP_VIDEO, invite.getIntExtra("calltype", 0));

        ActivityController<AnswerActivity> controller = Robolectric.buildActivity(AnswerActivity.class, invite).setup();
        final AnswerActivity activity = controller.get();
        // A video answer screen opens the front camera and takes its sensor orientation from it.
        assertEquals(HostDevices.FRONT_CAMERA_ID, ShadowCamera.getLastOpenedCameraId());
        assertEquals(HostDevices.FRONT_CAMERA_ORIENTATION, activity.mSensorOrien);

        // Accepting hides the accept button and starts talking.
        activity.findViewById(R.id.btn_accept).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_accept).getVisibility());
        assertTrue(activity.isTalking);

        final byte[] frame = frame(1);
        capture(frame);
        // A captured frame reaches the local render and the SDK's send path unchanged before
        // capture returns.
        assertArrayEquals(frame, drawn(activity.localRender));
        assertArrayEquals(frame, ShadowXWSDKJNI.sentVideo());
        await("the echoed frame drawn", () -> drawn(activity.remoteRender) != null);
        byte[] remote = drawn(activity.remoteRender);
        // Compared over frame.length only, so the remote buffer may be longer than one frame.
        for (int i = 0; i < frame.length; i++) {
            assertEquals(frame[i], remote[i]);
        }
        assertEquals(W, XWSDKJNI.getVideoInfo().w);
        // Audio must be both sent and played before hanging up.
        await("audio both ways", () -> ShadowXWSDKJNI.sentAudio() != null && ShadowXWSDKJNI.playedAudio() > 0);

        activity.findViewById(R.id.btn_exitroom).performClick();
        idle();
        assertFalse(activity.isTalking);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the screen releases the camera, leaving Camera2Mgr's camera field null.
        assertNull(ReflectionHelpers.getField(Camera2Mgr.getInstance(), "camera"));
    }

    @Test
    public void outgoingCallFollowsItsEvents() throws Exception {
        ActivityController<CallActivity> controller = open(CallActivity.class, VoIPDefine.TYPE_VOIP_VIDEO);
        CallActivity call = controller.get();
        // Creating the call after the screen opened does not close it; only later events decide.
        XWSDKJNI.createVoipCall("bob", "", VoIPDefine.TYPE_VOIP_VIDEO);
        idle();
        assertFalse(call.isFinishing());
        callBack("onVoipTalking");
        assertTrue(call.isTalking);
        call.findViewById(R.id.btn_exitroom).performClick();
        idle();
        assertFalse(call.isTalking);
        assertTrue(call.isFinishing());
        controller.pause().stop().destroy();

        ActivityController<CallActivity> failed = open(CallActivity.class, VoIPDefine.TYPE_VOIP_VOICE);
        // Invite result 211 closes the screen at once, while 0 keeps it open until onVoipCancel
        // arrives.
        callBack("onVoipInviteResult", ClassParameter.from(int.class, 211));
        assertTrue(failed.get().isFinishing());
        failed.pause().stop().destroy();

        ActivityController<CallActivity> rejected = open(CallActivity.class, VoIPDefine.TYPE_VOIP_VOICE);
        callBack("onVoipInviteResult", ClassParameter.from(int.class, 0));
        assertFalse(rejected.get().isFinishing());
        callBack("onVoipCancel", ClassParameter.from(boolean.class, false));
        assertTrue(rejected.get().isFinishing());
        rejected.pause().stop().destroy();
    }

    @Test
    public void aCallGoesOnAcrossPauseAndResume() throws Exception {
        ActivityController<CallActivity> controller = open(CallActivity.class, VoIPDefine.TYPE_VOIP_VIDEO);
        final CallActivity call = controller.get();
        // Talking can begin while the screen is paused; after resume the receive loop must still
        // draw remote frames.
        controller.pause();
        callBack("onVoipTalking");
        assertTrue(call.isTalking);
        controller.resume();
        capture(frame(6));
        await("the remote frame drawn after resume", () -> drawn(call.remoteRender) != null);

        // Pausing must end the receive loop while the call still talks; the watchdog ends a hang.
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(3000);
                call.isTalking = false;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        watchdog.start();
        // pause() must return while isTalking is still true.
        controller.pause();
        watchdog.interrupt();
        // Had pause blocked, the watchdog would have cleared isTalking after 3 s, so a hang shows
        // up here as false rather than a stuck test.
        assertTrue("pausing a talking call hung", call.isTalking);
        // Cleared so the next wait proves that a restarted loop drew a fresh frame, not the one
        // drawn before the pause.
        ReflectionHelpers.setField(call.remoteRender, "mFrame", null);
        controller.resume();
        await("the receive loop back after resume", () -> drawn(call.remoteRender) != null);

        call.findViewById(R.id.btn_exitroom).performClick();
        idle();
        controller.pause().stop().destroy();
    }

    @Test
    public void voiceCallOpensNoCameraAndNoReceiveLoop() throws Exception {
        ActivityController<AnswerActivity> controller = open(AnswerActivity.class, VoIPDefine.TYPE_VOIP_VOICE);
        AnswerActivity activity = controller.get();
        // A voice call opens no camera.
        assertNull(ReflectionHelpers.getField(Camera2Mgr.getInstance(), "camera"));
        // Sends a frame straight to the SDK so there is video to receive; a voice call must still
        // draw none.
        XWSDKJNI.SendVideoData(frame(2), W * H * 3 / 2, W, H, 7);

        activity.findViewById(R.id.btn_accept).performClick();
        idle();
        assertTrue(activity.isTalking);
        // 200 ms of real time gives any receive loop the chance to draw, had one started.
        Thread.sleep(200);
        assertNull(drawn(activity.remoteRender));

        activity.findViewById(R.id.btn_exitroom).performClick();
        idle();
        controller.pause().stop().destroy();
    }

    @Test
    public void framesGoThroughTheHardwareEncoderWhenQosAllows() throws Exception {
        HostDevices.installAvcEncoder();
        ActivityController<CallActivity> controller = open(CallActivity.class, VoIPDefine.TYPE_VOIP_VIDEO);
        CallActivity call = controller.get();
        // Called by hand to build the hardware encoder from the call's surface holder.
        call.surfaceCreated(call.avcHolder);
        assertNotNull(call.avcEncoder);
        callBack("onVoipTalking");

        // The codec's first answer is its output format; frames come out from the second on.
        capture(frame(3));
        byte[] second = frame(4);
        capture(second);
        // Sent data is ENCODER_BUFFER_SIZE long and each byte is the complement of the second
        // frame's byte, so it came from the fake encoder, not the raw frame.
        byte[] sent = ShadowXWSDKJNI.sentVideo();
        assertEquals(HostDevices.ENCODER_BUFFER_SIZE, sent.length);
        for (int i = 0; i < sent.length; i++) {
            assertEquals((byte) ~second[i], sent[i]);
        }
        assertEquals(W, XWSDKJNI.getHWEncInfo().w);

        // With QoS resolution 5, a captured frame is sent raw even though the encoder exists.
        ShadowXWSDKJNI.qosResolution = 5;
        byte[] raw = frame(5);
        capture(raw);
        assertArrayEquals(raw, ShadowXWSDKJNI.sentVideo());

        ShadowXWSDKJNI.qosResolution = 6;
        // Destroying and recreating the surface drops and rebuilds the encoder; at resolution 6
        // the second frame after the rebuild is encoded again.
        call.surfaceDestroyed(call.avcHolder);
        assertNull(call.avcEncoder);
        call.surfaceCreated(call.avcHolder);
        assertNotNull(call.avcEncoder);
        capture(frame(6));
        byte[] again = frame(7);
        capture(again);
        assertEquals((byte) ~again[0], ShadowXWSDKJNI.sentVideo()[0]);

        // The call is finished before the surface goes, and the surface before the screen is
        // destroyed.
        callBack("onVoipFinish");
        call.surfaceDestroyed(call.avcHolder);
        controller.pause().stop().destroy();
    }
}
