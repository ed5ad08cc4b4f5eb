/*
 * Age picker callback that parses the option at the first picked index into the activity's age and
 * shows the bare number; the other two indexes are ignored.
 */
package com.welsaro.user.ui.detection;

import com.welsaro.user.view.pickerview.PickerView2.OnPickerSelectedListener;

/**
 * 选择年龄的监听
 */
class UpdateIntPickListener implements OnPickerSelectedListener {
    final DetectionUpdateBaseActivity activity;

    UpdateIntPickListener(DetectionUpdateBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPickerSelected(int o, int o1, int o2) {
        activity.age = Integer.valueOf(activity.ageOptions.get(o));
        activity.ageText.setText(activity.age + "");
    }
}
