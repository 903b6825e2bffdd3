/*
 * Static registry that routes IPC tasks to implementations registered per task class. The async
 * invoke looks up the implementation by the runtime class of the task it receives, asks it to
 * validate the request, resolves the caller's package name from its package token through
 * WMPFInvokeToken, checks the invoke token, and only then forwards the call. Each rejection is
 * answered through the callback with a TaskError inside a freshly created result. The sync invoke
 * only looks up and forwards, returning null when nothing fits, so implementations must be
 * registered before either is called.
 */
package com.tencent.wmpf.cli.task;

import android.os.Parcelable;

import com.tencent.mm.ipcinvoker.IPCAsyncInvokeTask;
import com.tencent.mm.ipcinvoker.IPCInvokeCallback;
import com.tencent.mm.ipcinvoker.IPCSyncInvokeTask;
import com.tencent.mm.ipcinvoker.annotation.NonNull;
import com.tencent.mm.ipcinvoker.tools.Log;
import com.tencent.wmpf.app.WMPFInvokeToken;
import com.tencent.wmpf.cli.task.pb.WMPFBaseResponseHelper;
import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;
import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;

import java.util.HashMap;

public class TaskImpl {
    private static final String TAG = "WMPF.CLI.TaskImpl";
    /**
     * Keyed by task class; a later setup for the same class replaces the earlier implementation.
     */
    private static final HashMap<Class<?>, Object> IMPLEMENTATIONS = new HashMap<>();

    public static <Task extends IPCAsyncInvokeTask<InputType, ResultType>, InputType extends Parcelable, ResultType extends Parcelable> void setupAsyncTaskImpl(Class<Task> task, Object taskImpl) {
        IMPLEMENTATIONS.put(task, taskImpl);
    }

    public static <Task extends IPCSyncInvokeTask<InputType, ResultType>, InputType extends Parcelable, ResultType extends Parcelable> void setupSyncTaskImpl(Class<Task> task, Object taskImpl) {
        IMPLEMENTATIONS.put(task, taskImpl);
    }

    public static <Task extends WMPFAsyncInvokeTask, InputType extends WMPFRequest, ResultType extends WMPFResponse> void invoke(@NonNull Task task, InputType data, IPCInvokeCallback<ResultType> callback) {

        // Uses the runtime class, so a subclass of a registered task finds nothing unless it is
        // registered itself.
        Class<Task> taskClass = (Class<Task>) task.getClass();
        Object taskImpl = IMPLEMENTATIONS.get(taskClass);
        // The stored object must be an instance of that same task class; a null or mismatched
        // entry ends in NOT_SUPPORT.
        if (taskClass.isInstance(taskImpl)) {
            // Request validity is judged by the registered implementation, not by the task
            // instance passed in.
            if ((((WMPFAsyncInvokeTask) taskImpl).checkArgsValid(data))) {
                // Replaces any clientPkgName already in the request with the name decoded from the
                // package token.
                data.baseRequest.clientPkgName = WMPFInvokeToken.INSTANCE.cosumePkgToken(data.baseRequest.clientPkgToken);

                // A null or empty name, which is also the result when no token implementation is
                // set, ends the call with ERR_PKG_NAME.
                if ((data.baseRequest.clientPkgName == null) || (data.baseRequest.clientPkgName.length() == 0)) {
                    callback(task, callback, TaskError.ERR_PKG_NAME);
                    return;
                }

                // Runs only after the package name has been resolved into the request.
                if (!((WMPFAsyncInvokeTask) taskImpl).checkInvokeToken(data)) {
                    callback(task, callback, TaskError.ERR_INVOKE_TOKEN);
                    return;
                }
                ((WMPFAsyncInvokeTask) taskImpl).invoke(data, callback);
            } else {
                Log.e(TAG, " invalid data to async inovke: %s", taskClass);
                callback(task, callback, TaskError.INVALID_DATA);
            }
        } else {
            Log.e(TAG, " no suitable implementation to async invoke: %s", taskClass);
            callback(task, callback, TaskError.NOT_SUPPORT);
        }
    }

    private static <ResultType extends WMPFResponse> void callback(@NonNull WMPFAsyncInvokeTask task, IPCInvokeCallback<ResultType> callback, TaskError err) {
        // The error result is created by the task passed in; if it returns null, the callback is
        // not called at all.
        final ResultType result = (ResultType) task.createResult();
        if (result == null) {
            Log.e(TAG, "result is null, return");
            return;
        }
        // For example NOT_SUPPORT puts code 10008 and hint "not support" into the base response.
        result.baseResponse = WMPFBaseResponseHelper.checked(err.value, err.hint);
        callback.onCallback(result);
    }

    public static <Task extends IPCSyncInvokeTask<InputType, ResultType>, InputType extends WMPFRequest, ResultType extends WMPFResponse> ResultType invoke(@NonNull Class<Task> task, InputType data) {
        Object taskImpl = IMPLEMENTATIONS.get(task);
        // Unlike the async path, no argument, package-name or token checks run before forwarding.
        if (task.isInstance(taskImpl)) {
            return ((Task) taskImpl).invoke(data);
        } else {
            Log.e(TAG, " no suitable implementation to sync invoke: %s", task);
            return null;
        }
    }

}
