/*
 * Lists alarms read from AlarmsContentProvider through a CursorLoader. onLoadFinished passes each
 * cursor to findViews, which turns the rows into AlarmItems and sorts them with the largest time
 * value first. The first result creates the adapter and a swipe list with a delete menu. Later
 * results close any open menu and hand the list to the adapter 500 ms later. The helper listener
 * and runnable classes use this activity's alarmItems, adapter and getAlarmAt.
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
import com.welsaro.user.speedtools.adapter.AlarmDateAdapter;
import com.welsaro.user.speedtools.alarmModel.AlarmItem;
import com.welsaro.user.speedtools.alarmModel.AlarmRepository;
import com.welsaro.user.speedtools.alarmModel.AlarmsContentProvider;
import com.welsaro.user.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 门诊提醒的界面
 * 
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OutPationtAlarmUI extends BaseActivity implements LoaderManager.LoaderCallbacks {
	private SwipeMenuListView listView;
	private ImageView backButton;
	private TextView rightActionText;
	private TextView titleText;
	/**
	 * Latest cursor from the loader. It is set in onAlarmCursorLoaded, cleared in onLoaderReset,
	 * and read only by findViews.
	 */
	private Cursor alarmCursor;
	AlarmDateAdapter adapter;
	/**
	 * Shared with the adapter and the helper classes. Reloads refill it in place, so the adapter
	 * keeps a reference to this same list.
	 */
	ArrayList<AlarmItem> alarmItems = new ArrayList<AlarmItem>();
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
	 * Walks every cursor row from the first, skips rows for which fromCursor returns null,
	 * replaces the contents of alarmItems, sorts them, then sets up or refreshes the list.
	 */
	private void findViews() {
		ArrayList<AlarmItem> items = new ArrayList<AlarmItem>();
		// On an empty cursor, isAfterLast is already true, so the loop adds nothing and the empty
		// view stays visible.
		alarmCursor.moveToFirst();
		while (!alarmCursor.isAfterLast()) {
			// The second argument, 1, is passed unchanged; ReminderListUI passes 0 here.
			AlarmItem alarm = AlarmRepository.fromCursor(alarmCursor, 1);
			if (alarm != null) {
				items.add(alarm);
			}
			alarmCursor.moveToNext();
		}
		// alarmItems is created non-null in this class, so normally the else branch clears and
		// refills the list the adapter already holds.
		if (alarmItems == null) {
			alarmItems = items;
		} else {
			alarmItems.clear();
			alarmItems.addAll(items);
		}
		// Sorts by getTimeInMillis, largest first; for example, an alarm at 9000 comes before one
		// at 5000.
		Collections.sort(alarmItems, new OutPationtTimeComparator(this));
		if (firstLoad) {
			// 第一次加载时创建adapter并设置监听
			setupListView();
			firstLoad = false;
		} else {
			// Closes any open swipe menu before the rows under it change.
			listView.smoothCloseMenu();
			// 延迟500ms刷新列表数据
			new Handler().postDelayed(new OutPationtRefreshRunnable(this), 500);
		}

		// Undoes the INVISIBLE set in loadData now that data has arrived.
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs only on the first load. The adapter takes alarmItems, and each listener gets this
	 * activity so it can read alarmItems or call getAlarmAt.
	 */
	private void setupListView() {
		adapter = new AlarmDateAdapter(alarmItems, this);
		listView.setAdapter(adapter);
		OutPationtDeleteMenuCreator creator = new OutPationtDeleteMenuCreator(this);
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new OutPationtMenuItemClickListener(this));
		listView.setOnSwipeListener(new OutPationtSwipeListener(this));
		listView.setOnMenuStateChangeListener(new OutPationtMenuStateListener(this));
		listView.setOnItemClickListener(new OutPationtItemClickListener(this));
		listView.setOnItemLongClickListener(new OutPationtItemLongClickListener(this));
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
		// Both views report to onClick, but only the back button has a case there, and loadData
		// hides the right-hand text.
		backButton.setOnClickListener(this);
		rightActionText.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		titleText.setText("门诊提醒");
		rightActionText.setVisibility(View.GONE);
		// Loader id 0 uses this activity as its callbacks: onCreateLoader builds the query and
		// onLoadFinished delivers the results.
		getLoaderManager().initLoader(0, null, this);
		//---设置显示view
		View emptyView = getLayoutInflater().inflate(R.layout.layout_not_data, null);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		((ViewGroup) listView.getParent()).addView(emptyView);
		// The list shows emptyView whenever the adapter is empty; a list with no adapter also
		// counts as empty.
		listView.setEmptyView(emptyView);
		// Stays hidden until findViews shows it, unless the loader has already started (checked
		// below).
		listView.setVisibility(View.INVISIBLE);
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
		// Only the back button is handled; any other id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.iv_rightBack:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		// Same projection as ReminderListUI. No selection or sort order is passed, so all rows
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
