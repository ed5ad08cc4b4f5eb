/*
 * Thin wrappers around android.util.Log that emit at every level only while AppConfig.isDebugHost
 * is true. log forwards to the info level and debug to d, so with the flag off nothing is logged.
 */
package com.welsaro.user.uitl;

import android.util.Log;

public class LogUtil {
	public static void logVerbose(String tag, String msg) {
		if (AppConfig.isDebugHost)
			Log.v(tag, msg);
	}
	
	public static void logInfo(String tag, String msg) {
		if (AppConfig.isDebugHost)
			Log.i(tag, msg);
	}
	
	public static void logWarn(String tag, String msg) {
		if (AppConfig.isDebugHost)
			Log.w(tag, msg);
	}
	
	public static void logError(String tag, String msg) {
		if (AppConfig.isDebugHost)
			Log.e(tag, msg);
	}

	public static void log(String tag, String msg) {
		logInfo(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (AppConfig.isDebugHost)
			Log.d(tag, msg);
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}
}
