/*
 * Opens the clinic result screen for one monthly group of the expandable month list when its
 * button is tapped.
 */
package com.welsaro.user.adapter.ecg;

import android.content.Intent;
import android.view.View;

import com.welsaro.user.ui.detection.ecg.ECGClinicResultActivity;
import com.welsaro.user.vo.ECGMonthListVo;

// 已诊断
class ECGClinicResultClickListener implements View.OnClickListener {
	private final ECGMonthListVo month;
	private final ECGMonthExpandableAdapter adapter;

	ECGClinicResultClickListener(ECGMonthExpandableAdapter adapter, ECGMonthListVo month) {
		this.adapter = adapter;
		this.month = month;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, ECGClinicResultActivity.class);
		// The extras mark the result as monthly and pass the group's process id under the key
		// diagnoseId.
		intent.putExtra("ECGResultType", "Month");
		intent.putExtra("diagnoseId", month.getProcessId());
		adapter.context.startActivity(intent);
	}
}
