/*
 * Handles payment messages for BuyDeviceServiceActivity. Message what 1 carries the raw result
 * string from a pay call; PayResult parses it into a status that decides whether to close the
 * activity, wait for confirmation, or let the user retry. Message what 2 carries the account-check
 * result and only shows it in a toast.
 */
package com.welsaro.user.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welsaro.user.R;
import com.welsaro.user.pay.PayResult;
import com.welsaro.user.view.ToastUtil;

/**
 * 支付结果回调处理
 */
class BuyDeviceHandler extends Handler {
	/**
	 * 当前活动的引用
	 */
	final BuyDeviceServiceActivity activity;

	BuyDeviceHandler(BuyDeviceServiceActivity context) {
		this.activity = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			PayResult payResult = new PayResult((String) msg.obj);

			payResult.getResult();

			String resultStatus = payResult.getResultStatus();

			// resultStatus 为“9000”代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				ToastUtil.show(activity, "支付成功");
				activity.finish();
			} else {
				// “8000”代表支付结果还在等待确认
				if (TextUtils.equals(resultStatus, "8000")) {
					ToastUtil.show(activity, "支付结果确认中");

				} else {
					// 其他值判断为支付失败
					ToastUtil.show(activity, "支付失败,请重新支付");
					// Only on failure is the pay button enabled again, with its normal background,
					// so the user can pay again; success and pending leave it as it is.
					activity.payButton.setEnabled(true);
					activity.payButton.setBackgroundResource(R.drawable.btn_bottom_bule);
				}
			}
			break;
		}
		case 2: {
			ToastUtil.show(activity, "检查结果为：" + msg.obj);
			break;
		}
		default:
			break;
		}
	}
}
