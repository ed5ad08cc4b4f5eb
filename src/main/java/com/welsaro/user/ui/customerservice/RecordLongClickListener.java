/*
 * Shows a short toast with the pressed row's position on a long press, for example 3 long click
 * for the fourth row, and returns false so the event counts as not consumed.
 */
package com.welsaro.user.ui.customerservice;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class RecordLongClickListener implements
		android.widget.AdapterView.OnItemLongClickListener {
	final CustomerServiceMainActivity activity;

	RecordLongClickListener(CustomerServiceMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		Toast.makeText(activity.getApplicationContext(), position + " long click",
				Toast.LENGTH_SHORT).show();
		return false;
	}

}
