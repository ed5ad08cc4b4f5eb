/*
 * Opens CreateDiaryActivity with diary_type set to "diet", then closes the add popup;
 * HealthDiarySportsListener does the same with "sports".
 */
package com.welsaro.user.ui.healthmanage;

import android.content.Intent;
import android.view.View;

class HealthDiaryDietListener implements View.OnClickListener {
    final HealthDiaryActivity activity;

    HealthDiaryDietListener(HealthDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CreateDiaryActivity.class);
        intent.putExtra("diary_type", "diet");
        activity.startActivity(intent);
        activity.addPopup.dismiss();
    }
}
