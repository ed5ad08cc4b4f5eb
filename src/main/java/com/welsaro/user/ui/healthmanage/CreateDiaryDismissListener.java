/*
 * Starts the activity's photo capture, then closes the photo popup and stops the picker layout's
 * animation, all in one click and in that order.
 */
package com.welsaro.user.ui.healthmanage;

import android.view.View;

class CreateDiaryDismissListener implements View.OnClickListener {
    final CreateDiaryActivity activity;

    CreateDiaryDismissListener(CreateDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.takePhoto();
        activity.photoPopup.dismiss();
        activity.photoPickerLayout.clearAnimation();
    }
}
