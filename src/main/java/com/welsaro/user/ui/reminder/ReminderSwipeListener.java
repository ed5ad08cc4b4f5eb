/*
 * Swipe start and end callbacks for ReminderListUI's list. Both are registered in setupListView,
 * and both bodies are empty.
 */
package com.welsaro.user.ui.reminder;

import com.welsaro.user.view.swipemenulistview.SwipeMenuListView;

class ReminderSwipeListener implements SwipeMenuListView.OnSwipeListener {
	final ReminderListUI reminderListUI;

	ReminderSwipeListener(ReminderListUI reminderListUI) {

		this.reminderListUI = reminderListUI;

	}

	@Override
	public void onSwipeStart(int position) {

	}

	@Override
	public void onSwipeEnd(int position) {

	}

}
