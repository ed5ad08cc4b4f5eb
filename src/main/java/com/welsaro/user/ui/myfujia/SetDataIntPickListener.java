package com.welsaro.user.ui.myfujia;

import com.welsaro.user.view.pickerview.PickerView2;

class SetDataIntPickListener implements PickerView2.OnPickerSelectedListener {
    final MyFuJiaSetDataActivity activity;

    SetDataIntPickListener(MyFuJiaSetDataActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public void onSelected(int first, int second, int third) {
        // The option strings must parse as integers, or Integer.valueOf throws
        // NumberFormatException. For example, "3" gives 3.
        activity.selectedNumber = Integer.valueOf((String) activity.numberOptions.get(first));
        activity.numberView.setText("" + activity.selectedNumber);
        activity.onDataChanged();
    }
}
