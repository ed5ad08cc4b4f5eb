/*
 * Shows short or long toasts, ignores a null context, and when called off the main thread posts
 * the toast to the main looper so it is created on the UI thread.
 */
package com.welsaro.user.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast提示：短提示和长提示，非主线程调用时转到主线程显示
 */
public class ToastUtil {

	private static void toast(final Context context, final CharSequence text, final int duration) {
		if (null == context) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, duration).show();
		} else {
			// From a background thread the toast appears only once the main thread runs the posted
			// task, not before this method returns.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, duration).show();
				}
			});
		}
	}

	public static void show(Context context, String text) {
		toast(context, text, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, int resId) {
		// Checking null here keeps getString from being called on a null context before the inner
		// check is reached.
		if (null != context) {
			show(context, context.getString(resId));
		}
	}

	public static void showLong(Context context, String text) {
		toast(context, text, Toast.LENGTH_LONG);
	}
}
