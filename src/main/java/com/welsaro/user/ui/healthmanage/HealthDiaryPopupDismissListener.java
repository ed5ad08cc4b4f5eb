/*
 * Runs whenever the add popup is dismissed, whether by one of the popup listeners or some other
 * way, and sets the navigation mark back to the icon_navigation_bar_down drawable.
 */
package com.welsaro.user.ui.healthmanage;

import android.widget.PopupWindow;

import com.welsaro.user.R;

class HealthDiaryPopupDismissListener implements PopupWindow.OnDismissListener {
    final HealthDiaryActivity activity;

    HealthDiaryPopupDismissListener(HealthDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.navigationMark.setImageResource(R.drawable.icon_navigation_bar_down);
    }
}
