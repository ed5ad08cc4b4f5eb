/*
 * Receives swipe start and end events for record rows; both callbacks are empty, so swiping
 * triggers nothing here.
 */
package com.welsaro.user.ui.customerservice;

import com.welsaro.user.view.swipemenulistview.SwipeMenuListView;

class SwipeListener implements SwipeMenuListView.OnSwipeListener {
	final CustomerServiceMainActivity activity;

	SwipeListener(CustomerServiceMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwipeStart(int position) {
	}

	@Override
	public void onSwipeEnd(int position) {
	}
}
