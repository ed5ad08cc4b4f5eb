/*
 * Closes the health diary's add popup on click and does nothing else, the same as
 * HealthDiaryPopupCloseListener.
 */
package com.welsaro.user.ui.healthmanage;

import android.view.View;

class HealthDiaryPopupCancelListener implements View.OnClickListener {
    final HealthDiaryActivity activity;

    HealthDiaryPopupCancelListener(HealthDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addPopup.dismiss();
    }
}
