/*
 * Stand-in for the IPC invoker library (outside code, not served). In one process: the data and
 * the result are carried through a Parcel as they would cross processes, the task runs here, and
 * the callback gets the result on the main thread.
 */
package com.tencent.mm.ipcinvoker;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mm.ipcinvoker.activate.IPCInvokerInitializer;

import java.lang.reflect.Constructor;

/**
 * invokeAsync returns false without building the task when no service is registered under the
 * process name; otherwise it builds the task through its no-argument constructor and returns true
 * once invoke has returned.
 */
public class IPCInvoker {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static <InputType extends Parcelable, ResultType extends Parcelable> boolean invokeAsync(
            String process, InputType data, Class<? extends IPCAsyncInvokeTask> taskClass,
            final IPCInvokeCallback<ResultType> callback) {
        if (IPCInvokerInitializer.getService(process) == null) {
            return false;
        }
        IPCAsyncInvokeTask<InputType, ResultType> task;
        try {
            Constructor<? extends IPCAsyncInvokeTask> constructor = taskClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            task = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create task " + taskClass, e);
        }
        task.invoke(roundTrip(data), new IPCInvokeCallback<ResultType>() {
            @Override
            public void onCallback(ResultType result) {
                final ResultType received = roundTrip(result);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCallback(received);
                        }
                    }
                });
            }
        });
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T roundTrip(T data) {
        if (data == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            data.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) data.getClass().getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("not parcelable: " + data.getClass(), e);
        } finally {
            parcel.recycle();
        }
    }
}
