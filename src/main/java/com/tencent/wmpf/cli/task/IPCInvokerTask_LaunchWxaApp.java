/*
 * Async IPC task type pairing the launch-app request with its response; @Keep stops shrinkers
 * removing or renaming it.
 */
package com.tencent.wmpf.cli.task;

import android.support.annotation.Keep;

import com.tencent.wmpf.proto.WMPFLaunchWxaAppRequest;
import com.tencent.wmpf.proto.WMPFLaunchWxaAppResponse;

@Keep
public class IPCInvokerTask_LaunchWxaApp extends WMPFAsyncInvokeTask<IPCInvokerTask_LaunchWxaApp, WMPFLaunchWxaAppRequest, WMPFLaunchWxaAppResponse> {
}
