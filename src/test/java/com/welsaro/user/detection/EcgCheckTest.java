/*
 * Runs the ECG recording flow against an emulated Bluetooth LE recorder and the stub server. The
 * shared check helper goes from the measuring hub through the dressing screen, the device scan and
 * the hand-back of the chosen device to the recording screen. It then waits for the completion
 * screen. The two flow tests inspect what was uploaded and which commands the recorder received,
 * one for a single check and one for a monthly check. The third test starts the completion screen
 * directly from a prepared recording file, to exercise the alarm for an abnormal heart rate and
 * the recharge offer.
 */
package com.welsaro.user.detection;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.welsaro.stubs.device.EcgRecorder;
import com.welsaro.user.R;
import com.welsaro.user.ecg.tio.terminalio.TIOService;
import com.welsaro.user.ui.detection.ecg.ECGDetectionCompleteActivity;
import com.welsaro.user.ui.detection.ecg.ECGDetectionRecordActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaServiceBuyActivity;
import com.welsaro.user.uitl.file.FileStorage;
import com.welsaro.user.ui.detection.ecg.check.ECGSurfaceCheckSingleActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EcgCheckTest extends DetectionAppTest {

    /** Wearing the recorder, from the measuring hub to the check and its result (the check shortened to 16 s). */
    private Activity check(String tile, EcgRecorder recorder) throws Exception {
        Activity ecgMain = ecgMain();
        // Any tile name other than "Once" opens the long-recording tile.
        click(ecgMain, tile.equals("Once") ? R.id.rl_ecgmOnce : R.id.rl_ecgmLong);
        Activity dress = next(5);
        click(dress, R.id.tv_ecgddDo);
        Activity select = next(5);
        // The recorder advertises only after the scan screen is up, and the assertion fails when
        // nothing is scanning.
        assertTrue("scanning", recorder.advertise());
        ListView list = select.findViewById(R.id.lvBtDevices);
        await("the recorder listed", 5, () -> list.getAdapter().getCount() == 1);
        tapRow(list, 0);
        // Robolectric does not route results, so the chosen recorder is handed back by hand. 6001
        // is the request code the dressing screen expects.
        result(select, dress, 6001);
        // The scan screen is destroyed first, so the next assertion can show that it stopped
        // listening for Bluetooth devices.
        destroy(select);
        assertFalse("the closed scan screen still listens", listensForBluetoothDevices());
        assertEquals("去检测", ((TextView) dress.findViewById(R.id.tv_ecgddDo)).getText().toString());
        // Registers the TIO service so that the recording screen gets a created service when it
        // binds, as on a phone.
        bindable(TIOService.class);
        click(dress, R.id.tv_ecgddDo);
        Activity check = next(5);
        assertEquals(ECGSurfaceCheckSingleActivity.class, check.getClass());
        // Shortens the check to 16000 ms through the private field, so the 25-second wait below is
        // enough to reach the result screen.
        ReflectionHelpers.setField(check, "checkDuration", 16000);
        await("the recording", 10, recorder::isStreaming);
        assertTrue(texts(check).contains("85%"));
        await("a heart rate", 20, () -> texts(check).contains("75 bpm"));
        Activity complete = next(25);
        assertEquals(ECGDetectionCompleteActivity.class, complete.getClass());
        return complete;
    }

    @Test
    public void singleCheckRecordsTheHeartAndUploadsTheRecording() throws Exception {
        login();
        // Type 1 is the ECG recorder. It is bound under the same number the emulated recorder
        // advertises.
        bind(1, "RA1607001");
        EcgRecorder recorder = device(new EcgRecorder("RA1607001", "00:11:22:33:44:01"));
        Activity complete = check("Once", recorder);
        await("the upload", 15, () -> !server.store.list("ecgTests").isEmpty());
        JSONObject test = server.store.list("ecgTests").get(0);
        assertEquals(userId(), test.getInt("userId"));
        assertEquals(75, test.getInt("heartRate"));
        assertEquals(0, test.getInt("ecgAlarm"));
        assertTrue(test.getInt("dataSize") > 0 && test.getInt("dataSize") % 4 == 0);
        assertTrue(texts(complete).contains("75"));
        // connect check, time, battery, then a single (75 s) recording
        assertArrayEquals(new byte[]{1, 2, 3, 4}, new byte[]{recorder.commands.get(0)[1], recorder.commands.get(1)[1],
                recorder.commands.get(2)[1], recorder.commands.get(3)[1]});
        // Byte 4 of the fourth command is 0x4B, 75 in decimal, matching the single recording's
        // length in seconds.
        assertEquals(0x4B, recorder.commands.get(3)[4]);
        assertTrue(!recorder.isStreaming());
    }

    @Test
    public void monthlyCheckJoinsThePatientsMonthlyPackage() throws Exception {
        login();
        bind(1, "RA1607002");
        EcgRecorder recorder = device(new EcgRecorder("RA1607002", "00:11:22:33:44:02"));
        Activity complete = check("Month", recorder);
        await("the upload", 15, () -> !server.store.list("ecgMonths").isEmpty());
        JSONObject month = server.store.list("ecgMonths").get(0);
        // A monthly check goes into the monthly package, one test so far, and creates no
        // single-test record.
        assertEquals(1, month.getInt("testNumber"));
        assertEquals(75, month.getJSONArray("monthlyEcgTestDataVOs").getJSONObject(0).getInt("heartRate"));
        assertTrue(server.store.list("ecgTests").isEmpty());
        assertEquals(0x03, recorder.commands.get(3)[2]); // the day-long recording mode
        click(complete, R.id.adedf_submit_doctor);
        Activity records = next(5);
        assertEquals(ECGDetectionRecordActivity.class, records.getClass());
        ExpandableListView months = records.findViewById(R.id.elv_ecgdrMonth);
        await("the monthly package", 10, () -> months.getExpandableListAdapter() != null
                && months.getExpandableListAdapter().getGroupCount() == 1);
        assertTrue(records.findViewById(R.id.ll_TotalLongShow).isShown());
        // Polled, because the package's state text arrives after the list has filled.
        await("the package's state", 5, () -> texts(records).contains("暂时不能提交"));
    }

    /** Rules of the result screen: a heart rate out of 50-110 rings the alarm; without a count left the doctor's reading leads to a recharge. */
    @Test
    public void abnormalHeartRateRingsTheAlarmAndNoCountLeftOffersARecharge() throws Exception {
        login();
        // Writes a recording straight into the app's ECG folder, so the completion screen has a
        // file to upload without a real check.
        File file = new File(FileStorage.getEcgPath() + "2026-03-01 09-00-00.BIN");
        FileOutputStream out = new FileOutputStream(file);
        out.write(EcgRecorder.recording(10, 130));
        out.close();
        // These extras carry what the completion screen reads. A heart rate of 130 lies above the
        // 50-110 range, so the alarm is expected.
        Intent fromCheck = new Intent(app, ECGDetectionCompleteActivity.class).putExtra("ecgType", "Once")
                .putExtra("readHeart", "130").putExtra("filePath", file.getPath())
                .putExtra("startTime", System.currentTimeMillis() - 90000).putExtra("endTime", System.currentTimeMillis())
                .putExtra("address", "00:11:22:33:44:03");
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Collects every media player the app creates, so the alarm's sound can be checked once it
        // starts.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        start(ECGDetectionCompleteActivity.class, fromCheck);
        await("the upload", 15, () -> !server.store.list("ecgTests").isEmpty());
        // ecgAlarm is 1 here, against 0 for the 75 bpm single check.
        assertEquals(1, server.store.list("ecgTests").get(0).getInt("ecgAlarm"));
        await("the alarm", 5, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "一级警报".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog alarm = ShadowAlertDialog.getLatestAlertDialog();
        // The alarm sound plays in a loop until the dialog is confirmed.
        assertTrue(players.get(0).isPlaying() && players.get(0).isLooping());
        alarm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the button's handler has released the player before its state is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // No count is left for the doctor's reading, so the balance check offers a recharge.
        await("the balance", 10, () -> dialogTexts().contains("去充值"));
        dialog().findViewById(R.id.tv_YNSure).performClick();
        assertEquals(MyFuJiaServiceBuyActivity.class, next(5).getClass());
        // Going to the recharge leaves the uploaded test's processState at 0.
        assertEquals(0, server.store.list("ecgTests").get(0).getInt("processState"));
    }
}
