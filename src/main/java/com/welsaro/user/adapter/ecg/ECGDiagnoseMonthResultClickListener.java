/*
 * Opens the clinic result screen for one record of the sticky monthly diagnosis list. It sends the
 * same extras as the expandable list's result listener: a monthly result type, and the record's
 * process id as diagnoseId. The screen is started from the adapter's context.
 */
package com.welsaro.user.adapter.ecg;

import android.content.Intent;
import android.view.View;

import com.welsaro.user.ui.detection.ecg.ECGClinicResultActivity;
import com.welsaro.user.vo.ECGMonthListVo;

class ECGDiagnoseMonthResultClickListener implements View.OnClickListener {
	private final ECGMonthListVo month;
	private final ECGDiagnoseMonthAdapter adapter;

	ECGDiagnoseMonthResultClickListener(ECGDiagnoseMonthAdapter adapter, ECGMonthListVo month) {
		this.adapter = adapter;
		this.month = month;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, ECGClinicResultActivity.class);
		intent.putExtra("ECGResultType", "Month");
		intent.putExtra("diagnoseId", month.getProcessId());
		adapter.context.startActivity(intent);
	}
}
