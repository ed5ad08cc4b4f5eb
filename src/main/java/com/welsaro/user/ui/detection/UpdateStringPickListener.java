/*
 * Sex picker callback that stores the option string at the first picked index in the activity's
 * sex field and displays it in sexText; the other two indexes are ignored.
 */
package com.welsaro.user.ui.detection;

import com.welsaro.user.view.pickerview.PickerView2.OnPickerSelectedListener;

/**
 * 选择性别的监听
 */
class UpdateStringPickListener implements OnPickerSelectedListener {
    final DetectionUpdateBaseActivity activity;

    UpdateStringPickListener(DetectionUpdateBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPickerSelected(int o, int o1, int o2) {
        activity.sex = activity.sexOptions.get(o);
        activity.sexText.setText(activity.sex);
    }
}
