/*
 * Shows a toast asking the user to wait for the doctor, for a group with status 2 in the
 * expandable monthly list.
 */
package com.welsaro.user.adapter.ecg;

import android.view.View;

import com.welsaro.user.view.ToastUtil;

// 待诊断
class ECGPendingClickListener implements View.OnClickListener {
	private final ECGMonthExpandableAdapter adapter;

	ECGPendingClickListener(ECGMonthExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		ToastUtil.show(adapter.context, "请等待医生处理!");
	}
}
