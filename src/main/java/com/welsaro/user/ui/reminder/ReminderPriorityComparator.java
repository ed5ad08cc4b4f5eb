/*
 * Orders ReminderListUI's alarms by time of day, earliest first. The hour from getTime() decides,
 * and the minute breaks ties. compare casts both arguments to AlarmItem.
 */
package com.welsaro.user.ui.reminder;

import com.welsaro.user.speedtools.alarmModel.AlarmItem;

import java.util.Comparator;

/**
 * 按日期设置排序的排序器
 * 
 */
class ReminderPriorityComparator implements Comparator {
	final ReminderListUI reminderListUI;

	ReminderPriorityComparator(ReminderListUI reminderListUI) {
		this.reminderListUI = reminderListUI;
	}

	public int compareByPriority(AlarmItem alarm1, AlarmItem alarm2) {
		int priority1 = alarm1.getTime().getHour();
		int subPriority1 = alarm1.getTime().getMinute();
		int priority2 = alarm2.getTime().getHour();
		int subPriority2 = alarm2.getTime().getMinute();
		// Example: 08:30 against 09:05 returns 8 - 9 = -1, so 08:30 comes first; 09:10 against
		// 09:05 returns 10 - 5 = 5.
		return (priority1 != priority2) ? (priority1 - priority2) : (subPriority1 - subPriority2);
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareByPriority((AlarmItem) obj1, (AlarmItem) obj2);
	}

}
