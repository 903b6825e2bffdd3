/*
 * Async IPC task type for launching a mini-program from a QR code; @Keep stops shrinkers removing
 * or renaming it.
 */
package com.tencent.wmpf.cli.task;

import android.support.annotation.Keep;

import com.tencent.wmpf.proto.WMPFLaunchWxaAppByQRCodeRequest;
import com.tencent.wmpf.proto.WMPFLaunchWxaAppByQRCodeResponse;

@Keep
public class IPCInvokerTask_LaunchWxaAppByQrCode extends WMPFAsyncInvokeTask<IPCInvokerTask_LaunchWxaAppByQrCode, WMPFLaunchWxaAppByQRCodeRequest, WMPFLaunchWxaAppByQRCodeResponse> {
}
