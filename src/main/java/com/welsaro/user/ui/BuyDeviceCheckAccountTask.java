/*
 * A Runnable that asks the payment SDK's PayTask whether an account exists, then posts the boolean
 * to the activity's payHandler as message what 2, so the result is handled on the handler's
 * thread.
 */
package com.welsaro.user.ui;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 检测支付宝账户是否存在的任务
 */
class BuyDeviceCheckAccountTask implements Runnable {
	/**
	 * 当前活动的引用
	 */
	final BuyDeviceServiceActivity activity;

	BuyDeviceCheckAccountTask(BuyDeviceServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask payTask = new PayTask(activity);
		// 调用查询接口，获取查询结果
		boolean isExist = payTask.checkAccountIfExist();

		Message msg = new Message();
		msg.what = 2;
		msg.obj = isExist;
		activity.payHandler.sendMessage(msg);
	}
}
