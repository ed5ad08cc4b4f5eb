/*
 * Dismisses the activity's photo popup and clears its panel animation, in the same two steps and
 * the same order as the cancel listener.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.view.View;

/**
 * 隐藏popup弹出框
 *
 */
class PopupDismissClickListener implements View.OnClickListener {
    final RemoteClinicVideoUploadInfoActivity activity;

    PopupDismissClickListener(RemoteClinicVideoUploadInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.popupWindow.dismiss();
        activity.llLookPhone.clearAnimation();
    }
}
