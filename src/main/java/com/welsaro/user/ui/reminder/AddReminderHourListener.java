/*
 * Hour picker callback: parses the selected item as an int, stores it in AddReminderUI.hour, then
 * sets the screen's time from that hour and the current minute.
 */
package com.welsaro.user.ui.reminder;

import com.welsaro.user.view.PickerView;

/**
 * 添加闹钟的页面，设置闹钟响铃时间的小时滚动listener
 * 
 */
class AddReminderHourListener implements PickerView.OnSelectListener {
	final AddReminderUI addReminderUI;

	AddReminderHourListener(AddReminderUI addReminderUI) {
		this.addReminderUI = addReminderUI;
	}

	@Override
	public void onItemSelected(String item) {
		// parseInt turns an item such as "07" into 7 and throws NumberFormatException for a
		// non-numeric item.
		int hour = Integer.parseInt(item);
		addReminderUI.hour = hour;
		addReminderUI.time.setTime(addReminderUI.hour, addReminderUI.minute);
	}

}
