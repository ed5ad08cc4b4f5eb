package com.welsaro.user.ecg.tio.shared;

import android.util.Log;

/**
 * Trace log of the TIO code: one line per traced method, tagged with the calling class.
 */
public class STTrace {

	private static final String TAG = "STTrace";

	public static void method(String name) {
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		String caller = stack.length > 3 ? stack[3].getClassName() : "";
		Log.d(TAG, caller.substring(caller.lastIndexOf('.') + 1) + "." + name);
	}
}
