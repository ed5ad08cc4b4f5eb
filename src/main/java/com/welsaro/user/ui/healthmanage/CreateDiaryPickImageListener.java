/*
 * Opens the image bucket chooser from the photo popup and waits for its result, then closes the
 * popup and stops the picker layout's animation.
 */
package com.welsaro.user.ui.healthmanage;

import android.content.Intent;
import android.view.View;

import com.welsaro.user.R;
import com.welsaro.user.ui.selectphoto.ImageBucketChooseActivity;

class CreateDiaryPickImageListener implements View.OnClickListener {
    final CreateDiaryActivity activity;

    CreateDiaryPickImageListener(CreateDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ImageBucketChooseActivity.class);
        // Passes the chooser the number of images that may still be added, as the activity reports
        // it at click time.
        intent.putExtra("can_add_image_size", activity.getRemainingImageSlots());
        // The chooser's result comes back to the activity's onActivityResult under request code
        // 8888.
        activity.startActivityForResult(intent, 8888);
        activity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
        activity.photoPopup.dismiss();
        activity.photoPickerLayout.clearAnimation();
    }
}
