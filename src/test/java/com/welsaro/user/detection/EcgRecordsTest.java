/*
 * Checks what the patient sees after recording: the records list with playback of a downloaded
 * file, diagnoses arriving as pushed notices, single and monthly readings, and a level-two alarm.
 * Recordings are seeded through DetectionApi into the stub server's store, and sent() then marks
 * one as submitted. DetectionApi.diagnose or diagnoseMonth adds the doctor's side. Pushes go
 * through the chat stub once chat() has run, and notified() looks through the posted notifications
 * for them. The red marker adem_red on the ECG main screen signals both an unread diagnosis and an
 * alarm.
 */
package com.welsaro.user.detection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welsaro.stubs.device.EcgRecorder;
import com.welsaro.stubs.rest.DetectionApi;
import com.welsaro.user.R;
import com.welsaro.user.ui.detection.ecg.ECGClinicResultActivity;
import com.welsaro.user.ui.detection.ecg.ECGMainActivity;
import com.welsaro.user.ui.detection.ecg.check.ECGSurfaceActivity;
import com.welsaro.user.ui.detection.ecg.check.WarningAlarmActivity;
import com.welsaro.user.uitl.file.FileStorage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The patient's ECG records, the doctor's diagnoses and alarms. */
public class EcgRecordsTest extends DetectionAppTest {

    /**
     * Seeds a single recording for the logged-in user; the monthly tests pass true where this
     * passes false.
     */
    private JSONObject recording(String start, String end, int heartRate, byte[] file) throws Exception {
        return DetectionApi.recording(server, userId(), file, heartRate, 0, start, end, false);
    }

    /** A recording sent to a doctor (one count spent). */
    private JSONObject sent(String start, String end, int heartRate) throws Exception {
        // The stored record is changed while holding the store's lock, as the other direct record
        // edits in these tests are.
        JSONObject t = recording(start, end, heartRate, EcgRecorder.recording(10, heartRate));
        synchronized (server.store) {
            t.put("processState", 1).put("processStateName", "待诊断");
        }
        return t;
    }

