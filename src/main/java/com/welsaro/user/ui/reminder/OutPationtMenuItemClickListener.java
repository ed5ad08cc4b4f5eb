/*
 * Handles taps on a row's swipe menu in OutPationtAlarmUI; i is the row position and j the menu
 * item index. It finds the row's alarm id through getAlarmAt and, for index 0, the only item the
 * creator adds, deletes that alarm through AlarmRepository.
 */
package com.welsaro.user.ui.reminder;

import com.welsaro.user.speedtools.alarmModel.AlarmRepository;
import com.welsaro.user.view.swipemenulistview.SwipeMenu;
import com.welsaro.user.view.swipemenulistview.SwipeMenuListView;

class OutPationtMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

	/**
	 * Overwritten on every tap; it holds only the id of the most recently tapped row.
	 */
	private int alarmId;

	final OutPationtAlarmUI outPationtAlarmUI;

	OutPationtMenuItemClickListener(OutPationtAlarmUI outPationtAlarmUI) {

		this.outPationtAlarmUI = outPationtAlarmUI;

	}

	@Override
	public boolean onMenuItemClick(int i, SwipeMenu swipemenu, int j) {
		alarmId = outPationtAlarmUI.getAlarmAt(i).getId();

		switch (j) {

		case 0:
			AlarmRepository.deleteAlarm(outPationtAlarmUI, alarmId);
		}

		return false;

	}

}
