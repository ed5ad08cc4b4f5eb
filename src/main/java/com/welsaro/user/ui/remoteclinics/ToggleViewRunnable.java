/*
 * Flips the chat's extra panel. When moreLayout is GONE it is shown, and any other state,
 * including INVISIBLE, hides it.
 */
package com.welsaro.user.ui.remoteclinics;

import android.view.View;

import com.wscnydx.ActivityNavigator;

class ToggleViewRunnable implements Runnable{
    final RemoteChatActivity activity;
    ToggleViewRunnable(RemoteChatActivity activity) {
        this.activity=activity;
    }
    @Override
    public void run() {
        if (activity.moreLayout.getVisibility() == View.GONE) {
            ActivityNavigator.show(activity.moreLayout);
        } else {
            ActivityNavigator.hide(activity.moreLayout);
        }
    }
}
