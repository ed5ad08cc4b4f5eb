package com.welsaro.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Description:加载中对话框（转圈加提示文字）
 */
public class LoadingDialog extends Dialog {

	private final TextView messageView; // 提示文字

	private LoadingDialog(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(40, 40, 40, 40);
		layout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setPadding(30, 0, 0, 0);
		layout.addView(messageView);
		setContentView(layout);
	}

	public static LoadingDialog create(Context context) {
		return new LoadingDialog(context);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
}
