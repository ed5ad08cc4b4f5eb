/*
 * Handles taps on a row's swipe menu in ReminderListUI; i is the row position and j the menu item
 * index. It finds the row's alarm id through getAlarmAt and, for index 0, the only item the
 * creator adds, deletes that alarm through AlarmRepository.
 */
package com.welsaro.user.ui.reminder;

import com.welsaro.user.speedtools.alarmModel.AlarmRepository;
import com.welsaro.user.view.swipemenulistview.SwipeMenu;
import com.welsaro.user.view.swipemenulistview.SwipeMenuListView;

class ReminderMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

	/**
	 * Overwritten on every tap; it holds only the id of the most recently tapped row.
	 */
	private int alarmId;

	final ReminderListUI reminderListUI;

	ReminderMenuItemClickListener(ReminderListUI reminderListUI) {

		this.reminderListUI = reminderListUI;

	}

	@Override
	public boolean onMenuItemClick(int i, SwipeMenu swipemenu, int j) {
		alarmId = reminderListUI.getAlarmAt(i).getId();

		switch (j) {

		case 0:
			AlarmRepository.deleteAlarm(reminderListUI, alarmId);
		}

		return false;

	}

}
