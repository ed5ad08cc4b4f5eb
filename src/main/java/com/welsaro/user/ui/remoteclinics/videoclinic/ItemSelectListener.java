/*
 * Takes the first wheel index from the picker and looks up that blood type in the activity's
 * bloodTypeOptions. It stores and shows the result and ignores the other two indexes.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import com.welsaro.user.view.pickerview.PickerView2;

/**
 * 重写选择器的选择监听器
 */
class ItemSelectListener implements PickerView2.OnPickerSelectedListener {
    final RemoteClinicVideoUpdateBaseActivity activity;

    ItemSelectListener(RemoteClinicVideoUpdateBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPickerSelected(int i, int i2, int i3) {
        activity.bloodType = activity.bloodTypeOptions.get(i);
        activity.bloodTypeText.setText(activity.bloodType);
    }
}
