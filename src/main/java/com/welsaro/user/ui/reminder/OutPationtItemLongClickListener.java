/*
 * Long-press handler for OutPationtAlarmUI rows. It shows a short toast with the row position, for
 * example "3 long click" for the fourth row.
 */
package com.welsaro.user.ui.reminder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class OutPationtItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final OutPationtAlarmUI outPationtAlarmUI;

	OutPationtItemLongClickListener(OutPationtAlarmUI outPationtAlarmUI) {

		this.outPationtAlarmUI = outPationtAlarmUI;

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		// The text shows the row position.
		Toast.makeText(outPationtAlarmUI.getApplicationContext(), (new StringBuilder()).append(position).append( " long click").toString(), Toast.LENGTH_SHORT).show();

		// false leaves the long press unconsumed, so the normal item click can still fire when the
		// finger lifts.
		return false;

	}

}
