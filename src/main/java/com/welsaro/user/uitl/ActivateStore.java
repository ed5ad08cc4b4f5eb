/*
 * Keeps one activation flag for phone login in the private "activateState" preferences file, under
 * key "state". setActivated writes it synchronously with commit, and isActivated reads it,
 * returning false until it has been set.
 */
package com.welsaro.user.uitl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class ActivateStore {
	
	/**
	 * 手机登录激活状态
	 * @param context
	 * @param state
	 */
	public static void setActivated(Context context,boolean state) {
		SharedPreferences sp = context.getSharedPreferences("activateState",
				Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("state", state);
		editor.commit();
	}
	
	/**
	 * 是否登录激活状态
	 * @param context
	 * @return
	 */
	public static boolean isActivated(Context context) {
		SharedPreferences sp = context.getSharedPreferences("activateState",
				Activity.MODE_PRIVATE);
		
		return sp.getBoolean("state", false);
	}

}
