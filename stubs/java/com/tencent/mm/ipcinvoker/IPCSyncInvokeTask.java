/*
 * Stand-in for the IPC invoker library (outside code, not served).
 */
package com.tencent.mm.ipcinvoker;

public interface IPCSyncInvokeTask<InputType, ResultType> {
    ResultType invoke(InputType data);
}
