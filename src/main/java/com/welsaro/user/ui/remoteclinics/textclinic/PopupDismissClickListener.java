/*
 * Closes the photo popup and clears the photo layout's animation, the same two steps the popup's
 * cancel and camera buttons take.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
  final RemoteClinicTextUploadInfoActivity activity;

  PopupDismissClickListener(RemoteClinicTextUploadInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.photoPopup.dismiss();
    activity.photoLookLayout.clearAnimation();
  }
}
