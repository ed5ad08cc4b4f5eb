/*
 * Starts the activity's takePhoto first, then closes the photo popup and clears the animation on
 * its panel. The popup is dismissed only after the capture has been started.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.view.View;

/**
 * 启用摄像头
 */
class PopupConfirmClickListener implements View.OnClickListener {
    final RemoteClinicVideoUploadInfoActivity activity;

    PopupConfirmClickListener(RemoteClinicVideoUploadInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.takePhoto();
        activity.popupWindow.dismiss();
        activity.llLookPhone.clearAnimation();
    }
}
