package com.welsaro.user.ui.myfujia;

import com.welsaro.user.view.pickerview.PickerView2;

class SetDataOptionPickListener implements PickerView2.OnPickerSelectedListener {
    final MyFuJiaSetDataActivity activity;

    SetDataOptionPickListener(MyFuJiaSetDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPickerSelected(int first, int second, int third) {
        // The raw option string is stored. first must index into bloodTypeOptions, and the other two
        // indices are ignored.
        activity.bloodType = (String) activity.bloodTypeOptions.get(first);
        activity.tvBloodType.setText(activity.bloodType);
        activity.submitUserInfo();
    }
}
