/*
 * Opens the condition input screen so that a monthly record of the sticky diagnosis list can be
 * submitted to a doctor. The bundle marks the pay type as monthly and carries the record's process
 * id as the detection id.
 */
package com.welsaro.user.adapter.ecg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.welsaro.user.ui.detection.ecg.ECGConditionInputActivity;
import com.welsaro.user.vo.ECGMonthListVo;
import com.wscnydx.ActivityNavigator;

class ECGDiagnoseSubmitClickListener implements View.OnClickListener {
	private final ECGMonthListVo month;
	private final ECGDiagnoseMonthAdapter adapter;

	ECGDiagnoseSubmitClickListener(ECGDiagnoseMonthAdapter adapter, ECGMonthListVo month) {
		this.adapter = adapter;
		this.month = month;
	}

	@Override
	public void onClick(View v) {
		Bundle extras = new Bundle();
		extras.putString("ECGPayType", "Month");
		extras.putInt("ECGDetectionId", month.getProcessId());
		// The adapter's context is cast to Activity, so the adapter must be built with an
		// Activity.
		ActivityNavigator.startActivity((Activity) adapter.context,
                        ECGConditionInputActivity.class, extras, false);

	}
}
