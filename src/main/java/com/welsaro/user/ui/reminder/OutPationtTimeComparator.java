/*
 * Orders OutPationtAlarmUI's alarms by getTimeInMillis, largest first. compare casts both
 * arguments to AlarmItem, so any other element type throws ClassCastException.
 */
package com.welsaro.user.ui.reminder;

import com.welsaro.user.speedtools.alarmModel.AlarmItem;

import java.util.Comparator;

/**
 * 按日期设置排序的排序器
 * 
 */
class OutPationtTimeComparator implements Comparator {
	final OutPationtAlarmUI outPationtAlarmUI;

	OutPationtTimeComparator(OutPationtAlarmUI outPationtAlarmUI) {
		this.outPationtAlarmUI = outPationtAlarmUI;
	}

	public int compareByTime(AlarmItem alarm1, AlarmItem alarm2) {
		// Example: times 5000 and 9000 return 1, which puts the 9000 alarm first; equal times
		// return 0.
		long time1 = alarm1.getTimeInMillis();
		long time2 = alarm2.getTimeInMillis();
		// 按时间倒序，避免long差值转int溢出
		return time2 > time1 ? 1 : (time2 < time1 ? -1 : 0);
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareByTime((AlarmItem) obj1, (AlarmItem) obj2);
	}

}
