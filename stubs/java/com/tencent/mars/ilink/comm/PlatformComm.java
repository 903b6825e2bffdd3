/*
 * Stand-in for the network library's platform bridge (outside code, not served): keeps the
 * context and the handler it is given.
 */
package com.tencent.mars.ilink.comm;

import android.content.Context;
import android.os.Handler;

public class PlatformComm {
    static Context context;
    static Handler handler;

    public static void init(Context ncontext, Handler nhandler) {
        context = ncontext;
        handler = nhandler;
    }
}
