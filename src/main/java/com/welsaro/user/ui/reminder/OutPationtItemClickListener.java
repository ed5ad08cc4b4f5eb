package com.welsaro.user.ui.reminder;

import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.speedtools.alarmModel.AlarmItem;

class OutPationtItemClickListener implements AdapterView.OnItemClickListener {

	final OutPationtAlarmUI outPationtAlarmUI;

	OutPationtItemClickListener(OutPationtAlarmUI alarmslistactivity) {

		outPationtAlarmUI = alarmslistactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {

		// The position indexes the sorted alarmItems, the same order the adapter shows.
		AlarmItem alarm = outPationtAlarmUI.alarmItems.get(paramInt);
    }

}
