package com.welsaro.user.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Title-and-message dialogs that close only through their buttons: 确定 alone, or 确定 and 取消.
 */
public class ConfirmDialogUtil {

	public static AlertDialog showConfirmDialog(Context context, String title, String message,
			DialogInterface.OnClickListener ok) {
		return showConfirmDialog(context, title, message, ok, null);
	}

	/** cancel null means a dialog with 确定 only. */
	public static AlertDialog showConfirmDialog(Context context, String title, String message,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setCancelable(false).setPositiveButton("确定", ok);
		if (cancel != null) {
			builder.setNegativeButton("取消", cancel);
		}
		return builder.show();
	}

}
