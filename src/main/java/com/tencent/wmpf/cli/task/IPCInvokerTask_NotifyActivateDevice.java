/*
 * Async IPC task type pairing the activation-notice request with its response; @Keep stops
 * shrinkers removing or renaming it.
 */
package com.tencent.wmpf.cli.task;

import android.support.annotation.Keep;

import com.tencent.wmpf.proto.WMPFNotifyActivateDeviceRequest;
import com.tencent.wmpf.proto.WMPFNotifyActivateDeviceResponse;

@Keep
public class IPCInvokerTask_NotifyActivateDevice extends WMPFAsyncInvokeTask<IPCInvokerTask_NotifyActivateDevice, WMPFNotifyActivateDeviceRequest, WMPFNotifyActivateDeviceResponse> {
}
