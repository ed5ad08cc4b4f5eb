/*
 * Sets the activity's age from the ageOptions entry at the first wheel's index, converted with
 * Integer.valueOf, and shows it in the age text; the other two indexes are ignored.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import com.welsaro.user.view.pickerview.PickerView2;

class UpdateBaseAgePickListener implements PickerView2.OnPickerSelectedListener {
  final RemoteClinicTextUpdateBaseActivity activity;

  UpdateBaseAgePickListener(RemoteClinicTextUpdateBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPickerSelected(int options1, int options2, int options3) {
    activity.age = Integer.valueOf(activity.ageOptions.get(options1));
    activity.ageText.setText(String.valueOf("" + activity.age));
  }
}
