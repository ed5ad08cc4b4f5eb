/*
 * Minute picker callback: parses the selected item as an int, stores it in AddReminderUI.minute,
 * then sets the screen's time from the current hour and that minute.
 */
package com.welsaro.user.ui.reminder;

import com.welsaro.user.view.PickerView;

/**
 * 添加闹钟的页面，设置闹钟响铃时间的分钟滚动listener
 * 
 */
class AddReminderMinuteListener implements PickerView.OnSelectListener {
	final AddReminderUI addReminderUI;

	AddReminderMinuteListener(AddReminderUI addReminderUI) {
		this.addReminderUI = addReminderUI;
	}

	@Override
	public void onItemSelected(String item) {
		// parseInt turns an item such as "05" into 5 and throws NumberFormatException for a
		// non-numeric item.
		int minute = Integer.parseInt(item);
		addReminderUI.minute = minute;
		addReminderUI.time.setTime(addReminderUI.hour, addReminderUI.minute);
	}

}
