/*
 * Sends each WMPF request type through the IPC invoker to a service app installed under
 * Robolectric and checks each answer. Calls go through send, which queues an asynchronous call,
 * idles the main looper so the callback runs, and returns the single response. The first test
 * covers a successful reply from every supported task. The second covers refusals for a missing
 * package token, a forged invoke token, a request without a base request, and a task class the
 * service does not handle.
 */
package com.tencent.wmpf.cli.task;

import android.app.Application;
import android.os.Looper;

import com.tencent.mm.ipcinvoker.IPCInvokeCallback;
import com.tencent.mm.ipcinvoker.IPCInvoker;
import com.tencent.wmpf.WMPFServiceApp;
import com.tencent.wmpf.cli.task.pb.WMPFBaseRequestHelper;
import com.tencent.wmpf.cli.task.pb.WMPFIPCInvoker;
import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;
import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;
import com.tencent.wmpf.proto.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WMPFTasksTest {
    /**
     * Robolectric's application, into which the tests install the service app or its service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A task that the service app has no implementation for. */
    public static class UnsupportedTask extends WMPFAsyncInvokeTask<UnsupportedTask, WMPFPreloadRuntimeRequest, WMPFPreloadRuntimeResponse> {
    }

    /**
     * Attaches the base request built by WMPFBaseRequestHelper.checked, which every task in the
     * first test accepts; the second test alters it to provoke refusals.
     */
    private static <T extends WMPFRequest> T checked(T request) {
        request.baseRequest = WMPFBaseRequestHelper.checked();
        return request;
    }

    /**
     * Asserts the call was queued, runs pending main looper work and expects exactly one callback;
     * the cast to R is unchecked, so the caller must name the response type that matches the task.
     */
    @SuppressWarnings("unchecked")
    private static <R extends WMPFResponse> R send(WMPFRequest request, Class<? extends WMPFAsyncInvokeTask> task) {
        final List<WMPFResponse> answers = new ArrayList<>();
        assertTrue(WMPFIPCInvoker.invokeAsync(request, task, new IPCInvokeCallback<WMPFResponse>() {
            @Override
            public void onCallback(WMPFResponse data) {
                answers.add(data);
            }
        }));
        // Runs queued main looper work so that the asynchronous callback has fired before answers
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        return (R) answers.get(0);
    }

    @Test
    public void eachTaskIsAnsweredByTheServiceApp() {
        // install, unlike installService in the other test, also supplies the package token, so
        // checked requests are accepted.
        WMPFServiceApp.install(app);

        WMPFActivateDeviceRequest activate = checked(new WMPFActivateDeviceRequest());
        activate.deviceId = "device-1";
        activate.signature = "sig";
        WMPFActivateDeviceResponse activated = send(activate, IPCInvokerTask_ActivateDevice.class);
        assertEquals(0, activated.baseResponse.ret);
        // A successful activation returns a non-empty invoke token.
        assertFalse(activated.invokeToken.isEmpty());

        WMPFAuthorizeRequest authorize = checked(new WMPFAuthorizeRequest());
        authorize.appId = "wx01";
        authorize.scope = "snsapi_userinfo";
        authorize.ticket = "t1";
        WMPFAuthorizeResponse authorized = send(authorize, IPCInvokerTask_Authorize.class);
        assertEquals(0, authorized.baseResponse.ret);
        // The installed service app answers with appId, scope and ticket joined by colons as the
        // OAuth code.
        assertEquals("wx01:snsapi_userinfo:t1", authorized.oauthCode);

        WMPFAuthorizeNoLoginRequest noLogin = checked(new WMPFAuthorizeNoLoginRequest());
        noLogin.deviceTicket = "dt";
        noLogin.deviceInfo = "di";
        assertEquals(0, send(noLogin, IPCInvokerTask_AuthorizeNoLogin.class).baseResponse.ret);

        WMPFCloseWxaAppRequest close = checked(new WMPFCloseWxaAppRequest());
        close.appId = "wx01";
        assertEquals(0, send(close, IPCInvokerTask_CloseWxaApp.class).baseResponse.ret);

        assertEquals(0, send(checked(new WMPFDeauthorizeRequest()), IPCInvokerTask_Deauthorize.class).baseResponse.ret);

        WMPFLaunchWxaAppRequest launch = checked(new WMPFLaunchWxaAppRequest());
        launch.appId = "wx01";
        launch.path = "pages/index";
        assertEquals(0, send(launch, IPCInvokerTask_LaunchWxaApp.class).baseResponse.ret);

        WMPFLaunchWxaAppByQRCodeRequest byQrCode = checked(new WMPFLaunchWxaAppByQRCodeRequest());
        byQrCode.rawData = "qr";
        assertEquals(0, send(byQrCode, IPCInvokerTask_LaunchWxaAppByQrCode.class).baseResponse.ret);

        WMPFManageBackgroundMusicRequest music = checked(new WMPFManageBackgroundMusicRequest());
        music.showManageUI = true;
        WMPFManageBackgroundMusicResponse playing = send(music, IPCInvokerTask_ManageBackgroundMusic.class);
        assertEquals(0, playing.baseResponse.ret);
        // The song name and duration must equal the static values that the service app answers
        // with.
        assertEquals(WMPFServiceApp.songName, playing.songName);
        assertEquals(WMPFServiceApp.totalDuration, playing.totalDuration);

        WMPFNotifyActivateDeviceResponse active = send(checked(new WMPFNotifyActivateDeviceRequest()),
                IPCInvokerTask_NotifyActivateDevice.class);
        assertEquals(0, active.baseResponse.ret);
        assertTrue(active.isActive);

        assertEquals(0, send(checked(new WMPFPreloadRuntimeRequest()), IPCInvokerTask_PreloadRuntime.class).baseResponse.ret);
    }

    @Test
    public void badCallsAreRefusedWithTheirError() {
        // No token provider: the request carries no package token.
        WMPFServiceApp.installService(app);
        // Without a token provider the request carries no package token and is refused with the
        // value of ERR_PKG_NAME.
        WMPFResponse noPkgToken = send(checked(new WMPFPreloadRuntimeRequest()), IPCInvokerTask_PreloadRuntime.class);
        assertEquals(TaskError.ERR_PKG_NAME.value, noPkgToken.baseResponse.ret);

        // Installing the full app adds the token provider, so the next refusal comes from the
        // invoke token check alone.
        WMPFServiceApp.install(app);
        WMPFPreloadRuntimeRequest wrongToken = checked(new WMPFPreloadRuntimeRequest());
        // A replaced client invoke token is refused with ERR_INVOKE_TOKEN, and its hint comes back
        // as errMsg.
        wrongToken.baseRequest.clientInvokeToken = "forged";
        WMPFResponse refused = send(wrongToken, IPCInvokerTask_PreloadRuntime.class);
        assertEquals(TaskError.ERR_INVOKE_TOKEN.value, refused.baseResponse.ret);
        assertEquals(TaskError.ERR_INVOKE_TOKEN.hint, refused.baseResponse.errMsg);

        final List<WMPFResponse> answers = new ArrayList<>();
        IPCInvokeCallback<WMPFResponse> collect = new IPCInvokeCallback<WMPFResponse>() {
            @Override
            public void onCallback(WMPFResponse data) {
                answers.add(data);
            }
        };
        // Calls IPCInvoker directly, bypassing WMPFIPCInvoker, with a request whose base request
        // was never set; the service answers INVALID_DATA.
        assertTrue(IPCInvoker.invokeAsync("com.tencent.wmpf", new WMPFPreloadRuntimeRequest(),
                IPCInvokerTask_PreloadRuntime.class, collect));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TaskError.INVALID_DATA.value, answers.get(0).baseResponse.ret);

        // Even a task the service does not implement gets a response, carrying the value of
        // NOT_SUPPORT.
        WMPFResponse unsupported = send(checked(new WMPFPreloadRuntimeRequest()), UnsupportedTask.class);
        assertNotNull(unsupported);
        assertEquals(TaskError.NOT_SUPPORT.value, unsupported.baseResponse.ret);
    }
}
