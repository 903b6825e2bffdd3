/*
 * Stand-in for the IPC invoker library (outside code, not served): the service that stands for a
 * process which tasks are invoked in.
 */
package com.tencent.mm.ipcinvoker;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class BaseIPCService extends Service {

    public abstract String getProcessName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
