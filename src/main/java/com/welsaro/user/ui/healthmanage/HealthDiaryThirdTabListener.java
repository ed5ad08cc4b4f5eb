/*
 * Applies filter index 2 on the health diary when clicked; the first and second tab listeners pass
 * 0 and 1.
 */
package com.welsaro.user.ui.healthmanage;

import android.view.View;

class HealthDiaryThirdTabListener implements View.OnClickListener {
    final HealthDiaryActivity activity;

    HealthDiaryThirdTabListener(HealthDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectFilter(2);

    }
}
