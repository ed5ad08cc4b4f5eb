/*
 * Handles the submit button of a monthly group in the expandable list, branching on the adapter's
 * quota flag. With quota, it opens the condition input screen with a monthly pay type and the
 * group's process id. Without quota, it shows a yes/no recharge dialog whose answer goes to
 * ECGChargeCallback.
 */
package com.welsaro.user.adapter.ecg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.welsaro.user.ui.detection.ecg.ECGConditionInputActivity;
import com.welsaro.user.vo.ECGMonthListVo;
import com.welsaro.user.view.DialogUtil;
import com.wscnydx.ActivityNavigator;

// 提交给医生
class ECGMonthDetailClickListener implements View.OnClickListener {
	/**
	 * Package-visible so ECGChargeCallback can reach the adapter's context through this listener.
	 */
	final ECGMonthExpandableAdapter adapter;
	final ECGMonthListVo month;

	ECGMonthDetailClickListener(ECGMonthExpandableAdapter adapter, ECGMonthListVo month) {
		this.adapter = adapter;
		this.month = month;
	}

	@Override
	public void onClick(View v) {
		// The flag is read when the button is clicked, not when the listener is made.
		if (adapter.hasQuota) {
			Bundle extras = new Bundle();
			extras.putString("ECGPayType", "Month");
			extras.putInt("ECGDetectionId", month.getProcessId());
			ActivityNavigator.startActivity((Activity) adapter.context,
					ECGConditionInputActivity.class, extras, false);
		} else {
			DialogUtil.showYesNoDialog((Activity) adapter.context, "扣费提示",
					"您当前月度心电图解次数不足,是否充值", "去充值", "取消", false,
					new ECGChargeCallback(this));
		}
	}
}
