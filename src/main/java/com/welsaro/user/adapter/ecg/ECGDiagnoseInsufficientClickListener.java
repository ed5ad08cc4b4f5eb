/*
 * Shows a toast saying there are not enough uses to submit, for a record with status 0 in the
 * sticky monthly diagnosis list.
 */
package com.welsaro.user.adapter.ecg;

import android.view.View;

import com.welsaro.user.view.ToastUtil;

class ECGDiagnoseInsufficientClickListener implements View.OnClickListener {
	private final ECGDiagnoseMonthAdapter adapter;

	ECGDiagnoseInsufficientClickListener(ECGDiagnoseMonthAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		ToastUtil.show(adapter.context, "次数不够，暂时不能提交!");
	}
}
