package com.welsaro.user.crash;

import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.LogUtil;

import org.json.JSONObject;

/**
 * Only logs each outcome. The log file is already deleted when these run, so nothing here retries
 * or restores it.
 */
class UploadCallback implements NetCallback {
	final CrashHandler handler;

	UploadCallback(CrashHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void onRequestSuccess(UrlType type, int code, String msg, Object tag) {
		LogUtil.logError("MyCrashHanlder", "onServerError = " + msg);

	}

	@Override
	public void onRequestError(UrlType type, int code, String msg, Throwable exception, Object tag) {
		LogUtil.logError("MyCrashHanlder", "onConnectError = " + msg);

	}

	@Override
	public void onRequestStart(UrlType type, Object tag) {
		LogUtil.logInfo("MyCrashHanlder", "上传错误日志");
	}

	@Override
	public void onJsonSuccess(UrlType type, String method, JSONObject json, Object tag) {
		LogUtil.logError("MyCrashHanlder", "onSuccess = " + method);

	}

	@Override
	public void onRequestFinish(UrlType type, Object tag) {
		LogUtil.logInfo("MyCrashHanlder", "finish");

	}

}
