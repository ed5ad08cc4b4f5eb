package com.welsaro.user.ui.headImage;

import android.view.View;

/**
 * Turns the image a quarter turn clockwise; the crop box is made afresh.
 */
class RotateClickListener implements View.OnClickListener {
    final CropImage activity;

    RotateClickListener(CropImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.cropping) {
            return;
        }
        activity.rotationDegrees = (activity.rotationDegrees + 90) % 360;
        activity.rotateImage();
    }
}
