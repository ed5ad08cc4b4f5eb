/*
 * Converts the weight option at the first picker index to an integer kilogram value, stores it on
 * the activity and shows it with a "kg" suffix. The from and to indexes are unused.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import com.welsaro.user.view.pickerview.PickerView2;

/**
 * 重写选择器的选择监听器
 */
class WeightSelectListener implements PickerView2.OnPickerSelectedListener {
    final RemoteClinicVideoUpdateBaseActivity activity;

    WeightSelectListener(RemoteClinicVideoUpdateBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPickerSelected(int i, int from, int to) {
        // Integer.valueOf parses the option text, so an option of "65" gives 65 and shows as
        // "65kg". Text that is not a plain integer throws NumberFormatException.
        activity.weightKg = Integer.valueOf(activity.weightOptions.get(i));
        activity.weightText.setText(activity.weightKg + "kg");
    }
}
