/*
 * Checks the blood pressure cuff path and its records list from the detection hub. pressureMain()
 * opens the screen and waits for the bound cuffs to load. The measuring test binds the cuff first,
 * picks it on the scan screen and follows the measuring screen as far as it gets. The records test
 * seeds the bloodPressures collection and reads the rows back.
 */
package com.welsaro.user.detection;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.welsaro.stubs.device.BleDevice;
import com.welsaro.user.R;
import com.welsaro.user.ui.detection.DetectionMainActivity;
import com.welsaro.user.ui.detection.bloodpressure.BloodPressureDetectionActivity;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Blood pressure with the cuff, and its records. */
public class PressureTest extends DetectionAppTest {

    /**
     * Waits for the loading dialog to close, so the bound cuffs are in place before any button is
     * used.
     */
    private Activity pressureMain() throws Exception {
        Activity hub = start(DetectionMainActivity.class, null);
        click(hub, R.id.ll_detectionBP);
        Activity main = next(5);
        await("the bound cuffs", 10, () -> dialog() == null);
        return main;
    }

    /**
     * The cuff's service and commands are blanked in the cuff library, so the link to it cannot be
     * opened: the screen gets as far as connecting and gives up after its 8 seconds.
     */
    @Test
    public void measuringReachesTheCuffButItsLinkCannotOpen() throws Exception {
        login();
        // The cuff is bound to the user under the same name it then advertises.
        bind(2, "BP-MUMU-0016");
        BleDevice cuff = device(new BleDevice("BP-MUMU-0016", "00:11:22:33:44:20"));
        click(pressureMain(), R.id.rl_bpmDetectionPattem);
        Activity dress = next(5);
        click(dress, R.id.tv_bloodddDo);
        Activity select = next(5);
        assertTrue("scanning", cuff.advertise());
        ListView list = select.findViewById(R.id.lvBtDevices);
        await("the cuff listed", 5, () -> list.getAdapter().getCount() == 1);
        tapRow(list, 0);
        // Hands the chosen cuff back to the preparation screen, which then shows its measure
        // label.
        result(select, dress, 6002);
        assertEquals("去检测", ((TextView) dress.findViewById(R.id.tv_bloodddDo)).getText().toString());
        click(dress, R.id.tv_bloodddDo);
        Activity measure = next(5);
        assertEquals(BloodPressureDetectionActivity.class, measure.getClass());
        TextView action = measure.findViewById(R.id.tv_dbdDo);
        assertEquals("开始检测", action.getText().toString());
        click(measure, R.id.tv_dbdDo);
        // Starting flips the button to its stop label and opens the initialising dialog.
        assertEquals("停止检测", action.getText().toString());
        assertTrue(dialogTexts().contains("正在初始化设备"));
        // The app does reach the cuff: at least one connection is opened before the screen gives
        // up.
        await("the connection to the cuff", 5, () -> !cuff.connections().isEmpty());
        await("the 8 s for the cuff to answer", 12, measure::isFinishing);
        // With no measurement received, nothing is saved.
        assertTrue(server.store.list("bloodPressures").isEmpty());
    }

    @Test
    public void recordsListTheMeasurementsByDay() throws Exception {
        login();
        synchronized (server.store) {
            server.store.list("bloodPressures").add(new JSONObject().put("userId", userId()).put("systolicPressure", 128)
                    .put("diastolicPressure", 84).put("heartRate", 70).put("startTime", "2026-03-01 08:29:00")
                    .put("detectionTime", "2026-03-01 08:30:00"));
            server.store.list("bloodPressures").add(new JSONObject().put("userId", userId()).put("systolicPressure", 135)
                    .put("diastolicPressure", 88).put("heartRate", 76).put("startTime", "2026-03-02 20:09:00")
                    .put("detectionTime", "2026-03-02 20:10:00"));
            // This reading belongs to another user, so the list must leave it out.
            server.store.list("bloodPressures").add(new JSONObject().put("userId", userId() + 1).put("systolicPressure", 99)
                    .put("diastolicPressure", 60).put("heartRate", 60).put("startTime", "2026-03-02 20:09:00")
                    .put("detectionTime", "2026-03-02 20:10:00"));
        }
        click(pressureMain(), R.id.rl_bpmDetectionList);
        Activity records = next(5);
        ListView list = records.findViewById(R.id.slhs_bpdrList);
        // Two rows, not three, shows that the list holds only this user's readings.
        await("the records", 10, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Newest first: row 0 is the 2026-03-02 reading.
        String newest = row(list, 0);
        assertTrue(newest, newest.contains("2026-03-02") && newest.contains("135") && newest.contains("88")
                && newest.contains("76"));
        String oldest = row(list, 1);
        assertTrue(oldest, oldest.contains("2026-03-01") && oldest.contains("128") && oldest.contains("84"));
    }
}
