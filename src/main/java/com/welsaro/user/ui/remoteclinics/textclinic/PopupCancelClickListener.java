/*
 * Cancel button of the photo popup: it closes the popup and stops any animation left running on
 * the photo layout.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import android.view.View;

class PopupCancelClickListener implements View.OnClickListener {
  final RemoteClinicTextUploadInfoActivity activity;

  PopupCancelClickListener(RemoteClinicTextUploadInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.photoPopup.dismiss();
    activity.photoLookLayout.clearAnimation();
  }
}
