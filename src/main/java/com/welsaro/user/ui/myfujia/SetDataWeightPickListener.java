/*
 * Applies a weight picked from weightOptions. The option at the first wheel index is parsed as an
 * integer, shown with a "kg" suffix, and submitted.
 */
package com.welsaro.user.ui.myfujia;

import com.welsaro.user.view.pickerview.PickerView2;

class SetDataWeightPickListener implements PickerView2.OnPickerSelectedListener {
    final MyFuJiaSetDataActivity activity;

    SetDataWeightPickListener(MyFuJiaSetDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPickerSelected(int first, int second, int third) {
        // Each option string must parse as an integer, and the other two wheel indices are not
        // used.
        activity.weight = Integer.valueOf((String) activity.weightOptions.get(first));
        activity.tvWeight.setText(activity.weight + "kg");
        activity.submitUserInfo();
    }
}
