/*
 * Stand-in for the IPC invoker library (outside code, not served): boots the in-process
 * replacement. Services are registered in one process; calls go through Parcel round trips.
 */
package com.tencent.mm.ipcinvoker;

import android.content.Context;

import com.tencent.mm.ipcinvoker.activate.DefaultInitDelegate;
import com.tencent.mm.ipcinvoker.activate.IPCInvokerInitializer;

public class IPCInvokerBoot {

    public static void setup(Context context, DefaultInitDelegate delegate) {
        IPCInvokeLogic.setContext(context);
        delegate.onAttachServiceInfo(new IPCInvokerInitializer());
    }
}
