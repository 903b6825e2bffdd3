/*
 * Stand-in for the IPC invoker library (outside code, not served).
 */
package com.tencent.mm.ipcinvoker;

public interface IPCAsyncInvokeTask<InputType, ResultType> {
    void invoke(InputType data, IPCInvokeCallback<ResultType> callback);
}
