/*
 * Stand-in for the IPC invoker library (outside code, not served): the context it was set up with.
 */
package com.tencent.mm.ipcinvoker;

import android.content.Context;

public class IPCInvokeLogic {
    private static Context sContext;

    static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
