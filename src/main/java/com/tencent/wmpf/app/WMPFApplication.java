/*
 * Application subclass that stores its base context in a static field during attachBaseContext, so
 * getAppContext returns null until then and works before onCreate. In onCreate it boots IPCInvoker
 * with a delegate that registers two IPC services: one for this app's own package process and one
 * for the "com.tencent.wmpf" process.
 */
package com.tencent.wmpf.app;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.tencent.mm.ipcinvoker.BaseIPCService;
import com.tencent.mm.ipcinvoker.IPCInvokerBoot;
import com.tencent.mm.ipcinvoker.activate.DefaultInitDelegate;
import com.tencent.mm.ipcinvoker.activate.IPCInvokerInitializer;

/**
 * A base {@link Application} class.
 *
 */

public class WMPFApplication extends Application {
    private static final String TAG = "WMPFApplication";

    private static Context sApplicationContext;

    public static Context getAppContext() {
        return sApplicationContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here rather than in onCreate because content providers, such as
        // WMPFClientExportProvider whose static block reads this context, are created before
        // Application.onCreate.
        sApplicationContext = base;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IPCInvokerBoot.setup(this, new IPCInvokerInitDelegate(this));
    }

    public static class IPCInvokerInitDelegate extends DefaultInitDelegate {
        private Context mContext;

        public IPCInvokerInitDelegate(@NonNull Context context) {
            mContext = context;
        }

        @Override
        public void onAttachServiceInfo(final IPCInvokerInitializer initializer) {
            // Binds this package's own process to MainProcessService, whose getProcessName returns
            // the same package name.
            initializer.addIPCService(mContext.getPackageName(), MainProcessService.class);
            // Registers the WMPFService class under the fixed process name "com.tencent.wmpf".
            initializer.addIPCService("com.tencent.wmpf", WMPFService.class);
        }
    }

    public static class MainProcessService extends BaseIPCService {

        @Override
        public String getProcessName() {
            return getPackageName();
        }
    }
}
