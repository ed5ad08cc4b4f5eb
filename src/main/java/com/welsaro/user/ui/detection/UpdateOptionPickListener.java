/*
 * Blood-type picker callback that copies the option at the first picked index, unchanged, into the
 * activity's bloodType and bloodTypeText; the second and third indexes are unused.
 */
package com.welsaro.user.ui.detection;

import com.welsaro.user.view.pickerview.PickerView2.OnPickerSelectedListener;

/**
 * 选择血型的监听
 */
class UpdateOptionPickListener implements OnPickerSelectedListener {
    final DetectionUpdateBaseActivity activity;

    UpdateOptionPickListener(DetectionUpdateBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPickerSelected(int o, int o1, int o2) {
        activity.bloodType = activity.bloodTypeOptions.get(o);
        activity.bloodTypeText.setText(activity.bloodType);
    }
}
