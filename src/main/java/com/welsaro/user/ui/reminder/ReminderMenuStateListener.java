package com.welsaro.user.ui.reminder;

import com.welsaro.user.view.swipemenulistview.SwipeMenuListView;

class ReminderMenuStateListener implements SwipeMenuListView.OnMenuStateChangeListener {

	final ReminderListUI reminderListUI;

	ReminderMenuStateListener(ReminderListUI alarmslistactivity) {

		reminderListUI = alarmslistactivity;

	}

	/**
	 * No action is taken when a menu opens or closes.
	 */
	@Override
	public void onMenuOpen(int paramInt) {

	}

	@Override
	public void onMenuClose(int paramInt) {

	}

}
