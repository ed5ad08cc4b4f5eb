/*
 * Lists health diary entries in a sticky-header list and offers a filter dropdown, a calendar link
 * and an add popup. loadDiaries fills the list with ten fixed entries and attaches a
 * HealthDiaryAdapter. Tapping the navigation bar flips its arrow up and builds a fresh filter
 * popup that highlights selectedFilter; selectFilter records a choice, closes that popup and flips
 * the arrow back. The add button opens a full-screen popup whose buttons are wired to separate
 * listener classes.
 */
package com.welsaro.user.ui.healthmanage;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.healthui.HealthDiaryAdapter;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;
import com.welsaro.user.vo.DiaryEntry;
import com.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

public class HealthDiaryActivity extends BaseActivity{
	private LinearLayout navigationBar;
	ImageView navigationMark;
	private ImageView calendarMark;
	private ImageView addButton;
	private StickyListHeadersListView diaryList;
	private List<DiaryEntry> diaryEntries;
	HasLoadSwipeRefresh swipeRefresh;
	private HealthDiaryAdapter diaryAdapter;
	private PopupWindow filterPopup;
	PopupWindow addPopup;
	/**
	 * Index into the all, diet, sports order of the filter popup rows; 0 highlights all.
	 */
	private int selectedFilter = 0;

	void selectFilter(int i) {
		selectedFilter = i;
		// filterPopup must already exist, which happens only once findViews has run.
		filterPopup.dismiss();
		navigationMark.setImageResource(R.drawable.icon_navigation_bar_down);
	}

	private void loadDiaries() {
		diaryEntries = new ArrayList<DiaryEntry>();
		// Each entry takes a numeric date key, a time text and content. Several entries share a
		// date key, and within one key they are added in the order written here, not in time
		// order.
		DiaryEntry diaryEntry1 = new DiaryEntry((long) 20160101, "01:23",
				"content...");
		diaryEntries.add(diaryEntry1);
		DiaryEntry diaryEntry2 = new DiaryEntry((long) 20160101, "11:23",
				"content...");
		diaryEntries.add(diaryEntry2);
		DiaryEntry diaryEntry3 = new DiaryEntry((long) 20160102, "02:03",
				"content...");
		diaryEntries.add(diaryEntry3);
		DiaryEntry diaryEntry4 = new DiaryEntry((long) 20160103, "09:48",
				"content...");
		diaryEntries.add(diaryEntry4);
		DiaryEntry diaryEntry5 = new DiaryEntry((long) 20160103, "21:03",
				"content...");
		diaryEntries.add(diaryEntry5);
		DiaryEntry diaryEntry6 = new DiaryEntry((long) 20160104, "01:23",
				"content...");
		diaryEntries.add(diaryEntry6);
		DiaryEntry diaryEntry7 = new DiaryEntry((long) 20160104, "11:23",
				"content...");
		diaryEntries.add(diaryEntry7);
		DiaryEntry diaryEntry8 = new DiaryEntry((long) 20160104, "02:03",
				"content...");
		diaryEntries.add(diaryEntry8);
		DiaryEntry diaryEntry9 = new DiaryEntry((long) 20160104, "09:48",
				"content...");
		diaryEntries.add(diaryEntry9);
		DiaryEntry diaryEntry10 = new DiaryEntry((long) 20160105, "21:03",
				"content...");
		diaryEntries.add(diaryEntry10);

		diaryAdapter = new HealthDiaryAdapter(this, diaryEntries);
		diaryList.setAdapter(diaryAdapter);
	}

	public int dpToPx(int dp) {
		// Converts using the screen density and truncates the result: at density 1.5, 30dp becomes
		// 45px, while 5dp gives 7.5, cut to 7.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
		return px;
	}

