/*
 * Async IPC task type pairing the background-music request with its response; @Keep stops
 * shrinkers removing or renaming it.
 */
package com.tencent.wmpf.cli.task;

import android.support.annotation.Keep;

import com.tencent.wmpf.proto.WMPFManageBackgroundMusicRequest;
import com.tencent.wmpf.proto.WMPFManageBackgroundMusicResponse;

@Keep
public class IPCInvokerTask_ManageBackgroundMusic extends WMPFAsyncInvokeTask<IPCInvokerTask_ManageBackgroundMusic, WMPFManageBackgroundMusicRequest, WMPFManageBackgroundMusicResponse> {
}
