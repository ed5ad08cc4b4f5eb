/*
 * Shows a toast asking the user to wait for the doctor, for a record with status 2 in the sticky
 * monthly diagnosis list.
 */
package com.welsaro.user.adapter.ecg;

import android.view.View;

import com.welsaro.user.view.ToastUtil;

class ECGDiagnosePendingClickListener implements View.OnClickListener {
	private final ECGDiagnoseMonthAdapter adapter;

	ECGDiagnosePendingClickListener(ECGDiagnoseMonthAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		ToastUtil.show(adapter.context, "请等待医生处理!");
	}
}
