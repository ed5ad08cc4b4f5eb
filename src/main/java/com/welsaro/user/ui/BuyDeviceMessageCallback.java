/*
 * A Handler callback that turns server-access failure codes into toasts for
 * BuyDeviceServiceActivity. Code 2 reports no connection, 4 and 6 report a busy service, and any
 * other code shows nothing. Returning false lets the Handler's own handleMessage still run for
 * each message.
 */
package com.welsaro.user.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welsaro.user.view.ToastUtil;

/**
 * 访问服务器时的回调函数
 */
class BuyDeviceMessageCallback implements Handler.Callback {
	/**
	 * 当前活动的引用
	 */
	final BuyDeviceServiceActivity activity;

	BuyDeviceMessageCallback(BuyDeviceServiceActivity context) {
		activity = context;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Intent intent = new Intent();
		switch (msg.what) {
		case 2:
			ToastUtil.show(activity, "无法连接到服务器，请检查手机能正常上网");
			break;
		case 4:
			ToastUtil.show(activity, "服务繁忙，请稍后重试");
			break;
		case 6:
			ToastUtil.show(activity, "服务繁忙，请稍后重试");
			break;
		}
		return false;
	}
}
