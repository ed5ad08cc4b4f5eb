/*
 * Drives the app's reminder screens under Robolectric and checks what they leave in the
 * AlarmManager shadow, in the alarms content provider and in the ringing service. One test sets an
 * alarm with the pickers, lets it ring, snoozes it and dismisses it. Another writes rows straight
 * into the provider, then deletes, toggles and edits them from the list. The last two pay a video
 * booking, so the clinic pay screen arms an outpatient reminder or refuses one already past.
 * Helpers fire a scheduled alarm and open the AlertActivity it starts, and pull the service start
 * for an action. Both read Robolectric's queues in the order the app sent them.
 */
package com.welsaro.user.other;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.welsaro.user.R;
import com.welsaro.user.speedtools.alarmModel.AlarmRepository;
import com.welsaro.user.speedtools.alarmModel.AlarmsContentProvider;
import com.welsaro.user.speedtools.alarms.AlarmService;
import com.welsaro.user.speedtools.alarms.AlertActivity;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.reminder.AddReminderUI;
import com.welsaro.user.ui.reminder.AlertMusicListUI;
import com.welsaro.user.ui.reminder.ReminderListUI;
import com.welsaro.user.ui.reminder.ReminderMainUI;
import com.welsaro.user.view.PickerView;

import com.welsaro.user.ui.reminder.OutPationtAlarmUI;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteClinicVideoPayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Custom alarms and outpatient reminders, set, listed, armed with AlarmManager and ringing. */
public class ReminderTest extends OtherBase {

    /**
     * The shadow's scheduled list reflects every arm and cancel the app has made so far.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Ordered by _id, so moveToFirst lands on the earliest inserted row. Callers close the cursor.
     */
    private Cursor rows() {
        return RuntimeEnvironment.getApplication().getContentResolver().query(AlarmsContentProvider.contentUri,
                null, null, null, "_id");
    }

    /** Fires the alarm as AlarmManager would and opens the screen its PendingIntent starts. */
    private AlertActivity ring(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        alarms().fireAlarm(alarm);
        // Takes the head of the started-activity queue, so any unread earlier launch would be
        // returned here and fail the class check.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), next.getComponent().getClassName());
        return start(AlertActivity.class, next);
    }

