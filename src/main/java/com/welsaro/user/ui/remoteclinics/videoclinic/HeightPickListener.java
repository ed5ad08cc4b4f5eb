/*
 * Picker listener that sets the activity's height from the first picker column. It parses the
 * heightOptions string at that index into heightCm and shows the value with a cm suffix.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import com.welsaro.user.view.pickerview.PickerView2;

class HeightPickListener implements PickerView2.OnPickerSelectedListener
{
    final RemoteClinicVideoUpdateBaseActivity activity;

    HeightPickListener(RemoteClinicVideoUpdateBaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPickerSelected(int option1, int option2, int option3)
    {
    	// Only option1 is used, and heightOptions must hold numeric strings. For example, "170"
    	// gives heightCm 170 and the label 170cm, while a non-numeric entry throws
    	// NumberFormatException.
    	activity.heightCm = Integer.valueOf((String) activity.heightOptions.get(option1));
    	activity.heightText.setText(activity.heightCm + "cm");
    }
}