    /**
     * Matches the title against each notification's title, text or ticker, so a push counts
     * whichever of these the app filled. String.valueOf turns a missing value into "null", which
     * never equals a real title.
     */
    private boolean notified(String title) {
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    || title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))
                    || title.equals(String.valueOf(n.tickerText))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void recordsListTheRecordingsAndPlayOneBackAfterDownloadingIt() throws Exception {
        login();
        byte[] file = EcgRecorder.recording(20, 72);
        JSONObject t = recording("2026-03-01 09:00:00", "2026-03-01 09:00:20", 72, file);
        click(ecgMain(), R.id.rl_ecgDectionList);
        Activity records = next(5);
        ListView once = records.findViewById(R.id.slhs_ecgdrOnceList);
        await("the records", 10, () -> once.getAdapter() != null && once.getAdapter().getCount() == 1);
        View row = once.getAdapter().getView(0, null, once);
        assertEquals("72", ((TextView) row.findViewById(R.id.tv_decgorHeart)).getText().toString());
        assertEquals("提交给医生", ((TextView) row.findViewById(R.id.tv_decgorSubmint)).getText().toString());
        // The file name keeps its leading slash. For example, a dataPath ending in /abc.dat gives
        // /abc.dat, which is appended to the image folder and the user id.
        String name = t.getString("dataPath").substring(t.getString("dataPath").lastIndexOf('/'));
        File local = new File(FileStorage.getImagePath() + userId() + name);
        // Removing any leftover copy forces the playback screen to download the file, which the
        // byte comparison below then checks.
        assertTrue(!local.exists() || local.delete()); // not on this phone
        tapRow(once, 0);
        Activity play = next(5);
        assertEquals(ECGSurfaceActivity.class, play.getClass());
        SeekBar bar = play.findViewById(R.id.les_progressbar);
        // The 20 matches the first argument of EcgRecorder.recording above. With 4000 samples, the
        // bar's maximum should equal 4000 less the surface width, for example 3000 for a
        // 1000-pixel view.
        int samples = 20 * 200;
        await("the download and the waveform", 10, () -> bar.getMax() == samples - play.findViewById(R.id.sfv).getWidth());
        assertTrue(Arrays.equals(file, Files.readAllBytes(local.toPath())));
        assertTrue(texts(play).contains("72 bpm"));
        assertTrue(texts(play).contains("2026-03-01 09:00:00"));

        // Leaving the app and coming back destroys and re-creates the surface: one thread draws on it.
        SurfaceHolder.Callback screen = (SurfaceHolder.Callback) play;
        SurfaceHolder surface = ((SurfaceView) play.findViewById(R.id.sfv)).getHolder();
        screen.surfaceCreated(surface);
        screen.surfaceDestroyed(surface);
        screen.surfaceCreated(surface);
        // Checked without running the main looper, which each drawn frame posts to.
        long drawing = 0;
        // Polls every 20 ms for up to 5 s, counting live threads named PlaybackThread whose
        // enclosing instance is this screen. Exactly one means the second surfaceCreated did not
        // leave the first drawing thread running beside a new one.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && drawing != 1; Thread.sleep(20)) {
            drawing = Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getClass().getSimpleName()
                    .equals("PlaybackThread") && ReflectionHelpers.getField(thread, "this$0") == play).count();
        }
        // The screen is destroyed before the assertion, so its drawing thread is stopped even when
        // the count is wrong.
        destroy(play);
        assertEquals(1, drawing);
    }

    @Test
    public void aDiagnosisPushedByTheDoctorIsMarkedUnreadUntilOpened() throws Exception {
        login();
        chat();
        JSONObject t = sent("2026-03-01 09:00:00", "2026-03-01 09:01:30", 76);
        // The final argument is the alarm level; the later test passes 2 and expects the level-two
        // text.
        DetectionApi.diagnose(server, t.getInt("testId"), "王医生", "窦性心律，未见明显异常", 0);
        // The push payload carries the recording's testId as businessId, which ties the notice to
        // the row in the diagnoses list.
        assertTrue(chat.push(userId(), 2, "您的心电图已诊断", "{\"businessId\":" + t.getInt("testId") + ",\"operationType\":0}"));
        await("the notification", 10, () -> notified("您的心电图已诊断"));
        Activity ecgMain = ecgMain();
        // Before the diagnosis is opened, the marker shows on the main screen as well as on the
        // row.
        assertTrue(ecgMain.findViewById(R.id.adem_red).isShown());
        click(ecgMain, R.id.rl_ecgClinicList);
        Activity diagnoses = next(5);
        ListView once = diagnoses.findViewById(R.id.slhs_ecgddOnceList);
        await("the diagnoses", 10, () -> once.getAdapter() != null && once.getAdapter().getCount() == 1);
        View row = once.getAdapter().getView(0, null, once);
        assertEquals(View.VISIBLE, row.findViewById(R.id.adem_red).getVisibility());
        TextView result = row.findViewById(R.id.tv_iecgdgrSubmint);
        assertEquals("已诊断", result.getText().toString());
        result.performClick();
        assertEquals(ECGClinicResultActivity.class, next(5).getClass());
        // The row is rendered again after opening, so the check sees the read state rather than a
        // stale view.
        row = once.getAdapter().getView(0, null, once);
        assertEquals(View.GONE, row.findViewById(R.id.adem_red).getVisibility());
        // A freshly started main screen also drops the marker, so the read state outlives the list
        // screen.
        Activity again = start(ECGMainActivity.class, null);
        assertEquals(View.GONE, again.findViewById(R.id.adem_red).getVisibility());
    }

    @Test
    public void theDoctorsReadingOfASingleRecordingAndOfAMonthlyPackage() throws Exception {
        login();
        JSONObject t = sent("2026-03-01 09:00:00", "2026-03-01 09:01:30", 118);
        DetectionApi.diagnose(server, t.getInt("testId"), "王医生", "室性早搏，建议复查", 2);
        DetectionApi.recording(server, userId(), EcgRecorder.recording(10, 70), 70, 0,
                "2026-03-01 09:00:00", "2026-03-01 09:01:30", true);
        JSONObject m = DetectionApi.recording(server, userId(), EcgRecorder.recording(10, 70), 70, 0,
                "2026-03-08 09:00:00", "2026-03-08 09:01:30", true);
        // Puts the monthly record into the state a submission leaves, processStatus 2 with a
        // submission time, before diagnoseMonth adds the reading.
        synchronized (server.store) {
            server.store.find("ecgMonths", "processId", m.getInt("processId")).put("processStatus", 2)
                    .put("subDoctorTime", System.currentTimeMillis());
        }
        DetectionApi.diagnoseMonth(server, m.getInt("processId"), "李医生", "本月心律总体平稳");

        Activity ecgMain = ecgMain();
        click(ecgMain, R.id.rl_ecgDectionList);
        Activity records = next(5);
        ListView once = records.findViewById(R.id.slhs_ecgdrOnceList);
        await("the records", 10, () -> once.getAdapter() != null && once.getAdapter().getCount() == 1);
        // Once diagnosed, the records list's button opens the result rather than the submission
        // flow.
        once.getAdapter().getView(0, null, once).findViewById(R.id.tv_decgorSubmint).performClick();
        Activity single = next(5);
        assertEquals(ECGClinicResultActivity.class, single.getClass());
        String shown = texts(single);
        assertTrue(shown.contains("室性早搏，建议复查"));
        assertTrue(shown.contains("王医生"));
        // The level 2 given to diagnose appears as the level-two alarm text.
        assertTrue(shown.contains("二级警报"));
        assertTrue(shown.contains("2026-03-01 09:00:00"));

        // ecgMain is still open, so the diagnoses list is reached from it without starting it
        // again.
        click(ecgMain, R.id.rl_ecgClinicList);
        Activity diagnoses = next(5);
        await("the diagnoses", 10, () -> dialog() == null);
        click(diagnoses, R.id.rl_edrLongShow);
        ListView months = diagnoses.findViewById(R.id.slhs_ecgddMonthList);
        await("the monthly readings", 10, () -> months.getAdapter() != null && months.getAdapter().getCount() == 1);
        months.getAdapter().getView(0, null, months).findViewById(R.id.tv_idemrSubmint).performClick();
        Activity monthly = next(5);
        await("the reading", 10, () -> texts(monthly).contains("本月心律总体平稳"));
        assertTrue(texts(monthly).contains("李医生"));
    }

    @Test
    public void theDoctorsLevelTwoAlarmRingsUntilConfirmed() throws Exception {
        login();
        chat();
        JSONObject t = sent("2026-03-01 09:00:00", "2026-03-01 09:01:30", 40);
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Collects every MediaPlayer created from here on, so the alarm's sound can be inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        assertTrue(chat.push(userId(), 3, "心电二级报警", "{\"businessId\":" + t.getInt("testId") + ",\"operationType\":0}"));
        Activity alarm = next(10);
        assertEquals(WarningAlarmActivity.class, alarm.getClass());
        // The alarm sound plays on a loop until it is confirmed.
        assertTrue(players.get(0).isPlaying() && players.get(0).isLooping());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("二级报警", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Work posted by the confirm handler has to run before the player's state and the screen's
        // finishing are checked.
        ShadowLooper.idleMainLooper();
        // END is the state after release, so confirming frees the player rather than just pausing
        // it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(alarm.isFinishing());
        // The alarm also leaves a notification and sets the unread marker on the main screen.
        await("the notification", 10, () -> notified("心电二级报警"));
        Activity ecgMain = ecgMain();
        assertTrue(ecgMain.findViewById(R.id.adem_red).isShown());
    }
}
