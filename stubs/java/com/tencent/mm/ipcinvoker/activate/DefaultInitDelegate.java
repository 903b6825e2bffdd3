/*
 * Stand-in for the IPC invoker library (outside code, not served): told which services to add.
 */
package com.tencent.mm.ipcinvoker.activate;

public class DefaultInitDelegate {

    public void onAttachServiceInfo(IPCInvokerInitializer initializer) {
    }
}
