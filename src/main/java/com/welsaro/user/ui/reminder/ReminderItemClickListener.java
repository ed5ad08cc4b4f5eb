/*
 * Row tap handler for ReminderListUI. It opens AddReminderUI with isInitial set to false and the
 * tapped AlarmItem as a Serializable extra. These are the same keys ReminderListUI.onClick uses
 * with isInitial true and a null alarm.
 */
package com.welsaro.user.ui.reminder;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.speedtools.alarmModel.AlarmItem;
import com.wscnydx.ActivityNavigator;

class ReminderItemClickListener implements AdapterView.OnItemClickListener {

	final ReminderListUI reminderListUI;

	ReminderItemClickListener(ReminderListUI reminderListUI) {

		this.reminderListUI = reminderListUI;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The position indexes alarmItems directly, so the adapter must show the rows in the
		// list's sorted order.
		AlarmItem alarm = reminderListUI.alarmItems.get(position);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isInitial", false);
		bundle.putSerializable("alarmItem", alarm);
		ActivityNavigator.startActivity(reminderListUI, AddReminderUI.class, bundle, false);
	}

}
