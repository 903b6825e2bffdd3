/*
 * Stand-in for the IPC invoker library (outside code, not served): the process name to service
 * class registry.
 */
package com.tencent.mm.ipcinvoker.activate;

import com.tencent.mm.ipcinvoker.BaseIPCService;

import java.util.HashMap;
import java.util.Map;

public class IPCInvokerInitializer {
    private static final Map<String, Class<? extends BaseIPCService>> SERVICES = new HashMap<>();

    public void addIPCService(String processName, Class<? extends BaseIPCService> serviceClass) {
        synchronized (SERVICES) {
            SERVICES.put(processName, serviceClass);
        }
    }

    public static Class<? extends BaseIPCService> getService(String processName) {
        synchronized (SERVICES) {
            return SERVICES.get(processName);
        }
    }
}
