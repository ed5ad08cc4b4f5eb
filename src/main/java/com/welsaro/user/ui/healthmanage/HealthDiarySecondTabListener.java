/*
 * Applies filter index 1 on the health diary when clicked; the first and third tab listeners pass
 * 0 and 2.
 */
package com.welsaro.user.ui.healthmanage;

import android.view.View;

class HealthDiarySecondTabListener implements View.OnClickListener {
    final HealthDiaryActivity activity;

    HealthDiarySecondTabListener(HealthDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectFilter(1);

    }
}
