/*
 * Stand-in for the IPC invoker library (outside code, not served): format-string logging handed
 * on to android.util.Log.
 */
package com.tencent.mm.ipcinvoker.tools;

public class Log {

    public static void e(String tag, String format, Object... args) {
        android.util.Log.e(tag, String.format(format, args));
    }
}
