/*
 * Receives swipe start and end events for rows of the guardian list by position; both handlers are
 * empty, so swiping causes no side effect here.
 */
package com.welsaro.user.ui.myfujia;

import com.welsaro.user.view.swipemenulistview.SwipeMenuListView;

class SwipeScrollListener implements SwipeMenuListView.OnSwipeListener {
    final MyFuJiaGuardianActivity activity;

    SwipeScrollListener(MyFuJiaGuardianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipeStart(int position) {
    }

    @Override
    public void onSwipeEnd(int position) {
    }
}
