/*
 * Boots the app under Robolectric and checks that its application class is CommonApplication. It
 * also checks that IPCInvokerInitializer maps the app's own package and the WMPF package to their
 * service classes, and that an invoke to an unmapped package is refused.
 */
package com.tencent.aiaudio;

import android.app.Application;
import android.os.Bundle;

import com.tencent.mm.ipcinvoker.IPCAsyncInvokeTask;
import com.tencent.mm.ipcinvoker.IPCInvoker;
import com.tencent.mm.ipcinvoker.activate.IPCInvokerInitializer;
import com.tencent.wmpf.app.WMPFApplication;
import com.tencent.wmpf.app.WMPFService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appBootsWithBothIpcServices() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CommonApplication);
        // The app's own package routes to the main-process service and the WMPF package to
        // WMPFService, so both IPC sides must be registered by the time the application has
        // started.
        assertEquals(WMPFApplication.MainProcessService.class,
                IPCInvokerInitializer.getService(app.getPackageName()));
        assertEquals(WMPFService.class, IPCInvokerInitializer.getService("com.tencent.wmpf"));
        // A package with no registered service makes invokeAsync return false, and the null
        // callback is never reached.
        assertFalse(IPCInvoker.invokeAsync("com.example.none", new Bundle(), IPCAsyncInvokeTask.class, null));
    }
}
