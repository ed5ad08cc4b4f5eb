/*
 * Static helpers for activities. They start screens with optional extras, hide or show several
 * views at once, and set one click listener on many views. They also turn stored strings to and
 * from an encoded form. That form pairs with CommonUtil.decodeString, so changing encode alone
 * makes strings stored earlier unreadable.
 */
package com.wscnydx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.welsaro.user.uitl.CommonUtil;

/**
 * 页面跳转、控件显隐、点击监听和SP存储编解码的静态工具
 */
public class ActivityNavigator {

	/**
	 * 跳转到cls页面，extras不为空时一并传递；finish为true时关闭当前页面
	 */
	public static void startActivity(Activity activity, Class<?> cls, Bundle extras, boolean finish) {
		Intent intent = new Intent(activity, cls);
		if (null != extras) {
			intent.putExtras(extras);
		}
		activity.startActivity(intent);
		// finish runs after startActivity, so the new screen has already been requested when this
		// one closes.
		if (finish) {
			activity.finish();
		}
	}

	/**
	 * 从非Activity的Context(如Application)跳转，需要新任务栈
	 */
	public static void startActivity(Context context, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(context, cls);
		// Without this flag, starting an activity from a non-Activity context throws
		// AndroidRuntimeException.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (null != extras) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}

	public static void hide(View... views) {
		// Null entries are skipped, so views missing from the current layout can be passed in as
		// they are.
		for (View view : views) {
			if (null != view) {
				view.setVisibility(View.GONE);
			}
		}
	}

	public static void show(View... views) {
		for (View view : views) {
			if (null != view) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	public static void setClickListeners(View.OnClickListener listener, View... views) {
		for (View view : views) {
			if (null != view) {
				view.setOnClickListener(listener);
			}
		}
	}

	/**
	 * 先Base64编码，再把每个字符c换成2c+1；与CommonUtil.decodeString互逆
	 */
	public static String encode(String s) {
		// Null and empty input both give "", the same result as a failed encoding.
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		String base64;
		try {
			base64 = Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < base64.length(); i++) {
			// Example: the Base64 character 'A' (65) becomes char 131. Every output char is odd,
			// and all stay within char range because Base64 chars are below 128.
			sb.append((char) (base64.charAt(i) * 2 + 1));
		}
		return sb.toString();
	}

	/**
	 * encode的逆运算，无法解码时返回""
	 */
	public static String decode(String s) {
		try {
			return CommonUtil.decodeString(s);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 本机唯一标识(ANDROID_ID)
	 */
	public static String getMachineCode(Context context) {
		return CommonUtil.getAndroidId(context);
	}
}
