/*
 * Async IPC task type pairing the activate-device request with its response; @Keep stops shrinkers
 * removing or renaming it.
 */
package com.tencent.wmpf.cli.task;

import android.support.annotation.Keep;

import com.tencent.wmpf.proto.WMPFActivateDeviceRequest;
import com.tencent.wmpf.proto.WMPFActivateDeviceResponse;

@Keep
public class IPCInvokerTask_ActivateDevice extends WMPFAsyncInvokeTask<IPCInvokerTask_ActivateDevice, WMPFActivateDeviceRequest, WMPFActivateDeviceResponse> {
}
