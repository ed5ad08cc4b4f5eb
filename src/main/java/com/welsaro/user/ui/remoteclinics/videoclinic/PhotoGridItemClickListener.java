/*
 * Handles taps on the photo grid of RemoteclinicVideoUpdateActivity. A tap at the position equal
 * to the current image count (the slot after the last image) slides in and shows the photo-source
 * popup built by showPhotoPopup. Any other position opens ImageZoomActivity on
 * AppConfig.selectedImages at the tapped index.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.welsaro.user.R;
import com.welsaro.user.ui.selectphoto.ImageZoomActivity;
import com.welsaro.user.uitl.AppConfig;

import java.io.Serializable;

class PhotoGridItemClickListener implements OnItemClickListener
{
    final RemoteclinicVideoUpdateActivity activity;

    PhotoGridItemClickListener(RemoteclinicVideoUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // With 3 images, positions 0 to 2 preview those images and position 3 opens the popup.
        // popupWindow and popupLayout must already exist; loadData ensures this by calling
        // showPhotoPopup.
        if (position == activity.getImageCount())
        {// 点击添加图片
        	activity.popupLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
        	// The popup is anchored to the bottom of popupParentView with no x or y offset.
        	activity.popupWindow.showAtLocation(activity.popupParentView, Gravity.BOTTOM, 0, 0);
        } else
        {
            // 每张图片
            // 查看大图
            Intent intent = new Intent(activity, ImageZoomActivity.class);
            intent.putExtra("image_list",  (Serializable) AppConfig.selectedImages);
            intent.putExtra("current_img_position", position);
            activity.startActivity(intent);
        }
    }
}
