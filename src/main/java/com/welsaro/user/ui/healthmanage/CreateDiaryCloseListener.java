/*
 * Closes the photo popup of CreateDiaryActivity without taking or picking a photo, and stops any
 * animation still running on the picker layout.
 */
package com.welsaro.user.ui.healthmanage;

import android.view.View;

class CreateDiaryCloseListener implements View.OnClickListener {
    final CreateDiaryActivity activity;

    CreateDiaryCloseListener(CreateDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.photoPopup.dismiss();
        activity.photoPickerLayout.clearAnimation();
    }
}
