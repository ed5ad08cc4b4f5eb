/*
 * Opens the album chooser screen when the album option is tapped and passes along how many more
 * images may still be picked. It then closes the activity's photo popup and clears the animation
 * on its panel.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.content.Intent;
import android.view.View;

import com.welsaro.user.R;
import com.welsaro.user.ui.selectphoto.ImageBucketChooseActivity;

/**
 * 选择相册
 */
class AlbumChooseClickListener implements View.OnClickListener {
    final RemoteClinicVideoUploadInfoActivity activity;

    AlbumChooseClickListener(RemoteClinicVideoUploadInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ImageBucketChooseActivity.class);
        // 设置最多可选择多少张图片
        intent.putExtra("can_add_image_size", activity.getRemainingImageSlots());
        // The chooser's result comes back to the activity's onActivityResult under request code
        // 8888.
        activity.startActivityForResult(intent, 8888);
        activity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
        activity.popupWindow.dismiss();
        activity.llLookPhone.clearAnimation();
    }
}
