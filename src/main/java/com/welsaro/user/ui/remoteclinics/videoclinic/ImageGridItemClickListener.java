/*
 * Handles taps on the image grid. A tap on the position just after the last image slides in the
 * panel and opens the photo-source popup at the bottom of the root view. A tap on an image opens
 * the zoom viewer on the shared AppConfig.selectedImages list at that image.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.welsaro.user.R;
import com.welsaro.user.ui.selectphoto.ImageZoomActivity;
import com.welsaro.user.uitl.AppConfig;

import java.io.Serializable;

/**
 * 图片网格点击监听类
 */
class ImageGridItemClickListener implements AdapterView.OnItemClickListener {
    final RemoteClinicVideoUploadInfoActivity activity;

    ImageGridItemClickListener(RemoteClinicVideoUploadInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cell after the images is the one whose position equals the image count. With 3
        // images, position 3 opens the popup, and positions 0 to 2 open the viewer at that index.
        if (position == activity.getImageCount()) {
            activity.llLookPhone.startAnimation(AnimationUtils.loadAnimation(
                    activity, R.anim.activity_translate_in));
            activity.popupWindow.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
        } else {
            Intent intent = new Intent(activity, ImageZoomActivity.class);
            intent.putExtra("image_list", (Serializable) AppConfig.selectedImages);
            intent.putExtra("current_img_position", position);
            activity.startActivity(intent);
        }

    }
}