	public void findViews() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.layout_pw_diary_filter, null);
		// A new popup and view are built on every open, so row highlighting reflects the current
		// selectedFilter.
		filterPopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		TextView allFilter = (TextView) contentView
				.findViewById(R.id.tv_filter_all);
		TextView dietFilter = (TextView) contentView
				.findViewById(R.id.tv_filter_diet);
		TextView sportsFilter = (TextView) contentView
				.findViewById(R.id.tv_filter_sports);
		TextView[] filterArr = {allFilter, dietFilter, sportsFilter};

		for (int i = 0; i < filterArr.length; i++) {
			if (i == selectedFilter) {
				filterArr[i]
						.setBackgroundResource(R.drawable.diary_pull_down_selected_bg);
				// The selected row gets its own background and text color; all other rows get the
				// selector background and white text.
				filterArr[i].setTextColor(0xffffb224);
			} else {
				filterArr[i].setBackgroundResource(R.drawable.diary_filter_bg_selector);
				filterArr[i].setTextColor(0xffffffff);
			}
		}
		allFilter.setOnClickListener(new HealthDiaryFirstTabListener(this));
		dietFilter.setOnClickListener(new HealthDiarySecondTabListener(this));
		sportsFilter.setOnClickListener(new HealthDiaryThirdTabListener(this));
		filterPopup.setFocusable(true);
		filterPopup.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// The fully transparent color drawable gives the popup an invisible background.
		filterPopup.setBackgroundDrawable(dw);
		// The popup drops below the navigation bar, shifted 30dp left and 8dp up.
		filterPopup.showAsDropDown(findViewById(R.id.btn_navigation_bar),
				-dpToPx(30), -dpToPx(8));
		filterPopup.setOnDismissListener(new HealthDiaryPopupDismissListener(this));
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_health_diary);
	}

	public void showAddPopup() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.layout_pw_diary_add, null);
		// The popup covers the whole window. The anchor view passed to showAtLocation only
		// supplies the window, and Gravity.BOTTOM with zero offsets places the popup at the
		// bottom.
		addPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		ImageView closePW = (ImageView) contentView.findViewById(R.id.btn_add_close);
		ImageView sportsPW = (ImageView) contentView
				.findViewById(R.id.btn_add_sports);
		ImageView dietPW = (ImageView) contentView.findViewById(R.id.btn_add_diet);
		sportsPW.setOnClickListener(new HealthDiarySportsListener(this));
		dietPW.setOnClickListener(new HealthDiaryDietListener(this));
		closePW.setOnClickListener(new HealthDiaryPopupCancelListener(this));

		// Taps on the popup's background, outside its buttons, go to a separate listener.
		contentView.setOnClickListener(new HealthDiaryPopupCloseListener(this));

		addPopup.setFocusable(true);
		addPopup.showAtLocation((View) findViewById(R.id.btn_add), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {
	}

	@Override
	protected void bindViews() {
		navigationBar = (LinearLayout) findViewById(R.id.btn_navigation_bar);
		navigationMark = (ImageView) findViewById(R.id.iv_navigation_mark);
		calendarMark = (ImageView) findViewById(R.id.iv_calendar_mark);
		addButton = (ImageView) findViewById(R.id.btn_add);
		swipeRefresh = (HasLoadSwipeRefresh) findViewById(R.id.swipe_refresh);
		diaryList = (StickyListHeadersListView) findViewById(R.id.lv);
	}

	@Override
	protected void setListeners() {
		navigationBar.setOnClickListener(this);
		calendarMark.setOnClickListener(this);
		addButton.setOnClickListener(this);
		swipeRefresh.setOnRefreshListener(new HealthDiaryRefreshListener(this));
		swipeRefresh.setOnLoadListener(new HealthDiaryLoadListener(this));
	}

	@Override
	protected void loadData() {
		loadDiaries();
	}

	@Override
	protected void afterRestart() {
	}

	@Override
	protected void afterStart() {
		setTitle("健康日记");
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
		case R.id.btn_navigation_bar:
			// The arrow turns up while the filter popup is open; selectFilter turns it down again.
			navigationMark.setImageResource(R.drawable.icon_navigation_bar_up);
			findViews();
			break;
		case R.id.iv_calendar_mark:
			Intent intent = new Intent(this,CalendarDiaryActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_add:
			showAddPopup();
			break;
		}
		// Runs after the local handling for every click, whatever the view.
		super.onClick(v);
	}
	
}
