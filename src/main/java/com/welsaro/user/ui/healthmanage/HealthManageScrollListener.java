/*
 * Receives scroll values from the spring scroll view for HealthManageMainActivity; onScroll takes
 * no action for any y.
 */
package com.welsaro.user.ui.healthmanage;

import com.welsaro.user.view.SpringScrollView;

class HealthManageScrollListener implements SpringScrollView.OnScrollListener {
    final HealthManageMainActivity activity;

    HealthManageScrollListener(HealthManageMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int y) {
    }
}
