package com.welsaro.user.ui.reminder;

import com.welsaro.user.view.swipemenulistview.SwipeMenuListView;

class ReminderSwipeListener implements SwipeMenuListView.OnSwipeListener {
	final ReminderListUI reminderListUI;

	ReminderSwipeListener(ReminderListUI alarmslistactivity) {

		reminderListUI = alarmslistactivity;

	}

	/**
	 * No action is taken on swipe start or end.
	 */
	@Override
	public void onSwipeStart(int paramInt) {

	}

	@Override
	public void onSwipeEnd(int paramInt) {

	}

}
