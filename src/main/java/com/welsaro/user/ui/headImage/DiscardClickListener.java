/*
 * Cancels cropping on a tap. The result is set before finish() so the caller receives
 * RESULT_CANCELED.
 */
package com.welsaro.user.ui.headImage;

import android.app.Activity;
import android.view.View;

class DiscardClickListener implements View.OnClickListener {
    final CropImage activity;

    DiscardClickListener(CropImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
