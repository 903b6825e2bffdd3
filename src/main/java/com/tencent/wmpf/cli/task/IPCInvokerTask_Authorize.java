/*
 * Async IPC task type for authorize requests and responses; @Keep keeps it from being shrunk away.
 */
package com.tencent.wmpf.cli.task;

import android.support.annotation.Keep;

import com.tencent.wmpf.proto.WMPFAuthorizeRequest;
import com.tencent.wmpf.proto.WMPFAuthorizeResponse;

@Keep
public class IPCInvokerTask_Authorize extends WMPFAsyncInvokeTask<IPCInvokerTask_Authorize, WMPFAuthorizeRequest, WMPFAuthorizeResponse> {
}
