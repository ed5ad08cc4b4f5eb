/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing), which is not served.
 * Only the members the app calls. It never takes a payment: pay() answers "not paid"
 * (resultStatus 6001, cancelled). Only test code (PaidSwitch, in the tests' own com.alipay.sdk.app)
 * may set paidForTest to make it answer 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** Package-private: set only by the tests' PaidSwitch; the app and stubs/ can't reach it. */
	static volatile boolean paidForTest = false;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		if (paidForTest) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}

	/** No Alipay account exists on this device. */
	public boolean checkAccountIfExist() {
		return false;
	}
}
