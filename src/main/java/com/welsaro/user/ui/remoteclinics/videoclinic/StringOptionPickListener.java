/*
 * Picker listener that stores the genderOptions entry at the first column's index as the
 * activity's gender and shows it in sexText; the other two columns are ignored.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import com.welsaro.user.view.pickerview.PickerView2;

class StringOptionPickListener implements PickerView2.OnPickerSelectedListener
{
    final RemoteClinicVideoUpdateBaseActivity activity;

    StringOptionPickListener(RemoteClinicVideoUpdateBaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPickerSelected(int option1, int option2, int option3)
    {
        // The element is cast to String, so genderOptions must hold strings, and an index outside
        // the list throws.
        activity.gender = (String) activity.genderOptions.get(option1);
        activity.sexText.setText(activity.gender);
    }
}
