/*
 * Base for synchronous IPC tasks: invoke passes the runtime class of the concrete subclass and the
 * request to TaskImpl, and returns whatever result it yields.
 */
package com.tencent.wmpf.cli.task;

import com.tencent.mm.ipcinvoker.IPCSyncInvokeTask;
import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;
import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;

public class WMPFSyncInvokeTask<T extends IPCSyncInvokeTask<InputType, ResultType>, InputType extends WMPFRequest, ResultType extends WMPFResponse> implements IPCSyncInvokeTask<InputType, ResultType> {

    private Class<T> tClass;

    protected WMPFSyncInvokeTask() {
        tClass = (Class<T>) getClass();
    }

    @Override
    public ResultType invoke(InputType data) {
        return TaskImpl.invoke(tClass, data);
    }
}
