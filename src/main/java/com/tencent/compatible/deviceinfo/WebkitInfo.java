/*
 * Two public WebView switches, both false after construction because the constructor calls
 * reset().
 */
package com.tencent.compatible.deviceinfo;

public class WebkitInfo {
	// 通知webview thread
	public boolean notifyWebViewCoreThread;

	// 强制使用系统webview
	public boolean forceUseSysWebView;

	public WebkitInfo() {
		reset();
	}

	public void reset() {
		notifyWebViewCoreThread = false;
		forceUseSysWebView = false;
	}
}
