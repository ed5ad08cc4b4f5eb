/*
 * Row tap handler for OutPationtAlarmUI. It looks up the tapped AlarmItem by position in the
 * activity's alarmItems and does nothing more with it.
 */
package com.welsaro.user.ui.reminder;

import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.speedtools.alarmModel.AlarmItem;

class OutPationtItemClickListener implements AdapterView.OnItemClickListener {

	final OutPationtAlarmUI outPationtAlarmUI;

	OutPationtItemClickListener(OutPationtAlarmUI outPationtAlarmUI) {

		this.outPationtAlarmUI = outPationtAlarmUI;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// get throws IndexOutOfBoundsException if position is beyond the end of alarmItems.
		AlarmItem alarm = outPationtAlarmUI.alarmItems.get(position);
    }

}
