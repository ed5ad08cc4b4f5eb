package com.welsaro.user.ui.myfujia;

import com.welsaro.user.view.pickerview.PickerView2;

class SetDataTextPickListener implements PickerView2.OnPickerSelectedListener {
    final MyFuJiaSetDataActivity activity;

    SetDataTextPickListener(MyFuJiaSetDataActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public void onSelected(int first, int second, int third) {
        // Only the first wheel index is used. It must be a valid index into textOptions, whose
        // entries are cast to String.
        activity.selectedText = (String) activity.textOptions.get(first);
        activity.selectedTextView.setText(activity.selectedText);
        activity.textSelected = true;
        activity.onDataChanged();
    }
}
