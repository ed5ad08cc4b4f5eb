/*
 * Album button of the photo popup. It starts ImageBucketChooseActivity for a result, passing the
 * number of free image slots, and then closes the popup; the picked images come back in
 * onActivityResult under request code 8888.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.welsaro.user.R;
import com.welsaro.user.ui.selectphoto.ImageBucketChooseActivity;

/**
 * 从相册选取
 */
class PickFromAlbumListener implements OnClickListener
{
    final RemoteclinicVideoUpdateActivity activity;

    PickFromAlbumListener(RemoteclinicVideoUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent selectIntent = new Intent(activity, ImageBucketChooseActivity.class);
        // getRemainingSlots caps the picker: 5 selected images leave 3 slots, and 9 or more give 0
        // rather than a negative count.
        selectIntent.putExtra("can_add_image_size", activity.getRemainingSlots());
        // 8888 must match the case in onActivityResult that appends the returned image list.
        activity.startActivityForResult(selectIntent, 8888);
        activity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
        activity.popupWindow.dismiss();
        //清除动画
        activity.popupLayout.clearAnimation();
    }
}
