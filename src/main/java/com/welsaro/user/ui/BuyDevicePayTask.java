/*
 * A Runnable that submits orderInfo through the payment SDK's PayTask.pay and posts the returned
 * result string to the activity's payHandler as message what 1. That is the code the handler
 * parses as a payment result.
 */
package com.welsaro.user.ui;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付任务
 */
class BuyDevicePayTask implements Runnable {
	/**
	 * 当前活动的引用
	 */
	final BuyDeviceServiceActivity activity;
	/**
	 * 需要的支付信息
	 */
	final String orderInfo;

	BuyDevicePayTask(BuyDeviceServiceActivity activity, String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(orderInfo);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;

		activity.payHandler.sendMessage(msg);
	}
}
