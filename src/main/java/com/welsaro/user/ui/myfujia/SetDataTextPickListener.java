package com.welsaro.user.ui.myfujia;

import com.welsaro.user.view.pickerview.PickerView2;

class SetDataTextPickListener implements PickerView2.OnPickerSelectedListener {
    final MyFuJiaSetDataActivity activity;

    SetDataTextPickListener(MyFuJiaSetDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPickerSelected(int first, int second, int third) {
        // Only the first wheel index is used. It must be a valid index into sexOptions, whose
        // entries are cast to String.
        activity.sex = (String) activity.sexOptions.get(first);
        activity.tvSex.setText(activity.sex);
        activity.pendingSave = true;
        activity.submitUserInfo();
    }
}
