/*
 * Picks a year and month, optionally with a day, on PickerPopup. The shown date and the range
 * bounds are kept as yyyyMMdd integers, so range checks are plain integer comparisons. Every
 * change, whether setRange, setTime or a turned wheel, goes through refresh, which fits the day to
 * the month, clamps the date into the range and rebuilds the wheels so only in-range values are
 * offered. onConfirm turns the stored fields back into a Date at midnight.
 */
package com.welsaro.user.view.pickerview;

import android.content.Context;
import android.view.View;

import com.welsaro.user.view.pickerview.lib.PickerPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Bottom popup with year and month wheels (and day for YEAR_MONTH_DAY), kept within the range.
 * 确定 reports the date shown; with YEAR_MONTH the day of the last set date is kept where the
 * month has it.
 */
public class TimePopupWindow extends PickerPopup {

	public enum Type {
		YEAR_MONTH, YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final Wheel yearWheel;
	private final Wheel monthWheel;
	private final Wheel dayWheel;
	private OnTimeSelectListener listener;
	// Range and shown date as yyyyMMdd numbers.
	private int start = 19900101;
	private int end = 21001231;
	private int year;
	private int month;
	private int day;
	// Day of the last set date, kept for YEAR_MONTH.
	private int keptDay;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		yearWheel = addWheel();
		yearWheel.setLabel("年");
		monthWheel = addWheel();
		monthWheel.setLabel("月");
		if (type == Type.YEAR_MONTH_DAY) {
			dayWheel = addWheel();
			dayWheel.setLabel("日");
		} else {
			dayWheel = null;
		}
		setTime(new Date());
	}

	public void setRange(int startYear, int endYear, int startMonth, int endMonth, int startDay, int endDay) {
		// Months and days are 1-based here; e.g. (2020, 2024, 3, 6, 15, 30) gives the range
		// 20200315 to 20240630.
		start = startYear * 10000 + startMonth * 100 + startDay;
		end = endYear * 10000 + endMonth * 100 + endDay;
		refresh();
	}

	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		year = calendar.get(Calendar.YEAR);
		// Calendar months count from 0, so one is added to get 1 to 12.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// keptDay remembers the set day, because with YEAR_MONTH no wheel holds a day to read
		// back.
		keptDay = day;
		refresh();
	}


	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}

	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		setTime(date);
		showAtLocation(parent, gravity, x, y);
	}


	private static int daysOf(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Clearing first and setting the 1st keeps a leftover day from rolling into the next
		// month; e.g. 2024, 2 gives 29.
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private static List<String> numbers(int from, int to) {
		List<String> list = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			list.add(String.valueOf(i));
		}
		return list;
	}

	/** Clamps the shown date into the range and rebuilds the wheels around it. */
	private void refresh() {
		// The day is fitted first, so 31 carried into February becomes 28 or 29 before the range
		// clamp.
		day = Math.min(day, daysOf(year, month));
		// Dates outside the range move to the nearest bound; e.g. 20200301 with the range above
		// becomes 20200315.
		int date = Math.max(start, Math.min(end, year * 10000 + month * 100 + day));
		year = date / 10000;
		month = date / 100 % 100;
		day = date % 100;
		int startYear = start / 10000, startMonth = start / 100 % 100;
		int endYear = end / 10000, endMonth = end / 100 % 100;
		yearWheel.setItems(numbers(startYear, endYear));
		yearWheel.select(year - startYear);
		// Months start at the start month only in the first year and end at the end month only in
		// the last; each wheel index is the value minus the first value shown.
		int firstMonth = year == startYear ? startMonth : 1;
		monthWheel.setItems(numbers(firstMonth, year == endYear ? endMonth : 12));
		monthWheel.select(month - firstMonth);
		if (dayWheel != null) {
			// Days are bounded by the range only in its first and last month; other months show
			// their full length.
			int firstDay = year == startYear && month == startMonth ? start % 100 : 1;
			int lastDay = year == endYear && month == endMonth ? end % 100 : daysOf(year, month);
			dayWheel.setItems(numbers(firstDay, lastDay));
			dayWheel.select(day - firstDay);
		}
	}

	@Override
	protected void onWheelChanged(Wheel wheel) {
		// The wheels hold plain numbers, so their text parses directly back to fields.
		year = Integer.parseInt(yearWheel.getCurrentItem());
		month = Integer.parseInt(monthWheel.getCurrentItem());
		if (dayWheel != null) {
			day = Integer.parseInt(dayWheel.getCurrentItem());
		} else {
			// Restoring the kept day means passing through February and back to a 31-day month
			// regains the 31st.
			day = keptDay;
		}
		refresh();
	}

	@Override
	protected void onConfirm() {
		if (listener != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			// clear() zeroes the time fields, so the Date is midnight local time.
			calendar.set(year, month - 1, day);
			listener.onTimeSelect(calendar.getTime());
		}
	}
}
