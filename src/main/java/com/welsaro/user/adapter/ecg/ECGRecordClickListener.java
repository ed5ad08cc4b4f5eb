/*
 * Opens the ECG trace screen for one recording in the expandable monthly list when its row is
 * tapped. The intent carries the recording's start and end times, its data path as url, its heart
 * rate as text, and a fixed ECGOpeanFargment value.
 */
package com.welsaro.user.adapter.ecg;

import android.content.Intent;
import android.view.View;

import com.welsaro.user.ui.detection.ecg.check.ECGSurfaceActivity;
import com.welsaro.user.vo.ECGMonthVo;

class ECGRecordClickListener implements View.OnClickListener {
	private final ECGMonthVo record;
	private final ECGMonthExpandableAdapter adapter;

	ECGRecordClickListener(ECGMonthExpandableAdapter adapter, ECGMonthVo record) {
		this.adapter = adapter;
		this.record = record;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, ECGSurfaceActivity.class);
		intent.putExtra("startTime", record.getStartTime());
		intent.putExtra("endTime", record.getEndTime());
		intent.putExtra("url", record.getDataPath());
		// The heart rate is sent as a String, so the receiving screen must read it with
		// getStringExtra.
		intent.putExtra("readHeartNum", "" + record.getHeartRate());
		intent.putExtra("ECGOpeanFargment", "EcgDetectionSucceedActivity");
		adapter.context.startActivity(intent);
	}
}
