package com.tencent.wmpf.cli.task;

/**
 * 接口的调用安全验证，供业务方实现
 */

public interface IInvokeToken {
    //业务方生成pkg token
    String genPkgToken(String pkgName);

    //业务方解析pkg token，得到包名
    String cosumePkgToken(String pkgToken);

    //业务方生成invoke token
    String genInvokeToken(String pkgName);

    //业务方校验invoke token
    boolean checkInvokeToken(String invokeToken, String pkgName);
}
