/*
 * Fills in a request's base fields and sends it asynchronously through IPCInvoker to the remote
 * process. Each call fetches the client package token from a content provider. A process-wide
 * invoke token, stored by initInvokeToken, fills in when the request carries none of its own.
 */
package com.tencent.wmpf.cli.task.pb;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.tencent.mm.ipcinvoker.IPCInvokeCallback;
import com.tencent.mm.ipcinvoker.IPCInvokeLogic;
import com.tencent.mm.ipcinvoker.IPCInvoker;
import com.tencent.wmpf.app.WMPFApplication;
import com.tencent.wmpf.cli.task.WMPFAsyncInvokeTask;
import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;
import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;

public class WMPFIPCInvoker {

    /**
     * Shared static state that stays empty until initInvokeToken runs, so requests sent before
     * then without their own token carry an empty one.
     */
    public static String sInvokeToken = "";

    public static void initInvokeToken(String invokeToken) {
        sInvokeToken = invokeToken;
    }

    public static <T extends WMPFAsyncInvokeTask, Request extends WMPFRequest, Response extends WMPFResponse>
    boolean invokeAsync(@NonNull Request data,
                        @NonNull Class<T> taskClass,
                        IPCInvokeCallback<Response> callback) {

        // data.baseRequest must be non-null here. These two fields are overwritten on every call,
        // whatever the caller put in them.
        data.baseRequest.clientApplicationId = IPCInvokeLogic.getContext().getPackageName();
        data.baseRequest.clientPkgToken = getPkgToken();
        // A token already set by the caller is kept; only a null or empty one is replaced.
        if (data.baseRequest.clientInvokeToken == null
                || data.baseRequest.clientInvokeToken.length() == 0) {
            data.baseRequest.clientInvokeToken = sInvokeToken;
        }
        return IPCInvoker.invokeAsync("com.tencent.wmpf", data, taskClass, callback);
    }

    private static String getPkgToken() {
        ContentResolver cr = WMPFApplication.getAppContext().getContentResolver();
        Uri uri = Uri.parse("content://com.tencent.wmpf.comm.provider/getInvokeToken");
        // The query runs synchronously on the calling thread. Only column 0 of the first row is
        // used, and an empty string is returned when there is no cursor or no row.
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String pkgToken = cursor.getString(0);
            cursor.close();
            return pkgToken;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return "";
        }
    }
}
