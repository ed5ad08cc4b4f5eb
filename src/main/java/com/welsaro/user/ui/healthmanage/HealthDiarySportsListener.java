/*
 * Opens CreateDiaryActivity with diary_type set to "sports", then closes the add popup;
 * HealthDiaryDietListener does the same with "diet".
 */
package com.welsaro.user.ui.healthmanage;

import android.content.Intent;
import android.view.View;

class HealthDiarySportsListener implements View.OnClickListener {
    final HealthDiaryActivity activity;

    HealthDiarySportsListener(HealthDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CreateDiaryActivity.class);
        intent.putExtra("diary_type", "sports");
        activity.startActivity(intent);
        activity.addPopup.dismiss();
    }
}
