/*
 * Forwards a row's switch toggle to AlarmRepository.setAlarmEnabled. It uses the adapter's context
 * and the alarm id the holder carries at the moment of the toggle.
 */
package com.welsaro.user.speedtools.adapter;

import android.view.View;

import com.welsaro.user.speedtools.alarmModel.AlarmRepository;
import com.welsaro.user.view.sptools.SwitchView;

class AlarmDateSwitchListener implements SwitchView.OnCheckedChangeListener {

    final AlarmDateAdapter adapter;
    final AlarmDateAdapter.AlarmDateHolder holder;

    AlarmDateSwitchListener(AlarmDateAdapter adapter, AlarmDateAdapter.AlarmDateHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(View view, boolean isChecked) {
        AlarmRepository.setAlarmEnabled(adapter.context, holder.alarmId, isChecked);

    }
}
