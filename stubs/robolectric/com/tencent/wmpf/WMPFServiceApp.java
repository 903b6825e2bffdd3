/*
 * Stand-in for the mini-program service app (process and package "com.tencent.wmpf"), which
 * can't be had here. It plays that app's part in the host: its installed package and version
 * meta-data, the provider that hands out package tokens, its token checks, and an implementation
 * of each task that answers with ret 0 and fields taken from the request.
 */
package com.tencent.wmpf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.ipcinvoker.IPCInvokeCallback;
import com.tencent.wmpf.app.WMPFInvokeToken;
import com.tencent.wmpf.cli.task.IInvokeToken;
import com.tencent.wmpf.cli.task.IPCInvokerTask_ActivateDevice;
import com.tencent.wmpf.cli.task.IPCInvokerTask_Authorize;
import com.tencent.wmpf.cli.task.IPCInvokerTask_AuthorizeNoLogin;
import com.tencent.wmpf.cli.task.IPCInvokerTask_CloseWxaApp;
import com.tencent.wmpf.cli.task.IPCInvokerTask_Deauthorize;
import com.tencent.wmpf.cli.task.IPCInvokerTask_LaunchWxaApp;
import com.tencent.wmpf.cli.task.IPCInvokerTask_LaunchWxaAppByQrCode;
import com.tencent.wmpf.cli.task.IPCInvokerTask_ManageBackgroundMusic;
import com.tencent.wmpf.cli.task.IPCInvokerTask_NotifyActivateDevice;
import com.tencent.wmpf.cli.task.IPCInvokerTask_PreloadRuntime;
import com.tencent.wmpf.cli.task.TaskImpl;
import com.tencent.wmpf.cli.task.pb.WMPFBaseResponseHelper;
import com.tencent.wmpf.cli.task.pb.WMPFIPCInvoker;
import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;
import com.tencent.wmpf.proto.*;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class WMPFServiceApp {
    public static final String PACKAGE_NAME = "com.tencent.wmpf";
    public static final String TOKEN_AUTHORITY = "com.tencent.wmpf.comm.provider";
    public static final String VERSION_KEY = "com.tencent.wmpf.BuildInfo.WMPF_CLI_SDK_VERSION";
    public static final int VERSION = 0x2F010200;

    /** The background music the service app plays. */
    public static String songName = "Morning";
    public static boolean paused = true;
    public static int currentPos = 0;
    public static int totalDuration = 180000;

    private static final Tokens TOKENS = new Tokens();

    /** The whole service app: package, token provider, token checks and tasks. */
    public static void install(Application app) {
        installPackage(app);
        Robolectric.setupContentProvider(TokenProvider.class, TOKEN_AUTHORITY);
        installService(app);
    }

    public static void installPackage(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE_NAME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE_NAME;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt(VERSION_KEY, VERSION);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Token checks and task implementations, and the invoke token handed to the app. */
    public static void installService(Application app) {
        WMPFInvokeToken.INSTANCE.initInvokeToken(TOKENS);
        WMPFIPCInvoker.initInvokeToken(TOKENS.genInvokeToken(app.getPackageName()));
        setupTasks();
    }

    static class Tokens implements IInvokeToken {
        private final Map<String, String> pkgByPkgToken = new HashMap<>();
        private final Map<String, String> invokeTokenByPkg = new HashMap<>();

        @Override
        public synchronized String genPkgToken(String pkgName) {
            String token = UUID.randomUUID().toString();
            pkgByPkgToken.put(token, pkgName);
            return token;
        }

        @Override
        public synchronized String cosumePkgToken(String pkgToken) {
            return pkgByPkgToken.remove(pkgToken);
        }

        @Override
        public synchronized String genInvokeToken(String pkgName) {
            String token = UUID.randomUUID().toString();
            invokeTokenByPkg.put(pkgName, token);
            return token;
        }

        @Override
        public synchronized boolean checkInvokeToken(String invokeToken, String pkgName) {
            return invokeToken != null && invokeToken.equals(invokeTokenByPkg.get(pkgName));
        }

        /** The package's invoke token, made on its first activation. */
        synchronized String invokeTokenOf(String pkgName) {
            String token = invokeTokenByPkg.get(pkgName);
            return token != null ? token : genInvokeToken(pkgName);
        }

        synchronized boolean isActivated(String pkgName) {
            return invokeTokenByPkg.containsKey(pkgName);
        }
    }

    /** content://com.tencent.wmpf.comm.provider/getInvokeToken: one row, the caller's package token. */
    public static class TokenProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (!"getInvokeToken".equals(uri.getLastPathSegment())) {
                return null;
            }
            String caller = getCallingPackage() != null ? getCallingPackage() : getContext().getPackageName();
            MatrixCursor cursor = new MatrixCursor(new String[]{"token"});
            cursor.addRow(new Object[]{TOKENS.genPkgToken(caller)});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static <R extends WMPFResponse> void answer(R response, IPCInvokeCallback<R> callback) {
        response.baseResponse = WMPFBaseResponseHelper.checked();
        callback.onCallback(response);
    }

    private static void setupTasks() {
        TaskImpl.setupAsyncTaskImpl(IPCInvokerTask_ActivateDevice.class, new IPCInvokerTask_ActivateDevice() {
            @Override
            public void invoke(WMPFActivateDeviceRequest data, IPCInvokeCallback<WMPFActivateDeviceResponse> callback) {
                WMPFActivateDeviceResponse response = new WMPFActivateDeviceResponse();
                response.invokeToken = TOKENS.invokeTokenOf(data.baseRequest.clientPkgName);
                answer(response, callback);
            }
        });
        TaskImpl.setupAsyncTaskImpl(IPCInvokerTask_Authorize.class, new IPCInvokerTask_Authorize() {
            @Override
            public void invoke(WMPFAuthorizeRequest data, IPCInvokeCallback<WMPFAuthorizeResponse> callback) {
                WMPFAuthorizeResponse response = new WMPFAuthorizeResponse();
                response.oauthCode = data.appId + ":" + data.scope + ":" + data.ticket;
                answer(response, callback);
            }
        });
        TaskImpl.setupAsyncTaskImpl(IPCInvokerTask_AuthorizeNoLogin.class, new IPCInvokerTask_AuthorizeNoLogin() {
            @Override
            public void invoke(WMPFAuthorizeNoLoginRequest data, IPCInvokeCallback<WMPFAuthorizeNoLoginResponse> callback) {
                answer(new WMPFAuthorizeNoLoginResponse(), callback);
            }
        });
        TaskImpl.setupAsyncTaskImpl(IPCInvokerTask_CloseWxaApp.class, new IPCInvokerTask_CloseWxaApp() {
            @Override
            public void invoke(WMPFCloseWxaAppRequest data, IPCInvokeCallback<WMPFCloseWxaAppResponse> callback) {
                answer(new WMPFCloseWxaAppResponse(), callback);
            }
        });
        TaskImpl.setupAsyncTaskImpl(IPCInvokerTask_Deauthorize.class, new IPCInvokerTask_Deauthorize() {
            @Override
            public void invoke(WMPFDeauthorizeRequest data, IPCInvokeCallback<WMPFDeauthorizeResponse> callback) {
                answer(new WMPFDeauthorizeResponse(), callback);
            }
        });
        TaskImpl.setupAsyncTaskImpl(IPCInvokerTask_LaunchWxaApp.class, new IPCInvokerTask_LaunchWxaApp() {
            @Override
            public void invoke(WMPFLaunchWxaAppRequest data, IPCInvokeCallback<WMPFLaunchWxaAppResponse> callback) {
                answer(new WMPFLaunchWxaAppResponse(), callback);
            }
        });
        TaskImpl.setupAsyncTaskImpl(IPCInvokerTask_LaunchWxaAppByQrCode.class, new IPCInvokerTask_LaunchWxaAppByQrCode() {
            @Override
            public void invoke(WMPFLaunchWxaAppByQRCodeRequest data, IPCInvokeCallback<WMPFLaunchWxaAppByQRCodeResponse> callback) {
                answer(new WMPFLaunchWxaAppByQRCodeResponse(), callback);
            }
        });
        TaskImpl.setupAsyncTaskImpl(IPCInvokerTask_ManageBackgroundMusic.class, new IPCInvokerTask_ManageBackgroundMusic() {
            @Override
            public void invoke(WMPFManageBackgroundMusicRequest data, IPCInvokeCallback<WMPFManageBackgroundMusicResponse> callback) {
                WMPFManageBackgroundMusicResponse response = new WMPFManageBackgroundMusicResponse();
                response.songName = songName;
                response.pause = paused;
                response.currentPos = currentPos;
                response.totalDuration = totalDuration;
                answer(response, callback);
            }
        });
        TaskImpl.setupAsyncTaskImpl(IPCInvokerTask_NotifyActivateDevice.class, new IPCInvokerTask_NotifyActivateDevice() {
            @Override
            public void invoke(WMPFNotifyActivateDeviceRequest data, IPCInvokeCallback<WMPFNotifyActivateDeviceResponse> callback) {
                WMPFNotifyActivateDeviceResponse response = new WMPFNotifyActivateDeviceResponse();
                response.isActive = TOKENS.isActivated(data.baseRequest.clientPkgName);
                answer(response, callback);
            }
        });
        TaskImpl.setupAsyncTaskImpl(IPCInvokerTask_PreloadRuntime.class, new IPCInvokerTask_PreloadRuntime() {
            @Override
            public void invoke(WMPFPreloadRuntimeRequest data, IPCInvokeCallback<WMPFPreloadRuntimeResponse> callback) {
                answer(new WMPFPreloadRuntimeResponse(), callback);
            }
        });
    }
}
