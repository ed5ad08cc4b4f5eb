/*
 * Keeps a Handler bound to the main looper for posting UI work, and AlertDialogManage, a holder
 * for a shown Dialog.
 */
package com.eldavex.androidsdk.Base;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

/**
 * 弹出提示：持有UI线程Handler，AlertDialogManage 持有一个已弹出的对话框以便别处关闭它
 */
public class Prompt {
	private static Handler _uiHandler = null;

	/**
	 * 初始化弹出提示（绑定UI线程）
	 */
	public static void Init() {
		// Looper.getMainLooper can be called from any thread, but Init must run before _uiHandler
		// is used.
		_uiHandler = new Handler(Looper.getMainLooper());
	}

	public static class AlertDialogManage {
		/** 被管理的对话框；Dialog.dismiss() 可在任意线程调用 */
		public Dialog Dialog;

		public AlertDialogManage(Dialog dialog) {
			Dialog = dialog;
		}
	}
}
