/*
 * Click handler for the album option of the photo popup: it opens the image picker with the number
 * of images that may still be added, then closes the popup.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import android.content.Intent;
import android.view.View;

import com.welsaro.user.R;
import com.welsaro.user.ui.selectphoto.ImageBucketChooseActivity;

class ImageBucketChooseClickListener implements View.OnClickListener {
  final RemoteClinicTextUploadInfoActivity activity;

  ImageBucketChooseClickListener(RemoteClinicTextUploadInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity, ImageBucketChooseActivity.class);
    intent.putExtra("can_add_image_size", activity.getRemainingImageCount());
    // The picker's result comes back to the activity's onActivityResult with request code 8888.
    activity.startActivityForResult(intent, 8888);
    activity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
    activity.photoPopup.dismiss();
    activity.photoLookLayout.clearAnimation();
  }
}
