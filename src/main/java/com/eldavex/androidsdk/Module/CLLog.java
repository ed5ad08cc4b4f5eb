package com.eldavex.androidsdk.Module;

import android.util.Log;

/**
 * SDK 错误日志
 */
public class CLLog {
	private static final String TAG = "CLLog";

	public static void Error(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}

	public static void Error(String msg, Throwable e) {
		Log.e(TAG, msg, e);
	}
}
