/*
 * Handles taps on the upload screen's image grid. The cell at index getImageCount(), one past the
 * last image, slides in the photo popup from the bottom of layoutView. Any other cell opens
 * ImageZoomActivity on the shared AppConfig.selectedImages list at that position.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.welsaro.user.R;
import com.welsaro.user.ui.selectphoto.ImageZoomActivity;
import com.welsaro.user.uitl.AppConfig;

import java.io.Serializable;

/** 照片管理的时候：单击事件 */
class UploadImageItemClickListener implements AdapterView.OnItemClickListener {

	final RemoteClinicTextUploadInfoActivity activity;

	UploadImageItemClickListener(RemoteClinicTextUploadInfoActivity activity) {
		this.activity =activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With 3 images, positions 0 to 2 open the preview and position 3 opens the menu.
		if (position == activity.getImageCount()) {// 弹出选图菜单
			activity.photoLookLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
			activity.photoPopup.showAtLocation(activity.layoutView, Gravity.BOTTOM, 0, 0);
		} else {
			Intent intent = new Intent(activity, ImageZoomActivity.class);
			intent.putExtra("image_list", (Serializable) AppConfig.selectedImages);
			intent.putExtra("current_img_position", position);
			activity.startActivity(intent);
		}
	}

}
