package com.welsaro.user.crash;

import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.LogUtil;

import org.json.JSONObject;

import java.io.File;

/**
 * Logs each outcome and deletes the log file (the tag) once its upload succeeded; any other
 * outcome leaves it for the next upload.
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
		((File) tag).delete();

	}

	@Override
	public void onRequestFinish(UrlType type, Object tag) {
		LogUtil.logInfo("MyCrashHanlder", "finish");

	}

}
