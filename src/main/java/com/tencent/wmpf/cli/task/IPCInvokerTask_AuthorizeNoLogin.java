/*
 * Async IPC task type pairing the no-login authorize request with its response; @Keep keeps it
 * from shrinking.
 */
package com.tencent.wmpf.cli.task;

import android.support.annotation.Keep;

import com.tencent.wmpf.proto.WMPFAuthorizeNoLoginRequest;
import com.tencent.wmpf.proto.WMPFAuthorizeNoLoginResponse;

@Keep
public class IPCInvokerTask_AuthorizeNoLogin extends WMPFAsyncInvokeTask<IPCInvokerTask_AuthorizeNoLogin, WMPFAuthorizeNoLoginRequest, WMPFAuthorizeNoLoginResponse> {
}
