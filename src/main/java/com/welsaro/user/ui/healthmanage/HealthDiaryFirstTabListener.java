/*
 * Applies filter index 0 on the health diary when clicked; the second and third tab listeners pass
 * 1 and 2.
 */
package com.welsaro.user.ui.healthmanage;

import android.view.View;

class HealthDiaryFirstTabListener implements View.OnClickListener {
    final HealthDiaryActivity activity;

    HealthDiaryFirstTabListener(HealthDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectFilter(0);

    }
}
