/*
 * Receives swipe-menu open and close events for record rows; both callbacks are empty, so
 * registering it changes no behaviour.
 */
package com.welsaro.user.ui.customerservice;

import com.welsaro.user.view.swipemenulistview.SwipeMenuListView;

class MenuStateChangeListener implements SwipeMenuListView.OnMenuStateChangeListener {
	final CustomerServiceMainActivity activity;

	MenuStateChangeListener(CustomerServiceMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuOpen(int position) {
	}

	@Override
	public void onMenuClose(int position) {
	}
}
