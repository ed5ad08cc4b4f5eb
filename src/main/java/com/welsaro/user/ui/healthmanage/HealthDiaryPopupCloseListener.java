/*
 * Closes the health diary's add popup on click and does nothing else, the same as
 * HealthDiaryPopupCancelListener.
 */
package com.welsaro.user.ui.healthmanage;

import android.view.View;

class HealthDiaryPopupCloseListener implements View.OnClickListener {
    final HealthDiaryActivity activity;

    HealthDiaryPopupCloseListener(HealthDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addPopup.dismiss();

    }
}
