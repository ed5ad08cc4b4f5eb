/*
 * ActionCallback bound to the upload activity. The image list comes from the static
 * AppConfig.selectedImages, so the preview shows whatever the picker flow has stored there at the
 * moment of confirming.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.ui.selectphoto.ImageZoomActivity;
import com.welsaro.user.uitl.AppConfig;

import java.io.Serializable;

class ImagePermissionCallback implements ActionCallback {
  final RemoteClinicTextUploadInfoActivity activity;

  ImagePermissionCallback(RemoteClinicTextUploadInfoActivity activity) {
    this.activity = activity;
  }

  /**
   * onConfirm opens the preview at index 0 of AppConfig.selectedImages. The other callbacks do
   * nothing.
   */
  @Override
  public void onConfirm() {
    Intent intent = new Intent(activity, ImageZoomActivity.class);
    // The cast selects the Serializable overload of putExtra, so the list can travel in the
    // Intent.
    intent.putExtra("image_list", (Serializable) AppConfig.selectedImages);
    intent.putExtra("current_img_position", 0);
    activity.startActivity(intent);
  }

  @Override
  public void onCancel() {}

  @Override
  public void onSelect(String message) {}

  @Override
  public void onSelect(BluetoothDevice device) {}
}
