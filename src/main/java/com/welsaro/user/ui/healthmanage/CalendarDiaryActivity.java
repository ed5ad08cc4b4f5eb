/*
 * Shows one month of a diary calendar as a grid of CalendarDay cells and steps it backward or
 * forward a month at a time. loadData reads today's date, fills the shared days list through
 * buildCalendarDays and hands it to a CalendarAdapter. The previous and next buttons change
 * displayMonth and displayYear, and refreshCalendar then rebuilds the same list and pushes it to
 * the adapter. Each cell is marked by comparing its date with today's.
 */
package com.welsaro.user.ui.healthmanage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.healthui.CalendarAdapter;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.vo.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarDiaryActivity extends BaseActivity {

	private TextView currentDateText;
	private ImageView prevMonthButton, nextMonthButton;
	private GridView calendarGrid;

	/**
	 * Month shown in the grid, 1 to 12, kept in step with displayYear by onClick.
	 */
	int displayYear;
	int displayMonth;

	private int todayYear, todayMonth, todayDay;

	CalendarAdapter calendarAdapter;
	List<CalendarDay> days;
	String selectedDateKey = "";

	@SuppressLint("SimpleDateFormat")
	private void findViews() {
		Date dt = new Date();
		// The unpadded year-month-day text, split on the dash, yields the month and day as plain
		// 1-based numbers.
		String s = new SimpleDateFormat("yyyy-M-d").format(dt);
		todayYear = Integer.parseInt(s.split("-")[0]);
		todayMonth = Integer.parseInt(s.split("-")[1]);
		todayDay = Integer.parseInt(s.split("-")[2]);
		displayYear = todayYear;
		displayMonth = todayMonth;

		this.currentDateText.setText(displayYear + "年" + displayMonth
				+ "月");
	}

	/**
	 * Appends to the days field and returns that same list, so callers must clear it first. There
	 * are 42 cells in all, six rows of seven: blanks up to the month's first weekday, one cell per
	 * day, then blanks. Later dates get the second flag false, earlier dates get it true, and
	 * today has all four flags true.
	 */
	private List<CalendarDay> buildCalendarDays(int year, int month) {
		boolean leapYear = isLeapYear(year);
		int firstWeekIndex = getFirstWeekdayIndex(year, month);
		int monthDays = getDaysInMonth(leapYear, month);
		int index = 1;
		for (int i = 0; i < firstWeekIndex; i++) {
			days.add(new CalendarDay());
		}
		for (int i = firstWeekIndex; i < firstWeekIndex + monthDays; i++) {
			if (year > todayYear) {
				days.add(new CalendarDay(year, month, index, false, false,
						false, true));
				index++;
				continue;
			}
			if (year < todayYear) {
				days.add(new CalendarDay(year, month, index, false, true,
						false, true));
				index++;
				continue;
			}
			if (month > todayMonth) {
				if (year == todayYear) {
					days.add(new CalendarDay(year, month, index, false,
							false, false, true));
					index++;
					continue;
				} else {
					days.add(new CalendarDay(year, month, index, false, true,
							false, true));
					index++;
					continue;
				}
			}
			if (month < todayMonth) {
				days.add(new CalendarDay(year, month, index, false, true,
						false, true));
				index++;
				continue;
			}
			if (index > todayDay) {
				days.add(new CalendarDay(year, month, index, false, false,
						false, true));
				index++;
				continue;
			}
			if (index < todayDay) {
				days.add(new CalendarDay(year, month, index, false, true,
						false, true));
				index++;
				continue;
			}
			if (index == todayDay) {
				days.add(new CalendarDay(year, month, index, true, true,
						true, true));
				index++;
				continue;
			}

		}
		// Example: a 31-day month starting on a Saturday (index 6) fills 37 cells, leaving 5
		// trailing blanks.
		for (int i = firstWeekIndex + monthDays; i < 42; i++) {
			days.add(new CalendarDay());
		}
		return days;
	}

	private void refreshCalendar() {
		currentDateText.setText(displayYear + "年" + displayMonth + "月");
		days.clear();
		// buildCalendarDays refills the list object that was handed to the adapter at load time.
		days =buildCalendarDays(displayYear, displayMonth);
		calendarAdapter.update(days, selectedDateKey);

	}

	public int getFirstWeekdayIndex(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// Calendar months are 0-based, hence month - 1. DAY_OF_WEEK runs from Sunday as 1 to
		// Saturday as 7, so a month starting on a Friday (6) gives index 5, which means five
		// leading blanks.
		cal.set(year, month - 1, 1);
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * Returns 0 for a month outside 1 to 12.
	 */
	public int getDaysInMonth(boolean leapYear, int month) {
		int days = 0;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			days = 31;
			break;
		case 2: {
			if (leapYear)
				days = 29;
			else
				days = 28;
			break;
		}
		case 4:
		case 6:
		case 9:
		case 11:
			days = 30;
			break;
		}
		return days;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_look_calendar_diary);
	}

	public boolean isLeapYear(int year) {
		// A year is leap if divisible by 400, or by 4 but not by 100: 2000 is leap, 1900 is not.
		return (year % 400 == 0) || (year % 100 != 0 && year % 4 == 0);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {
	}

	@Override
	protected void bindViews() {

		this.currentDateText = (TextView) this
				.findViewById(R.id.currentDisplayDate);

		this.prevMonthButton = (ImageView) this.findViewById(R.id.prevMonth);
		this.nextMonthButton = (ImageView) this.findViewById(R.id.nextMonth);
		this.calendarGrid = (GridView) this.findViewById(R.id.gv_calendar);
	}

	@Override
	protected void setListeners() {

		this.prevMonthButton.setOnClickListener(this);
		this.nextMonthButton.setOnClickListener(this);
		this.calendarGrid.setOnTouchListener(new CalendarTouchListener(this));
		this.calendarGrid.setOnItemClickListener(new CalendarItemClickListener(this));
	}

	@Override
	protected void loadData() {
		findViews();
		this.days = new ArrayList<CalendarDay>(35);
		this.days = buildCalendarDays(todayYear, todayMonth);

		this.calendarAdapter = new CalendarAdapter(this,
				this.days);
		this.calendarGrid.setAdapter(this.calendarAdapter);
	}

	@Override
	protected void afterRestart() {
	}

	@Override
	protected void afterStart() {
		setTitle("日历");
	}

	@Override
	protected void afterResume() {
	}

	@Override
	protected void afterPause() {
	}

	@Override
	protected void afterStop() {
	}

	@Override
	protected void afterDestroy() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prevMonth:
			// Stepping back from January wraps to December of the previous year; stepping forward
			// from December wraps to January of the next year.
			displayMonth--;
			if (this.displayMonth < 1) {
				displayMonth = 12;
				this.displayYear--;
			}
			refreshCalendar();
			break;
		case R.id.nextMonth:
			displayMonth++;
			if (this.displayMonth > 12) {
				displayMonth = 1;
				this.displayYear++;
			}
			refreshCalendar();
			break;

		default:
			break;
		}
		super.onClick(v);
	}
}