    /**
     * Drains the started-service queue until an intent with this action appears. Intents skipped
     * on the way are consumed, and an empty queue ends in AssertionError.
     */
    private static Intent startedService(String action) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        throw new AssertionError("no service started for " + action);
    }

    @Test
    public void alarmSetAMinuteAheadRingsThenSnoozesAndIsDismissed() throws Exception {
        // At minute 59, one minute ahead falls in the next hour, which one row on the minute
        // picker can't reach. Late in a minute, the clock could also turn between the form opening
        // and at being computed, so it would no longer match the picker.
        while (Calendar.getInstance().get(Calendar.MINUTE) == 59 || Calendar.getInstance().get(Calendar.SECOND) > 30) {
            Thread.sleep(1000);
        }
        DeviceMedia.install();
        long song = DeviceMedia.song("晨曲");
        MainActivity main = login();
        ReminderMainUI tools = open(main, R.id.ll_mianSyspadTool);
        ReminderListUI list = open(tools, R.id.rl_customReminder);
        AddReminderUI add = open(list, R.id.tv_rightDo);

        // The pickers start at the current time; one row up on the minutes is a minute ahead.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 1);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        PickerView minutes = (PickerView) add.findViewById(R.id.pv_m);
        // A worked example: a 700 px picker gives 700 / 7 = 100, / 2.2 ≈ 45.45, * 2.8 ≈ 127.3, and
        // the upward drag is 0.75 of that, about 95.5 px.
        float row = minutes.getHeight() / 7f / 2.2f * 2.8f;
        drag(minutes, minutes.getWidth() / 2f, minutes.getHeight() / 2f, 0, -row * 0.75f);
        // The pick is read only once the picker's scrollTask field is null again.
        waitFor("the minute picked", () -> ReflectionHelpers.getField(minutes, "scrollTask") == null);
        // A song from the phone as the ring, and a note.
        AlertMusicListUI ringtones = open(add, R.id.rl_music);
        ListView songs = (ListView) ringtones.findViewById(R.id.lv_music);
        // The default ring is row 0, so the phone's song is at position 1.
        assertTrue(rows(songs).startsWith("(默认)fallbackring\n晨曲\n"));
        songs.performItemClick(songs.getAdapter().getView(1, null, songs), 1, 1);
        ringtones.finish();
        assertTrue(texts(add).contains("晨曲"));
        ((EditText) add.findViewById(R.id.et_alarmContent)).setText("吃降压药");
        add.findViewById(R.id.iv_ok).performClick();

        waitFor("alarm armed", () -> alarms().peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger must be exactly the next whole minute, with seconds and milliseconds zeroed
        // as at was built.
        assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());
        // Zero-padded, as the list shows it; 9:05 becomes "09:05".
        String hhmm = String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        waitClock("alarm listed", () -> texts(list).contains(hhmm + "\n") && texts(list).contains("吃降压药"));

        // It rings: the alert screen shows the time and note and starts the ringing service.
        AlertActivity alert = ring(alarms().peekNextScheduledAlarm());
        assertTrue(texts(alert).contains(hhmm + "\n吃降压药"));
        // Robolectric only records service starts, so the test builds AlarmService from the
        // recorded intent and calls onStartCommand itself.
        Intent ringing = startedService("com.welsaro.user.reminders.ALARM_ALERT");
        AlarmService service = Robolectric.buildService(AlarmService.class, ringing).create().get();
        service.onStartCommand(ringing, 0, 1);
        // The wake lock must stay held while ringing and be released only when the service is
        // destroyed, as checked at the end.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // The service's player field is read reflectively. It must reach STARTED and loop.
        MediaPlayer sound = ReflectionHelpers.getField(service, "player");
        waitClock("ringing", () -> shadowOf(sound).getState() == ShadowMediaPlayer.State.STARTED);
        assertTrue(sound.isLooping());
        Cursor c = rows();
        // The alarm set here is the only row, so the first row is it.
        c.moveToFirst();
        assertEquals("a one-time alarm is off once it rang", 0, c.getInt(c.getColumnIndex("enable")));
        // background holds the chosen song's id as text.
        assertEquals(String.valueOf(song), c.getString(c.getColumnIndex("background")));
        c.close();

        // Snooze: rings again after the default two minutes.
        long before = System.currentTimeMillis();
        alert.findViewById(R.id.tv_leftBtn).performClick();
        assertTrue(alert.isFinishing());
        ShadowAlarmManager.ScheduledAlarm again = alarms().peekNextScheduledAlarm();
        // The window allows for the click's own time. With before = 1,000 and the click ending at
        // 1,050, the trigger must lie in 121,000..121,050.
        assertTrue(again.getTriggerAtMs() >= before + 120000 && again.getTriggerAtMs() <= System.currentTimeMillis() + 120000);

        // Dismiss: the ringing service is stopped.
        AlertActivity alert2 = ring(alarms().peekNextScheduledAlarm());
        // Drops service starts still queued, including the one from the second ring, which this
        // test doesn't run.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        alert2.findViewById(R.id.tv_rightBtn).performClick();
        assertTrue(alert2.isFinishing());
        assertEquals("com.welsaro.user.reminders.ALARM_ALERT", shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getAction());
        // The service built by hand is also destroyed by hand, and only then is the lock expected
        // to be released.
        service.onDestroy();
        assertFalse(lock.isHeld());
    }

    /**
     * Writes a complete enabled row straight into the provider, bypassing the form. Only hour,
     * minute, day mask and note vary, and nothing is armed until rescheduleAll runs.
     */
    private void insertAlarm(int hour, int min, int days, String note) {
        ContentValues v = new ContentValues();
        v.put("hour", hour);
        v.put("min", min);
        v.put("daysofweek", days);
        v.put("alarmtime", 5);
        v.put("enable", 1);
        v.put("alerttype", 0);
        v.put("title", "Get up!");
        v.put("snooze", 0);
        v.put("alert", note);
        v.put("ringname", "ring");
        v.put("volume", 5);
        v.put("vibrate", 0);
        v.put("background", "2131034112");
        v.put("timeinmils", 0L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(AlarmsContentProvider.contentUri, v);
    }

    @Test
    public void alarmsAreDeletedSwitchedOffAndOnAndEdited() throws Exception {
        insertAlarm(7, 30, 0x1f, "晨练");
        insertAlarm(21, 0, 0, "睡前吃药");
        // Arms each enabled row; here that is both.
        AlarmRepository.rescheduleAll(RuntimeEnvironment.getApplication());
        assertEquals(2, alarms().getScheduledAlarms().size());
        MainActivity main = login();
        ReminderMainUI tools = open(main, R.id.ll_mianSyspadTool);
        ReminderListUI list = open(tools, R.id.rl_customReminder);
        ListView rows = (ListView) list.findViewById(R.id.lv_alarmlist);
        // (?s) lets .* cross line breaks, so the pattern fixes the 07:30 row before the 21:00 row.
        waitFor("both alarms listed, earliest first", () -> texts(list).matches("(?s).*07:30\n.*晨练.*21:00\n.*睡前吃药.*"));

        // Swipe the evening one away and delete it: gone from the list, the table and AlarmManager.
        swipeAndTapMenu(rows, 1);
        waitClock("row deleted", () -> !texts(list).contains("睡前吃药"));
        Cursor c = rows();
        assertEquals(1, c.getCount());
        c.close();
        assertEquals(1, alarms().getScheduledAlarms().size());
        Calendar morning = Calendar.getInstance();
        morning.setTimeInMillis(alarms().peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(7, morning.get(Calendar.HOUR_OF_DAY));
        assertTrue("repeats Monday to Friday", morning.get(Calendar.DAY_OF_WEEK) >= Calendar.MONDAY
                && morning.get(Calendar.DAY_OF_WEEK) <= Calendar.FRIDAY);

        // Switch it off: saved off and no longer armed; on again: armed again.
        rows.getChildAt(0).findViewById(R.id.alarm_switch).performClick();
        c = rows();
        c.moveToFirst();
        assertEquals(0, c.getInt(c.getColumnIndex("enable")));
        c.close();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        rows.getChildAt(0).findViewById(R.id.alarm_switch).performClick();
        assertEquals(1, alarms().getScheduledAlarms().size());

        // Edit it: the form shows its days; a new note is saved on the same row.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        AddReminderUI edit = (AddReminderUI) follow(list);
        // The day toggles reflect the stored mask: tbn5 on, tbn6 off.
        assertTrue(((ToggleButton) edit.findViewById(R.id.tbn5)).isChecked());
        assertFalse(((ToggleButton) edit.findViewById(R.id.tbn6)).isChecked());
        ((EditText) edit.findViewById(R.id.et_alarmContent)).setText("晨练半小时");
        edit.findViewById(R.id.iv_ok).performClick();
        waitClock("edited", () -> texts(list).contains("07:30\n") && texts(list).contains("晨练半小时"));
        c = rows();
        // Still one row, because saving an edit updates the row instead of adding one.
        assertEquals(1, c.getCount());
        c.close();
    }

    /** Pays a booked video consultation on the clinic's pay screen, which adds the reminder. */
    private Activity payVideoBooking(long reminderTime) throws Exception {
        // Seeds the stub server with a video-clinic record for this user, with status 0 and an id
        // from the store's counter, so the pay screen has a booking to pay.
        int id = server.store.nextId();
        server.store.list("videoClinics").add(new JSONObject().put("id", id).put("userId", userId).put("status", 0));
        server.store.addCount(userId, 4, 1);
        Intent i = new Intent().putExtra("reminderTime", reminderTime).putExtra("voideRecordId", id);
        Activity pay = start(RemoteClinicVideoPayActivity.class, i);
        pay.findViewById(R.id.tv_rcpPaydDo).performClick();
        // Confirms the dialog that the pay button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_YNSure).performClick();
        follow(pay);
        return pay;
    }

    @Test
    public void paidVideoBookingSetsAnOutpatientReminderThatIsListedAndRings() throws Exception {
        MainActivity main = login();
        Calendar at = Calendar.getInstance();
        // Two days ahead at 09:30:00.000 is in the future whatever the current time.
        at.add(Calendar.DAY_OF_YEAR, 2);
        at.set(Calendar.HOUR_OF_DAY, 9);
        at.set(Calendar.MINUTE, 30);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        payVideoBooking(at.getTimeInMillis());
        waitFor("reminder armed", () -> alarms().peekNextScheduledAlarm() != null);
        assertEquals(at.getTimeInMillis(), alarms().peekNextScheduledAlarm().getTriggerAtMs());

        ReminderMainUI tools = open(main, R.id.ll_mianSyspadTool);
        OutPationtAlarmUI list = open(tools, R.id.rl_opReminder);
        // The outpatient list shows the date as MM月dd日; 3 March becomes 03月03日.
        String date = new SimpleDateFormat("MM月dd日").format(at.getTime());
        waitFor("reminder listed", () -> texts(list).contains(date) && texts(list).contains("09:30"));

        AlertActivity alert = ring(alarms().peekNextScheduledAlarm());
        assertTrue(texts(alert).contains("09:30"));
        // Ringing must also queue the alert service start; startedService fails otherwise.
        startedService("com.welsaro.user.reminders.ALARM_ALERT");
    }

    @Test
    public void reminderForATimeAlreadyPastIsNotArmed() throws Exception {
        login();
        // One minute in the past, so the pay screen must not arm it and shows the expiry toast
        // instead.
        payVideoBooking(System.currentTimeMillis() - 60000);
        waitFor("expiry toast", () -> "您设定的门诊提醒已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }
}
