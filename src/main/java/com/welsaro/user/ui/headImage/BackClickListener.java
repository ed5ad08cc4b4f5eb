/*
 * Finishes the CropImage screen on a tap, without setting a result here.
 */
package com.welsaro.user.ui.headImage;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CropImage activity;

    BackClickListener(CropImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
