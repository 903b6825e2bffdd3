/*
 * Checks QQmusicQrCodeActivity's QR authorisation against the faked SDK. The code image appears,
 * clicking it fetches a new session, and the status shows the polled state. When the fake marks
 * the session as state 1, the screen toasts success and finishes. A second test resets the fake
 * mid-session; the resulting error answer clears needRefresh, and the screen stays open without
 * the waiting status.
 */
package com.tencent.aiaudio.qqmusicAuth;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.aiaudio.demo1.R;
import com.tencent.xiaowei.sdk.ShadowXWSDKJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QQmusicQrCodeActivityTest {

    /** Runs the main looper until the condition holds; polls come every 3 s. */
    private static void await(String what, Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline, because the polls run in real time: 8000 ms leaves room for two 3
        // s poll rounds.
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Sleeping between idles gives work on other threads time to post its results back to
            // the main looper.
            Thread.sleep(50);
        }
    }

    /**
     * Read by reflection; it changes whenever the screen fetches a new code.
     */
    private static String session(QQmusicQrCodeActivity activity) {
        return ReflectionHelpers.getField(activity, "currentSession");
    }

    @Test
    public void showsTheCodeAndPollsUntilAuthorised() throws Exception {
        ActivityController<QQmusicQrCodeActivity> controller =
                Robolectric.buildActivity(QQmusicQrCodeActivity.class).setup();
        final QQmusicQrCodeActivity activity = controller.get();
        final ImageView code = activity.findViewById(R.id.iv_music_qr_code);
        final TextView status = activity.findViewById(R.id.tv_music_qr_code_status);
        await("the code", () -> code.getVisibility() == View.VISIBLE);
        assertNotNull(code.getDrawable());
        String first = session(activity);

        // Clicking the code asks for a fresh one, so the test waits until the session differs from
        // the first.
        code.performClick();
        await("a new code", () -> !session(activity).equals(first));
        final String current = session(activity);
        // The status must match exactly, including the two spaces after the state number.
        await("the waiting state", () -> status.getText().toString().equals("State:0  waiting"));

        // Marking the current session as state 1 in the fake SDK is what the next poll reads as
        // authorised.
        ShadowXWSDKJNI.setSessionState(current, 1);
        await("authorised", activity::isFinishing);
        // Authorising shows the success toast text before the screen finishes.
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void anErrorAnswerStopsPolling() throws Exception {
        ActivityController<QQmusicQrCodeActivity> controller =
                Robolectric.buildActivity(QQmusicQrCodeActivity.class).setup();
        final QQmusicQrCodeActivity activity = controller.get();
        await("the code", () -> !session(activity).isEmpty());
        // Resetting the fake SDK mid-session makes the next poll get an error answer.
        ShadowXWSDKJNI.reset();
        // needRefresh going false means the polling loop has stopped.
        await("polling stopped", () -> !activity.needRefresh);
        assertFalse(activity.isFinishing());
        // After the error the status no longer shows the waiting state.
        assertNotEquals("State:0  waiting", ((TextView) activity.findViewById(R.id.tv_music_qr_code_status)).getText().toString());
        controller.pause().stop().destroy();
    }
}
