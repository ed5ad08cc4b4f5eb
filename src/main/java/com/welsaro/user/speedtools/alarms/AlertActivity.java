/*
 * Shows the ringing-alarm screen. It loads the alarm by the id in the launch intent, starts the
 * alert service for that alarm, and shows its time. The left button snoozes by a delay read from
 * shared preferences; the right one stops the service and closes the screen. Destroying the
 * activity stops the service too. loadData fills the views found in bindViews, so they must be
 * bound first.
 */
package com.welsaro.user.speedtools.alarms;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.speedtools.alarmModel.AlarmItem;
import com.welsaro.user.speedtools.alarmModel.AlarmRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlertActivity extends BaseActivity {

    private AlarmItem alarmItem;

    private TextView timeView;
    private TextView contentView;
    private Button leftButton;
    private Button rightButton;

    /**
     * Pads to two digits for the clock text, e.g. 7 becomes "07" and 12 stays "12".
     */
    private String formatTwoDigits(int value) {
        return value < 10 ? "0" + String.valueOf(value) : String.valueOf(value);
    }

    private void snoozeAlarm() {
        // The snooze length is stored as a string of minutes with default "2", so "2" gives
        // 2*60*1000 = 120000 ms added to the current time.
        String snoozeSetting = PreferenceManager.getDefaultSharedPreferences(this).getString("alarm.snooze.time", "2");
        long snoozeDelay = Integer.parseInt(snoozeSetting) * 60 * 1000;
        long snoozeToTime = System.currentTimeMillis() + snoozeDelay;
        // The repository receives the absolute wake-up time, not the delay.
        AlarmRepository.snooze(this, alarmItem.getId(), snoozeToTime);
        Calendar snoozeTo = Calendar.getInstance();
        snoozeTo.setTimeInMillis(snoozeToTime);
        finish();
    }

    /**
     * With killed true the service is left alone and only the screen closes; the button path
     * passes false.
     */
    private void dismiss(boolean killed) {
        if (!killed) {
            // Uses the same action and package as the start intent in loadData, so it reaches the
            // same service.
            Intent stopService = new Intent("com.welsaro.user.reminders.ALARM_ALERT");
            stopService.setPackage(getPackageName());
            stopService(stopService);
        }
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alert);
    }

    @Override
    public void onBundleReceived(Bundle savedInstanceState) {

    }

    @Override
    protected void bindViews() {
        timeView = (TextView) findViewById(R.id.tv_alarmTime);
        contentView = (TextView) findViewById(R.id.tv_alarmContent);
        leftButton = (Button) findViewById(R.id.tv_leftBtn);
        rightButton = (Button) findViewById(R.id.tv_rightBtn);
    }

    @Override
    protected void setListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // -1 is the fallback when the launch intent has no alarm_id.
        alarmItem = AlarmRepository.getAlarm(this, getIntent().getIntExtra("alarm_id", -1));

        // 启动 service
        Intent startService = new Intent("com.welsaro.user.reminders.ALARM_ALERT");
        // Passes the id from the loaded item, so the service rings for the alarm shown here.
        startService.putExtra("alarm_id", alarmItem.getId());
        startService.setPackage(getPackageName());
        startService(startService);

        // A zero timeInMillis shows the alarm's own hour and minute plus its content. A nonzero
        // value is formatted as HH:mm from that instant, and the content view is left unset.
        if (alarmItem.getTimeInMillis() == 0) {
            timeView.setText(formatTwoDigits(alarmItem.getAlarmTime().getHour()) + ":" + formatTwoDigits(alarmItem.getAlarmTime().getMinute()));
            contentView.setText(alarmItem.getContent());
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            timeView.setText(dateFormat.format(alarmItem.getTimeInMillis()));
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
        // Stopping here as well covers leaving the screen without pressing either button; after a
        // dismiss it simply repeats the stop.
        Intent stopService = new Intent("com.welsaro.user.reminders.ALARM_ALERT");
        stopService.setPackage(getPackageName());
        stopService(stopService);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_leftBtn:
                snoozeAlarm();
                break;
            case R.id.tv_rightBtn:
                dismiss(false);
                break;
        }
    }
}
