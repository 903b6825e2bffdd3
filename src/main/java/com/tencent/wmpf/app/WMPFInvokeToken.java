/*
 * Process-wide singleton that forwards the four IInvokeToken operations to an implementation
 * supplied through initInvokeToken. Until one is set, the generate and consume calls return an
 * empty string and checkInvokeToken returns false; an empty consumed name makes TaskImpl reject
 * async calls with ERR_PKG_NAME.
 */
package com.tencent.wmpf.app;

import com.tencent.wmpf.cli.task.IInvokeToken;

/**
 * 业务方的token实现，统一放到这里，包括直接暴露的token实现方法与注册的token实现方法。
 */
public class WMPFInvokeToken implements IInvokeToken {

    public static WMPFInvokeToken INSTANCE = new WMPFInvokeToken();

    private IInvokeToken IMPL = null;

    //业务方提供token的实现方法.
    public void initInvokeToken(IInvokeToken impl) {
        IMPL = impl;
    }

    @Override
    public String genPkgToken(String clientPkgName) {
        // The field is read once into a local so a concurrent initInvokeToken call cannot change
        // it between the null check and the call.
        IInvokeToken impl = IMPL;
        if (impl != null) {
            return impl.genPkgToken(clientPkgName);
        }
        return "";
    }

    @Override
    public String cosumePkgToken(String invokeToken) {
        IInvokeToken impl = IMPL;
        if (impl != null) {
            return impl.cosumePkgToken(invokeToken);
        }
        return "";
    }

    @Override
    public String genInvokeToken(String pkgName) {
        IInvokeToken impl = IMPL;
        if (impl != null) {
            return impl.genInvokeToken(pkgName);
        }
        return "";
    }

    @Override
    public boolean checkInvokeToken(String invokeToken, String pkgName) {
        IInvokeToken impl = IMPL;
        return impl != null && impl.checkInvokeToken(invokeToken, pkgName);
    }
}
