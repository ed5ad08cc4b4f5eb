/*
 * Long-press handler for ReminderListUI rows. It shows a short toast with the row position, for
 * example "0 long click" for the first row.
 */
package com.welsaro.user.ui.reminder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class ReminderItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final ReminderListUI reminderListUI;

	ReminderItemLongClickListener(ReminderListUI reminderListUI) {

		this.reminderListUI = reminderListUI;

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		// The text shows the row position.
		Toast.makeText(reminderListUI.getApplicationContext(), (new StringBuilder()).append(position).append(" long click").toString(), Toast.LENGTH_SHORT).show();

		// false leaves the long press unconsumed, so the normal item click can still fire when the
		// finger lifts.
		return false;

	}

}
