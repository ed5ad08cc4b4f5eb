/*
 * Height picker callback that parses the option at the first picked index into the activity's
 * height and shows it with a cm suffix; for example, option "170" shows 170cm.
 */
package com.welsaro.user.ui.detection;

import com.welsaro.user.view.pickerview.PickerView2.OnPickerSelectedListener;

/**
 * 选择身高的监听
 */
class UpdateHeightPickListener implements OnPickerSelectedListener{
    final DetectionUpdateBaseActivity activity;

    UpdateHeightPickListener(DetectionUpdateBaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPickerSelected(int o, int o1, int o2) {
        activity.height = Integer.valueOf(activity.heightOptions.get(o));
        activity.heightText.setText(activity.height+"cm");
    }
}
