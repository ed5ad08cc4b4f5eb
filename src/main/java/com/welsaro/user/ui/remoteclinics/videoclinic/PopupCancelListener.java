/*
 * Cancel row of the photo popup: it dismisses the popup and clears the slide-in animation started
 * on popupLayout, leaving the selected images untouched.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.view.View;
import android.view.View.OnClickListener;

class PopupCancelListener implements OnClickListener
{
    final RemoteclinicVideoUpdateActivity activity;

    PopupCancelListener(RemoteclinicVideoUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
    	activity.popupWindow.dismiss();
    	activity.popupLayout.clearAnimation();
    }
}
