/*
 * Closes CreateDiaryActivity's photo popup and clears the animation that was started on its picker
 * layout when the popup opened.
 */
package com.welsaro.user.ui.healthmanage;

import android.view.View;

class CreateDiaryClickListener implements View.OnClickListener {

    final CreateDiaryActivity activity;

    CreateDiaryClickListener(CreateDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.photoPopup.dismiss();
        activity.photoPickerLayout.clearAnimation();
    }
}
