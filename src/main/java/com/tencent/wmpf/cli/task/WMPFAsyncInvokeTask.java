/*
 * Base for asynchronous IPC tasks whose request carries a WMPFBaseRequest. invoke hands the task
 * itself, the request and the callback to TaskImpl. Subclasses get helpers to validate the
 * request, check the caller's invoke token and build an empty result of their declared response
 * type.
 */
package com.tencent.wmpf.cli.task;

import com.tencent.mm.ipcinvoker.IPCAsyncInvokeTask;
import com.tencent.mm.ipcinvoker.IPCInvokeCallback;
import com.tencent.wmpf.app.WMPFInvokeToken;
import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;
import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class WMPFAsyncInvokeTask<T extends IPCAsyncInvokeTask<InputType, ResultType>, InputType extends WMPFRequest, ResultType extends WMPFResponse> implements IPCAsyncInvokeTask<InputType, ResultType> {

    private Class<T> tClass;

    protected WMPFAsyncInvokeTask() {
        tClass = (Class<T>) getClass();
    }

    @Override
    public void invoke(InputType data, IPCInvokeCallback<ResultType> callback) {
        TaskImpl.invoke(this, data, callback);
    }

    /**
     * Returns false for a null request or one without a baseRequest. checkInvokeToken reads
     * baseRequest without a null check, so it should run only after this passes.
     */
    public boolean checkArgsValid(InputType data) {
        if (data == null) {
            return false;
        }
        if (data.baseRequest == null) {
            return false;
        }
        return true;
    }

    public boolean checkInvokeToken(InputType data) {
        return WMPFInvokeToken.INSTANCE.checkInvokeToken(
                data.baseRequest.clientInvokeToken,
                data.baseRequest.clientPkgName
        );

    }

    // Instantiates the ResultType argument declared by the subclass
    public ResultType createResult() {
        // Reads the third type argument from the direct superclass declaration, so this works only
        // when the concrete class itself extends WMPFAsyncInvokeTask with concrete types. Null
        // comes back when that class cannot be instantiated reflectively.
        Type genType = getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        try {
            return ((Class<ResultType>) params[2]).newInstance();
        } catch (InstantiationException | IllegalAccessException ignored) {
        }
        return null;
    }
}
