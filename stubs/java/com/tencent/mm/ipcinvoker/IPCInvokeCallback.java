/*
 * Stand-in for the IPC invoker library (outside code, not served).
 */
package com.tencent.mm.ipcinvoker;

public interface IPCInvokeCallback<T> {
    void onCallback(T data);
}
