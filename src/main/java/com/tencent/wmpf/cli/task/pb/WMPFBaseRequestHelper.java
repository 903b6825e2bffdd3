/*
 * Builds a new WMPFBaseRequest that carries only the client version from WMPFInfo, with every
 * other field left unset.
 */
package com.tencent.wmpf.cli.task.pb;

import com.tencent.wmpf.app.WMPFInfo;
import com.tencent.wmpf.proto.WMPFBaseRequest;

public class WMPFBaseRequestHelper {

    public static WMPFBaseRequest checked() {
        WMPFBaseRequest request = new WMPFBaseRequest();
        request.clientVersion = WMPFInfo.getClientVersion();
        return request;
    }

}
