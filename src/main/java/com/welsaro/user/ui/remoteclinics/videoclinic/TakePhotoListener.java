/*
 * Camera row of the photo popup: it starts the camera through takePhoto, whose result returns to
 * onActivityResult with request code 0, and then dismisses the popup and clears its animation.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 照相按钮响应
 */
class TakePhotoListener implements OnClickListener
{

    final RemoteclinicVideoUpdateActivity activity;

    TakePhotoListener(RemoteclinicVideoUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
    	activity.takePhoto();
        activity.popupWindow.dismiss();
        //清除动画
        activity.popupLayout.clearAnimation();
    }
}
