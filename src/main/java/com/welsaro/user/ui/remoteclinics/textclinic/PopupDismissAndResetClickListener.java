/*
 * Camera option of the photo popup: it starts the camera through the activity, then closes the
 * popup and clears the photo layout's animation.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import android.view.View;

class PopupDismissAndResetClickListener implements View.OnClickListener {
  final RemoteClinicTextUploadInfoActivity activity;

  PopupDismissAndResetClickListener(RemoteClinicTextUploadInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.openCamera(); // 启动相机程序
    activity.photoPopup.dismiss();
    activity.photoLookLayout.clearAnimation();
  }
}
