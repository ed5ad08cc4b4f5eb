/*
 * Applies a height picked from heightOptions. The option at the first wheel index is parsed as an
 * integer, shown with a "cm" suffix, and then submitted.
 */
package com.welsaro.user.ui.myfujia;

import com.welsaro.user.view.pickerview.PickerView2;

class SetDataHeightPickListener implements PickerView2.OnPickerSelectedListener {
    final MyFuJiaSetDataActivity activity;

    SetDataHeightPickListener(MyFuJiaSetDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPickerSelected(int first, int second, int third) {
        // Each option must be a numeric string, since Integer.valueOf throws NumberFormatException
        // otherwise; the second and third indices are ignored.
        activity.height = Integer.valueOf((String) activity.heightOptions.get(first));
        activity.tvHeight.setText(activity.height + "cm");
        activity.submitUserInfo();
    }
}
