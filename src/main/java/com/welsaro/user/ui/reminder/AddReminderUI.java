/*
 * Screen for creating or editing a reminder alarm. loadData reads the extras: isInitial selects a
 * new alarm seeded with the current time, and otherwise the passed AlarmItem fills the weekday
 * toggles, pickers, text and ringtone label. The ok button calls findViews, which packs the
 * toggles into a weekday bitmask and saves through AlarmRepository, then closes the screen. The
 * music row opens AlertMusicListUI, and onBundleReceived applies a chosen song. loadData needs the
 * views set up by bindViews, and the alarm it sets is read by findViews and onBundleReceived.
 */
package com.welsaro.user.ui.reminder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.speedtools.alarmModel.AlarmItem;
import com.welsaro.user.speedtools.alarmModel.AlarmRepository;
import com.welsaro.user.speedtools.alarmModel.TimeInDay;
import com.welsaro.user.speedtools.musicNav.MusicLibrary;
import com.welsaro.user.speedtools.musicNav.Song;
import com.welsaro.user.view.PickerView;
import com.wscnydx.ActivityNavigator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddReminderUI extends BaseActivity {
    private PickerView hourPicker;
    private PickerView minutePicker;
    private ToggleButton dayToggle7;
    private ToggleButton dayToggle6;
    private ToggleButton dayToggle5;
    private ToggleButton dayToggle4;
    private ToggleButton dayToggle3;
    private ToggleButton dayToggle2;
    private ToggleButton dayToggle1;
    private RelativeLayout musicLayout;
    private EditText contentEdit;
    private TextView okButton;
    private TextView musicText;
    private ImageView backButton;
    private ImageView homeButton;
    private TextView titleText;

    /**
     * Two-digit strings fed to the pickers, for example "00" to "23" for hours.
     */
    private List<String> hours = new ArrayList<>();
    private List<String> minutes = new ArrayList<>();
    /**
     * The alarm's starting hour and minute, copied from the alarm in loadData.
     */
    int hour, minute;
    /**
     * The time findViews saves; loadData seeds it from the alarm.
     */
    TimeInDay time = new TimeInDay(0, 0);
    /**
     * Read from the isInitial extra; true means a fresh alarm is built, and the flag is passed on
     * to AlarmRepository.save.
     */
    private boolean isNewAlarm;
    /**
     * Set in loadData, either from the alarmItem extra or built fresh; findViews and
     * onBundleReceived read it, so both depend on loadData having run.
     */
    private AlarmItem alarm;

    /**
     * Zero-pads to two digits, so 7 becomes "07" and 42 stays "42"; the picker data and
     * setSelected both use this form, so the values match.
     */
    private String formatTime(int time) {
        if (time < 10)
            return "0" + String.valueOf(time);
        else
            return String.valueOf(time);
    }

    /**
     * Gathers the form into one save: toggle n sets bit 1 << (n - 1), so toggles 1, 3 and 7
     * checked give 1 | 4 | 0x40 = 69, the same layout loadData decodes.
     */
    private void findViews() {
        // one bit per weekday toggle
        int flags = 0;
        if (dayToggle1.isChecked()) {
            // Plain assignment works here because flags is still 0 at this point.
            flags = 1;
        }
        if (dayToggle2.isChecked()) {
            flags = flags | 2;
        }
        if (dayToggle3.isChecked()) {
            flags = flags | 4;
        }
        if (dayToggle4.isChecked()) {
            flags = flags | 8;
        }
        if (dayToggle5.isChecked()) {
            flags = flags | 0x10;
        }
        if (dayToggle6.isChecked()) {
            flags = flags | 0x20;
        }
        if (dayToggle7.isChecked()) {
            flags = flags | 0x40;
        }

        int alarmVibrate = 0;
        String alarmWord = TextUtils.isEmpty(contentEdit.getText().toString()) ? ""
                : contentEdit.getText().toString();
        // When the alarm has no ringtone, the same value that loadData gives new alarms and that
        // AlertMusicListUI uses for its default entry is saved instead.
        String alarmRingtone = TextUtils.isEmpty(alarm.getRingtone()) ? "2131034112"
                : alarm.getRingtone();

        // The hour and minute come from time rather than from the pickers, so the save reflects
        // whatever has been written into time since loadData seeded it.
        AlarmRepository.save(this, isNewAlarm, alarm.getId(), time.getHour(),
                time.getMinute(), flags, 5, 1, 0,
                "Get up!", 0, alarmWord,
                "ring", 5,
                alarmVibrate, alarmRingtone);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Adjust-pan keeps the layout size and pans the window, so the focused content field stays
        // visible above the soft keyboard.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_reminder_add);
    }

    /**
     * Applies results passed back to this screen; only the setSong action is handled, and any
     * other or empty action is ignored.
     */
    @Override
    public void onBundleReceived(Bundle savedInstanceState) {
        String action = savedInstanceState.getString("action");
        if (!TextUtils.isEmpty(action)) {
            if ("setSong".equals(action)) {
                Song song = (Song) savedInstanceState.getSerializable("song");
                musicText.setText(song.getTitle());
                // A setSong bundle has to carry a Song under "song"; its id is stored as a decimal
                // string, so id 42 becomes "42".
                alarm.setBackGround(song.getId() + "");
            }
        }
    }

    @Override
    protected void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        homeButton = (ImageView) findViewById(R.id.iv_home);
        titleText = (TextView) findViewById(R.id.tv_title);
        hourPicker = (PickerView) findViewById(R.id.pv_h);
        minutePicker = (PickerView) findViewById(R.id.pv_m);
        dayToggle7 = (ToggleButton) findViewById(R.id.tbn7);
        dayToggle1 = (ToggleButton) findViewById(R.id.tbn1);
        dayToggle2 = (ToggleButton) findViewById(R.id.tbn2);
        dayToggle3 = (ToggleButton) findViewById(R.id.tbn3);
        dayToggle4 = (ToggleButton) findViewById(R.id.tbn4);
        dayToggle5 = (ToggleButton) findViewById(R.id.tbn5);
        dayToggle6 = (ToggleButton) findViewById(R.id.tbn6);
        musicLayout = (RelativeLayout) findViewById(R.id.rl_music);
        musicText = (TextView) findViewById(R.id.tv_music);
        contentEdit = (EditText) findViewById(R.id.et_alarmContent);
        okButton = (TextView) findViewById(R.id.iv_ok);

        // Fills 24 hour entries, "00" to "23", then 60 minute entries, "00" to "59".
        for (int i = 0; i <= 23; i++) {
            hours.add(formatTime(i));
        }

        for (int i = 0; i <= 59; i++) {
            minutes.add(formatTime(i));
        }

        hourPicker.setData(hours);
        minutePicker.setData(minutes);
    }

    @Override
    protected void setListeners() {
        // The picker and editor listeners receive this activity; the three clickable views share
        // onClick, which switches on the view id.
        hourPicker.setOnSelectListener(new AddReminderHourListener(this));
        minutePicker.setOnSelectListener(new AddReminderMinuteListener(this));
        contentEdit.setOnEditorActionListener(new AddReminderEditorActionListener(this));
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        homeButton.setVisibility(View.GONE);
        titleText.setText("添加自定义闹钟");
        // This label is replaced further down by the ringtone title or by "(默认)".
        musicText.setText("默认");

        Bundle args = getIntent().getExtras();
        // getExtras has to be non-null; getBoolean returns false when isInitial is absent, which
        // selects edit mode, and edit mode also needs the alarmItem extra.
        isNewAlarm = args.getBoolean("isInitial");

        MusicLibrary musicLibrary = new MusicLibrary(this);

        //初始化闹钟信息 判断是新增闹钟还是修改闹钟
        if (!isNewAlarm) {
            alarm = (AlarmItem) args.getSerializable("alarmItem");

            int alarmFlags = alarm.getRepeat();

            // Toggles are only ever switched on here, never off, so the rest keep their layout
            // state; a repeat value of 69 checks toggles 1, 3 and 7.
            if ((alarmFlags & 1) == 1)
                dayToggle1.setChecked(true);
            if ((alarmFlags & 2) == 2)
                dayToggle2.setChecked(true);
            if ((alarmFlags & 4) == 4)
                dayToggle3.setChecked(true);
            if ((alarmFlags & 8) == 8)
                dayToggle4.setChecked(true);
            if ((alarmFlags & 0x10) == 16)
                dayToggle5.setChecked(true);
            if ((alarmFlags & 0x20) == 32)
                dayToggle6.setChecked(true);
            if ((alarmFlags & 0x40) == 64)
                dayToggle7.setChecked(true);
        } else {
            // A new alarm starts at the current local hour and minute, for example 14:05, with
            // empty content and the default ringtone value.
            Calendar today = Calendar.getInstance();
            today.setTimeInMillis(System.currentTimeMillis());
            int hour = today.get(Calendar.HOUR_OF_DAY);
            int minute = today.get(Calendar.MINUTE);

            // The time and ringtone arguments matter for what follows: getTime seeds the pickers
            // and getRingtone has to parse as a long.
            alarm = new AlarmItem(0, new TimeInDay(hour, minute), 0, 0, 0, 0, "",
                    0, "", "", 0, 0, "2131034112", 0L);
        }

        // Both branches meet here, so the pickers show the alarm's time and time starts out equal
        // to it.
        hour = alarm.getTime().getHour();
        minute = alarm.getTime().getMinute();
        time.setTime(hour, minute);
        // setSelected takes the zero-padded form because the picker data was built with
        // formatTime.
        hourPicker.setSelected(formatTime(hour));
        minutePicker.setSelected(formatTime(minute));

        contentEdit.setText(alarm.getContent());
        // getRingtone has to hold a decimal number, since Long.parseLong throws
        // NumberFormatException on other text; a title that is missing or empty shows "(默认)".
        if (!TextUtils.isEmpty(musicLibrary.getTitleById(Long.parseLong(alarm
                .getRingtone())))) {
            musicText.setText(musicLibrary.getTitleById(Long.parseLong(alarm
                    .getRingtone())));
        } else {
            musicText.setText("(默认)");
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
    }

    /**
     * Back closes without saving; the music row opens AlertMusicListUI with no extras; ok saves
     * through findViews before finishing, so the save is done before the screen closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_music:
                ActivityNavigator.startActivity(AddReminderUI.this, AlertMusicListUI.class, null, false);
                break;
            case R.id.iv_ok:
                findViews();
                finish();
                break;
        }
    }

}
