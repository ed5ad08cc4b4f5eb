/*
 * Routes taps in the diary's image grid. The position equal to the selected-image count opens the
 * photo picker popup at the bottom of the screen. Any other position opens a zoom view of the
 * shared selected images.
 */
package com.welsaro.user.ui.healthmanage;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.welsaro.user.R;
import com.welsaro.user.ui.selectphoto.ImageZoomActivity;
import com.welsaro.user.uitl.AppConfig;

import java.io.Serializable;

class CreateDiaryItemClickListener implements AdapterView.OnItemClickListener {
	final CreateDiaryActivity activity;

	CreateDiaryItemClickListener(CreateDiaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Image cells take positions 0 to count-1. For example, with 3 images, position 3 is the
		// cell right after them.
		if (position == activity.getSelectedImageCount()) {
			activity.photoPickerLayout.startAnimation(AnimationUtils
					.loadAnimation(activity, R.anim.activity_translate_in));
			activity.photoPopup.showAtLocation(parent, Gravity.BOTTOM,
					0, 0);
		} else {
			Intent intent = new Intent(activity, ImageZoomActivity.class);
			// The cast selects the Serializable putExtra overload. The zoom screen receives the
			// whole list plus the tapped index.
			intent.putExtra("image_list",
					(Serializable) AppConfig.selectedImages);
			intent.putExtra("current_img_position", position);
			activity.startActivity(intent);
		}
	}
}
