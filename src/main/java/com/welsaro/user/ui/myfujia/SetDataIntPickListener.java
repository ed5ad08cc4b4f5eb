/*
 * Applies an age picked from ageOptions. The option at the first wheel index is parsed as an
 * integer, shown with no unit, and submitted.
 */
package com.welsaro.user.ui.myfujia;

import com.welsaro.user.view.pickerview.PickerView2;

class SetDataIntPickListener implements PickerView2.OnPickerSelectedListener {
    final MyFuJiaSetDataActivity activity;

    SetDataIntPickListener(MyFuJiaSetDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPickerSelected(int first, int second, int third) {
        activity.age = Integer.valueOf((String) activity.ageOptions.get(first));
        // Adding the int to an empty string turns it into text, because passing an int straight to
        // setText would be read as a string resource id.
        activity.tvAge.setText("" + activity.age);
        activity.submitUserInfo();
    }
}
