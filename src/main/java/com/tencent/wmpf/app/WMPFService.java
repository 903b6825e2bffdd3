package com.tencent.wmpf.app;

import com.tencent.mm.ipcinvoker.BaseIPCService;

/**
 * The service that stands for the mini-program service's process.
 */
public class WMPFService extends BaseIPCService {
    public static final String PROCESS_NAME = "com.tencent.wmpf";

    @Override
    public String getProcessName() {
        return PROCESS_NAME;
    }
}
