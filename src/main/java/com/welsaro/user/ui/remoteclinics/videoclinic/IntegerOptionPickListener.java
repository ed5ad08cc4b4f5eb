/*
 * Picker listener that sets the activity's age from the first picker column, parsing the chosen
 * ageOptions string to an Integer and showing it in ageText.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import com.welsaro.user.view.pickerview.PickerView2;

class IntegerOptionPickListener implements PickerView2.OnPickerSelectedListener
{
    final RemoteClinicVideoUpdateBaseActivity activity;

    IntegerOptionPickListener(RemoteClinicVideoUpdateBaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPickerSelected(int option1, int option2, int option3)
    {
        activity.age = Integer.valueOf((String) activity.ageOptions.get(option1));
        // Appending an empty string makes setText receive text; setText(int) would treat the
        // number as a resource id.
        activity.ageText.setText(activity.age + "");
    }
}
