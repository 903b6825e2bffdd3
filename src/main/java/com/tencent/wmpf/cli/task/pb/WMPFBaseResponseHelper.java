/*
 * Factory for WMPFBaseResponse values. The shorter overloads default ret to 0 and errMsg to an
 * empty string, so checked() yields a response with ret 0.
 */
package com.tencent.wmpf.cli.task.pb;

import com.tencent.wmpf.proto.WMPFBaseResponse;

public class WMPFBaseResponseHelper {

    public static WMPFBaseResponse checked() {
        return checked(0);
    }

    public static WMPFBaseResponse checked(int ret) {
        return checked(ret, "");
    }

    public static WMPFBaseResponse checked(int ret, String errMsg) {
        WMPFBaseResponse response = new WMPFBaseResponse();
        response.ret = ret;
        response.errMsg = errMsg;
        return response;
    }

}
