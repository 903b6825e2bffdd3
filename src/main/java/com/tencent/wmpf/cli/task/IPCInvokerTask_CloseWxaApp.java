/*
 * Async IPC task type for closing a mini-program app; @Keep keeps it from being shrunk away.
 */
package com.tencent.wmpf.cli.task;

import android.support.annotation.Keep;

import com.tencent.wmpf.proto.WMPFCloseWxaAppRequest;
import com.tencent.wmpf.proto.WMPFCloseWxaAppResponse;

@Keep
public class IPCInvokerTask_CloseWxaApp extends WMPFAsyncInvokeTask<IPCInvokerTask_CloseWxaApp, WMPFCloseWxaAppRequest, WMPFCloseWxaAppResponse> {
}
