/*
 * Takes the heightOptions entry at the first wheel's index, converts it with Integer.valueOf into
 * the activity's height, and shows it with a cm suffix, so 170 is shown as "170cm".
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import com.welsaro.user.view.pickerview.PickerView2;

//身高
class UpdateBaseHeightPickListener implements PickerView2.OnPickerSelectedListener {
	final RemoteClinicTextUpdateBaseActivity activity;

	UpdateBaseHeightPickListener(RemoteClinicTextUpdateBaseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPickerSelected(int options1, int options2, int options3) {
		activity.height = Integer.valueOf(activity.heightOptions.get(options1));
		activity.heightText.setText(activity.height + "cm");
	}
}
