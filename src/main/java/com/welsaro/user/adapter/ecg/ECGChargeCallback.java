/*
 * Handles the answer to the recharge prompt that ECGMonthDetailClickListener shows when no monthly
 * quota is left. Only confirm does anything: it opens the service purchase screen from the
 * adapter's context, which it reaches through the listener's adapter field. Cancel and both
 * selection callbacks are empty.
 */
package com.welsaro.user.adapter.ecg;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.ui.myfujia.MyFuJiaServiceBuyActivity;
import com.wscnydx.ActivityNavigator;

// 去充值
class ECGChargeCallback implements ActionCallback {
	private final ECGMonthDetailClickListener parent;

	ECGChargeCallback(ECGMonthDetailClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onConfirm() {
		// The adapter's context must be an Activity for this cast to succeed. The purchase screen
		// gets no extras.
		ActivityNavigator.startActivity((Activity) parent.adapter.context,
				MyFuJiaServiceBuyActivity.class, null, false);
	}

	@Override
	public void onSelect(String name) {

	}

	@Override
	public void onSelect(
			BluetoothDevice device) {

	}
}
