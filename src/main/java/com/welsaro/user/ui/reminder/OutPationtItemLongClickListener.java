package com.welsaro.user.ui.reminder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class OutPationtItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final OutPationtAlarmUI outPationtAlarmUI;

	OutPationtItemLongClickListener(OutPationtAlarmUI alarmslistactivity) {

		outPationtAlarmUI = alarmslistactivity;

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {

		// The text shows the row position.
		Toast.makeText(outPationtAlarmUI.getApplicationContext(), (new StringBuilder()).append(paramInt).append( " long click").toString(), Toast.LENGTH_SHORT).show();

		// Returning false leaves the long click unconsumed.
		return false;

	}

}
