/*
 * Forwards a click on the save control straight to CropImage.saveCrop, without the cropping check
 * the rotate listener makes.
 */
package com.welsaro.user.ui.headImage;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final CropImage activity;

    SaveClickListener(CropImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveCrop();
    }
}
