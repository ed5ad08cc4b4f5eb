/*
 * Menu open and close callbacks for ReminderListUI's swipe list. Both are registered in
 * setupListView, and both bodies are empty.
 */
package com.welsaro.user.ui.reminder;

import com.welsaro.user.view.swipemenulistview.SwipeMenuListView;

class ReminderMenuStateListener implements SwipeMenuListView.OnMenuStateChangeListener {

	final ReminderListUI reminderListUI;

	ReminderMenuStateListener(ReminderListUI reminderListUI) {

		this.reminderListUI = reminderListUI;

	}

	@Override
	public void onMenuOpen(int position) {

	}

	@Override
	public void onMenuClose(int position) {

	}

}
