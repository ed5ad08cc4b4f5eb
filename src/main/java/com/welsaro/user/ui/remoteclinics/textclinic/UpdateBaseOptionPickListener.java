/*
 * Stores the sexOptions entry at the first wheel's index as the activity's sex and shows the same
 * string in the sex text; the other indexes are ignored.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import com.welsaro.user.view.pickerview.PickerView2;

class UpdateBaseOptionPickListener implements PickerView2.OnPickerSelectedListener {
	final RemoteClinicTextUpdateBaseActivity activity;

	UpdateBaseOptionPickListener(RemoteClinicTextUpdateBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPickerSelected(int options1, int options2, int options3) {
		activity.sex = activity.sexOptions.get(options1);
		activity.sexText.setText(activity.sex);
	}
}
