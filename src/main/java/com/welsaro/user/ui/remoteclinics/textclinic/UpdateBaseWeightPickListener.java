/*
 * Converts the weightOptions entry at the first wheel's index with Integer.valueOf into the
 * activity's weight and displays it with a kg suffix, so 60 is shown as "60kg".
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import com.welsaro.user.view.pickerview.PickerView2;

//体重
class UpdateBaseWeightPickListener implements PickerView2.OnPickerSelectedListener {
	final RemoteClinicTextUpdateBaseActivity activity;

	UpdateBaseWeightPickListener(RemoteClinicTextUpdateBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPickerSelected(int options1, int options2, int options3) {
		activity.weight = Integer.valueOf(activity.weightOptions.get(options1));
		activity.weightText.setText(activity.weight + "kg");
	}
}
