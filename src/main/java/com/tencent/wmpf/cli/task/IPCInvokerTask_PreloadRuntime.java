/*
 * Async IPC task type pairing the preload-runtime request with its response; @Keep stops shrinkers
 * removing or renaming it.
 */
package com.tencent.wmpf.cli.task;

import android.support.annotation.Keep;

import com.tencent.wmpf.proto.WMPFPreloadRuntimeRequest;
import com.tencent.wmpf.proto.WMPFPreloadRuntimeResponse;

@Keep
public class IPCInvokerTask_PreloadRuntime extends WMPFAsyncInvokeTask<IPCInvokerTask_PreloadRuntime, WMPFPreloadRuntimeRequest, WMPFPreloadRuntimeResponse> {
}
