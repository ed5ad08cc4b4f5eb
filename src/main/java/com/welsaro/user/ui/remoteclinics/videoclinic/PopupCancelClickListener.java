/*
 * When cancel is tapped, closes the activity's photo popup and clears the animation on its panel,
 * and takes no other action.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.view.View;

/**取消*/
class PopupCancelClickListener implements View.OnClickListener {
    final RemoteClinicVideoUploadInfoActivity activity;

    PopupCancelClickListener(RemoteClinicVideoUploadInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.llLookPhone.clearAnimation();
    }
}
