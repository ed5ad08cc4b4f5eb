/*
 * Stores the bloodTypeOptions entry at the first wheel's index as the activity's blood type and
 * puts that same string in its text view; options2 and options3 are unused.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import com.welsaro.user.view.pickerview.PickerView2;

class UpdateBaseTextPickListener implements PickerView2.OnPickerSelectedListener {
  final RemoteClinicTextUpdateBaseActivity activity;

  UpdateBaseTextPickListener(RemoteClinicTextUpdateBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPickerSelected(int options1, int options2, int options3) {
    activity.bloodType = activity.bloodTypeOptions.get(options1);
    activity.bloodTypeText.setText(activity.bloodType);
  }
}
