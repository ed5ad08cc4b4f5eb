/*
 * Covers the glucometer path from the detection hub: picking the meter on the scan screen, taking
 * its reading on the measuring screen and saving it, then listing readings by day. glucoseMain()
 * opens the glucose screen from the hub. Each test seeds either the stub meter or the bloodSugars
 * collection in the server's store before driving the screens.
 */
package com.welsaro.user.detection;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.welsaro.stubs.device.Glucometer;
import com.welsaro.user.R;
import com.welsaro.user.ui.detection.DetectionMainActivity;
import com.welsaro.user.ui.detection.glucometer.BGDetectionActivity;
import com.welsaro.user.ui.detection.glucometer.BGMainActivity;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Blood glucose with the glucometer, and its records. */
public class GlucoseTest extends DetectionAppTest {

    private Activity glucoseMain() throws Exception {
        Activity hub = start(DetectionMainActivity.class, null);
        click(hub, R.id.ll_detectionBG);
        return next(5);
    }

    @Test
    public void fastingReadingIsFetchedFromTheMeterAndSaved() throws Exception {
        login();
        Glucometer meter = device(new Glucometer("CADY-BG-07", "00:11:22:33:44:40"));
        // Two readings are stored on the meter; only the later one, 5.6, should be shown and
        // saved.
        meter.measure(6.3);
        meter.measure(5.6);
        click(glucoseMain(), R.id.rl_bgDetectionPattem);
        Activity dress = next(5);
        click(dress, R.id.ll_dbgddNull);
        click(dress, R.id.tv_dbgddDo);
        Activity select = next(5);
        // The meter advertises only after the scan screen is open, so the listing must come from
        // that scan.
        assertTrue("scanning", meter.advertise());
        ListView list = select.findViewById(R.id.lv_MPSDevices);
        await("the meter listed", 5, () -> list.getAdapter().getCount() == 1);
        tapRow(list, 0);
        // Hands the chosen meter back to the preparation screen with 6002, the same value the
        // blood pressure scan uses.
        result(select, dress, 6002);
        destroy(select);
        // The scan screen must stop listening for Bluetooth devices once it is destroyed.
        assertFalse("the closed scan screen still listens", listensForBluetoothDevices());
        // With a meter chosen, the preparation screen's button changes to its measure label.
        assertEquals("去检测", ((TextView) dress.findViewById(R.id.tv_dbgddDo)).getText().toString());
        click(dress, R.id.tv_dbgddDo);
        Activity measure = next(5);
        assertEquals(BGDetectionActivity.class, measure.getClass());
        await("the meter's last reading", 10, () -> texts(measure).contains("5.6mmol/L"));
        assertTrue(texts(measure).contains("空腹"));
        click(measure, R.id.tv_dbgdDo);
        assertEquals(BGMainActivity.class, next(10).getClass());
        JSONObject saved = server.store.list("bloodSugars").get(0);
        assertEquals(userId(), saved.getInt("userId"));
        // detectionStatus 1 is the fasting kind, which the records test below shows as 空腹.
        assertEquals("1", saved.getString("detectionStatus"));
        assertEquals("5.6", saved.getString("detectionResult"));
    }

    @Test
    public void recordsListTheReadingsByDay() throws Exception {
        login();
        synchronized (server.store) {
            server.store.list("bloodSugars").add(new JSONObject().put("userId", userId()).put("detectionStatus", "1")
                    .put("detectionResult", "5.4").put("detectionTime", "2026-03-01 07:10:00"));
            server.store.list("bloodSugars").add(new JSONObject().put("userId", userId()).put("detectionStatus", "2")
                    .put("detectionResult", "7.9").put("detectionTime", "2026-03-01 10:05:00"));
        }
        click(glucoseMain(), R.id.rl_bgDetectionList);
        Activity records = next(5);
        ListView list = records.findViewById(R.id.slhs_bgdrList);
        // Both seeded readings belong to this user on the same day, so the list holds two rows.
        await("the records", 10, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Newest first: row 0 is the 10:05 reading of kind 2, shown as 餐后2小时.
        String after = row(list, 0);
        assertTrue(after, after.contains("餐后2小时") && after.contains("7.9") && after.contains("2026-03-01"));
        String fasting = row(list, 1);
        assertTrue(fasting, fasting.contains("空腹") && fasting.contains("5.4"));
    }
}
