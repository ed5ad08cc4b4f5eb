/*
 * Dialog callback for RemoteclinicVideoUpdateActivity that is handed to the over-limit prompt in
 * uploadImages. Its confirm step opens ImageZoomActivity on the shared AppConfig.selectedImages
 * list so the user can review the pictures; the other callbacks do nothing.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.ui.selectphoto.ImageZoomActivity;
import com.welsaro.user.uitl.AppConfig;

import java.io.Serializable;

class ImagePreviewCallback implements ActionCallback
{
    final RemoteclinicVideoUpdateActivity activity;

    ImagePreviewCallback(RemoteclinicVideoUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSelect(BluetoothDevice device)
    {
    }

    @Override
    public void onSelect(String message)
    {
    }

    @Override
    public void onConfirm()
    {
        Intent intent = new Intent(activity, ImageZoomActivity.class);
        intent.putExtra("image_list",  (Serializable) AppConfig.selectedImages);
        // Position 0 starts the viewer at the first selected image, whereas the grid listener
        // passes the index that was tapped.
        intent.putExtra("current_img_position", 0);
        activity.startActivity(intent);
    }

    @Override
    public void onCancel()
    {
    }
}
