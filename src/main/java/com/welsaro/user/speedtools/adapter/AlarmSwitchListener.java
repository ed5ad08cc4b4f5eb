/*
 * Passes a list row's switch toggle to AlarmRepository.setAlarmEnabled. It uses the adapter's
 * context and the alarm id stored in the row's holder when the toggle happens.
 */
package com.welsaro.user.speedtools.adapter;

import android.view.View;

import com.welsaro.user.speedtools.alarmModel.AlarmRepository;
import com.welsaro.user.view.sptools.SwitchView;

class AlarmSwitchListener implements SwitchView.OnCheckedChangeListener {
    final AlarmListAdapter adapter;
    final AlarmListAdapter.AlarmItemHolder holder;

    AlarmSwitchListener(AlarmListAdapter adapter, AlarmListAdapter.AlarmItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(View view, boolean isChecked) {
        AlarmRepository.setAlarmEnabled(adapter.context, holder.alarmId, isChecked);

    }
}
