/*
 * Lists the user's custom alarms from AlarmsContentProvider through a CursorLoader. Each cursor
 * passed to onLoadFinished goes to findViews, which turns the rows into AlarmItems sorted by hour
 * and minute. The first result creates the adapter and the swipe-to-delete list. Later results
 * close any open menu and hand the list to the adapter 500 ms later. Tapping the right-hand text
 * opens AddReminderUI to create an alarm; tapping a row opens it to edit that alarm.
 */
package com.welsaro.user.ui.reminder;

import android.annotation.TargetApi;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.speedtools.adapter.AlarmListAdapter;
import com.welsaro.user.speedtools.alarmModel.AlarmItem;
import com.welsaro.user.speedtools.alarmModel.AlarmRepository;
import com.welsaro.user.speedtools.alarmModel.AlarmsContentProvider;
import com.welsaro.user.view.swipemenulistview.SwipeMenuListView;
import com.wscnydx.ActivityNavigator;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 闹钟列表的UI
 * 
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ReminderListUI extends BaseActivity implements LoaderManager.LoaderCallbacks {
	private SwipeMenuListView listView;
	private ImageView backButton;
	private TextView rightActionText;
	private TextView titleText;
	/**
	 * Latest cursor from the loader. It is set in onAlarmCursorLoaded, cleared in onLoaderReset,
	 * and read only by findViews.
	 */
	private Cursor alarmCursor;
	AlarmListAdapter adapter;
	/**
	 * Null until the first load assigns the newly built list. After that, reloads refill this same
	 * list, which the adapter and helper classes keep using.
	 */
	ArrayList<AlarmItem> alarmItems;
	/**
	 * True until the first cursor arrives; findViews uses it to choose between building the list
	 * and refreshing it.
	 */
	private boolean firstLoad = true;


	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reminder_list);
	}

	/**
	 * Walks every cursor row from the first, skips rows for which fromCursor returns null, fills
	 * alarmItems, sorts them, then sets up or refreshes the list.
	 */
	private void findViews() {
		ArrayList<AlarmItem> items = new ArrayList<AlarmItem>();
		// On an empty cursor, isAfterLast is already true, so the loop adds nothing and the list
		// is left empty.
		alarmCursor.moveToFirst();
		while (!alarmCursor.isAfterLast()) {
			// The second argument, 0, is passed unchanged; OutPationtAlarmUI passes 1 here.
			AlarmItem alarm = AlarmRepository.fromCursor(alarmCursor, 0);
			if (alarm != null) {
				items.add(alarm);
			}
			alarmCursor.moveToNext();
		}
		// On the first load the new list is taken as is; later loads clear and refill it so the
		// adapter's reference stays valid.
		if (alarmItems == null) {
			alarmItems = items;
		} else {
			alarmItems.clear();
			alarmItems.addAll(items);
		}
		// Sorts by hour, then minute, earliest first; for example, 07:45 comes before 08:10.
		Collections.sort(alarmItems, new ReminderPriorityComparator(this));
		if (firstLoad) {
			// 第一次加载时创建adapter并设置监听
			setupListView();
			firstLoad = false;
		} else {
			// Closes any open swipe menu before the rows under it change.
			listView.smoothCloseMenu();
			// 延迟500ms刷新列表数据
			new Handler().postDelayed(new ReminderRefreshRunnable(this), 500);
		}
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs only on the first load. The adapter takes alarmItems, and each listener gets this
	 * activity so it can read alarmItems or call getAlarmAt.
	 */
	private void setupListView() {
		adapter = new AlarmListAdapter(alarmItems, this);
		listView.setAdapter(adapter);
		ReminderDeleteMenuCreator creator = new ReminderDeleteMenuCreator(this);
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new ReminderMenuItemClickListener(this));
		listView.setOnSwipeListener(new ReminderSwipeListener(this));
		listView.setOnMenuStateChangeListener(new ReminderMenuStateListener(this));
		listView.setOnItemClickListener(new ReminderItemClickListener(this));
		listView.setOnItemLongClickListener(new ReminderItemLongClickListener(this));
	}

	/**
	 * Maps a row position to its alarm for the menu-click listener; throws
	 * IndexOutOfBoundsException for a position outside alarmItems.
	 */
	public AlarmItem getAlarmAt(int position) {
		return alarmItems.get(position);
	}

	public void onAlarmCursorLoaded(Loader<Cursor> cursorLoader, Cursor cursor) {
		alarmCursor = cursor;
		findViews();
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {
	}

	@Override
	protected void bindViews() {
		// setListeners and loadData dereference these fields, so they rely on this method having
		// run first.
		listView = (SwipeMenuListView) findViewById(R.id.lv_alarmlist);
		backButton = (ImageView) findViewById(R.id.iv_rightBack);
		rightActionText = (TextView) findViewById(R.id.tv_rightDo);
		titleText = (TextView) findViewById(R.id.tv_rightTitle);
	}

	@Override
	protected void setListeners() {
		rightActionText.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		titleText.setText("自定义闹钟");
		rightActionText.setText("添加");
		// Loader id 0 uses this activity as its callbacks: onCreateLoader builds the query and
		// onLoadFinished delivers the results.
		getLoaderManager().initLoader(0, null, this);
		View emptyView = getLayoutInflater().inflate(R.layout.layout_not_data, null);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		((ViewGroup) listView.getParent()).addView(emptyView);
		// The list shows emptyView whenever the adapter is empty; before findViews sets an
		// adapter, the list also counts as empty.
		listView.setEmptyView(emptyView);
		// 当Loader已启动时，显示出来listview
		if (getLoaderManager().getLoader(0).isStarted()) {
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void afterRestart() {
	}

	@Override
	protected void afterStart() {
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
		// Both handled ids open or close a screen; any other id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.tv_rightDo:// 点击进入选择添加页面
			Bundle bundle = new Bundle();
			bundle.putBoolean("isInitial", true);
			// isInitial true with a null alarmItem tells AddReminderUI to create an alarm;
			// ReminderItemClickListener sends false and an existing alarm instead.
			bundle.putSerializable("alarmItem", null);
			ActivityNavigator.startActivity(this, AddReminderUI.class, bundle, false);
			break;
		case R.id.iv_rightBack:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		// Same projection as OutPationtAlarmUI. No selection or sort order is passed, so all rows
		// come back and findViews does the sorting.
		String[] dataColumns = { "_id", "hour", "min", "daysofweek", "alarmtime", "enable", "alerttype", "title", "snooze",
				"alert", "ringname", "volume", "vibrate", "background", "timeinmils" };
		return new CursorLoader(this, AlarmsContentProvider.contentUri, dataColumns, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader loader, Object cursor) {
		// The raw LoaderCallbacks type delivers an Object, so it is cast to Cursor here.
		onAlarmCursorLoaded(loader, (Cursor) cursor);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Only drops the cursor reference; alarmItems and the adapter keep the last loaded rows.
		alarmCursor = null;
	}
}
