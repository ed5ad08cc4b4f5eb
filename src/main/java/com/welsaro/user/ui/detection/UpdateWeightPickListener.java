/*
 * Weight picker callback that parses the option at the first picked index into the activity's
 * weight and shows it with a kg suffix; for example, option "60" shows 60kg.
 */
package com.welsaro.user.ui.detection;

import com.welsaro.user.view.pickerview.PickerView2.OnPickerSelectedListener;

/**
 * 选择体重的监听
 */
class UpdateWeightPickListener implements OnPickerSelectedListener{
    final DetectionUpdateBaseActivity activity;

    UpdateWeightPickListener(DetectionUpdateBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPickerSelected(int o, int o1, int o2) {
        activity.weight = Integer.valueOf(activity.weightOptions.get(o));
        activity.weightText.setText(activity.weight + "kg");
    }
}
