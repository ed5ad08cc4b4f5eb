/*
 * Receives open and close events for a guardian row's swipe menu by position; both handlers are
 * empty, so opening or closing a menu changes nothing here.
 */
package com.welsaro.user.ui.myfujia;

import com.welsaro.user.view.swipemenulistview.SwipeMenuListView;

class SwipeStateListener implements SwipeMenuListView.OnMenuStateChangeListener {
    final MyFuJiaGuardianActivity activity;

    SwipeStateListener(MyFuJiaGuardianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuOpen(int position) {
    }

    @Override
    public void onMenuClose(int position) {
    }
}
