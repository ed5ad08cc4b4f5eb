/*
 * Click listener on the popup's outer parent layout. Tapping the area around the option rows
 * closes the popup and clears the slide-in animation on popupLayout, the same as the cancel row.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.view.View;
import android.view.View.OnClickListener;

class PopupDismissListener implements OnClickListener
{
    final RemoteclinicVideoUpdateActivity activity;

    PopupDismissListener(RemoteclinicVideoUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
    	activity.popupWindow.dismiss();
    	//清除动画
    	activity.popupLayout.clearAnimation();
    }
}
