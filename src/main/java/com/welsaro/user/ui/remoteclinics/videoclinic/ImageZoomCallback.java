/*
 * When the dialog it is attached to is confirmed, opens the zoom viewer on the shared
 * AppConfig.selectedImages list. The device, message and cancel callbacks do nothing.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.ui.selectphoto.ImageZoomActivity;
import com.welsaro.user.uitl.AppConfig;

import java.io.Serializable;

/**
 * 查看大图片回调
 */
class ImageZoomCallback implements ActionCallback {
    final RemoteClinicVideoUploadInfoActivity activity;

    ImageZoomCallback(RemoteClinicVideoUploadInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(activity, ImageZoomActivity.class);
        intent.putExtra("image_list", (Serializable) AppConfig.selectedImages);
        // Position 0 starts the viewer at the first image, whereas the grid listener passes the
        // tapped position.
        intent.putExtra("current_img_position", 0);
        activity.startActivity(intent);
    }

    @Override
    public void onSelect(BluetoothDevice device) {
    }

    @Override
    public void onSelect(String msg) {

    }

    @Override
    public void onCancel() {
    }
}
