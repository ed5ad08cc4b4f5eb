/*
 * Exercises the multi-parameter monitor. A session connects over the stub serial link, measures
 * blood oxygen, blood pressure, ECG and temperature in turn, and is checked as stored on the
 * server. A seeded session is then read back through the records and details screens. measure()
 * runs one timed item, while blood pressure has no timer and is driven inline. All items share one
 * measuring screen, so each step starts from the selection panel that the previous step left
 * showing.
 */
package com.welsaro.user.detection;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.welsaro.stubs.device.MultiParameterMonitor;
import com.welsaro.user.R;
import com.welsaro.user.ui.detection.DetectionMainActivity;
import com.welsaro.user.ui.detection.multiparametermonitor.MPDetectionActivity;
import com.welsaro.user.ui.detection.multiparametermonitor.MPDetectionDetails;
import com.welsaro.user.ui.detection.multiparametermonitor.MPMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A session with the multi-parameter monitor, and its records. */
public class MultiParameterTest extends DetectionAppTest {

    private Activity mpMain() throws Exception {
        Activity hub = start(DetectionMainActivity.class, null);
        click(hub, R.id.ll_detectionMP);
        return next(5);
    }

    /**
     * Reads a TextView's text by id; an id of any other view type fails with a ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens an item, starts it once the live values are in, lets its measuring time pass and accepts it. */
    private void measure(Activity mp, int entry, int begin, int live, String value, int seconds) throws Exception {
        // entry picks the item on the selection panel. begin is the start button and, once the
        // time is up, also the accept button.
        click(mp, entry);
        click(mp, begin);
        await("the value " + value, 5, () -> text(mp, live).equals(value));
        // Runs the main looper one second past the item's measuring time, for example 61 s for
        // blood oxygen's 60, so its countdown has finished.
        ShadowLooper.idleMainLooper(seconds + 1, TimeUnit.SECONDS);
        assertEquals("确定", text(mp, begin));
        click(mp, begin);
        // After acceptance the screen returns to the selection panel, or to the success panel
        // after the last item.
        assertTrue(mp.findViewById(R.id.ll_mpdSelect).isShown() || mp.findViewById(R.id.rl_mpdSucceed).isShown());
    }

    @Test
    public void sessionMeasuresTheFourItemsAndSavesThem() throws Exception {
        login();
        MultiParameterMonitor monitor = device(new MultiParameterMonitor("Berry-MP-31", "00:11:22:33:44:30"));
        click(mpMain(), R.id.rl_mpDetectionPattem);
        Activity dress = next(5);
        click(dress, R.id.tv_mpddDo);
        Activity select = next(5);
        assertTrue("scanning", monitor.advertise());
        ListView list = select.findViewById(R.id.lv_MPSDevices);
        await("the monitor listed", 5, () -> list.getAdapter().getCount() == 1);
        tapRow(list, 0);
        // Uses 6004 here, unlike the 6002 used by the glucose and pressure scans.
        result(select, dress, 6004);
        click(dress, R.id.tv_mpddDo);
        Activity mp = next(5);
        assertEquals(MPDetectionActivity.class, mp.getClass());
        // The measuring screen opens the serial link itself, and no item is started before the
        // link is up.
        await("the serial link", 8, monitor::isConnected);
        settle();

        measure(mp, R.id.ll_mpdsBO, R.id.tv_mpdboBegin, R.id.tv_mpdboBOValue, "98", 60);
        click(mp, R.id.ll_mpdsBP);
        // Blood pressure waits for the cuff's result instead of a timer, then is accepted with its
        // own button.
        click(mp, R.id.tv_mpdbpBegin);
        await("the cuff's result", 10, () -> mp.findViewById(R.id.ll_mpdbpResult).isShown());
        assertEquals("121", text(mp, R.id.tv_mpdbpHeightValue));
        assertEquals("80", text(mp, R.id.tv_mpdbpLowValue));
        click(mp, R.id.tv_mpdbpSure);
        measure(mp, R.id.ll_mpdsECG, R.id.tv_mpdecgBegin, R.id.tv_mpdecgHeartValue, "76", 90);
        // Temperature is the last item, so the success panel shows after it.
        measure(mp, R.id.ll_mpdsTemp, R.id.tv_mpdtempBegin, R.id.tv_mpdtempValue, "36.5", 180);
        assertTrue(mp.findViewById(R.id.rl_mpdSucceed).isShown());
        click(mp, R.id.tv_mpdsSure);
        assertEquals(MPMainActivity.class, next(10).getClass());
        // Destroying the screen must also stop its Bluetooth listening.
        destroy(mp);
        assertFalse("the closed monitor screen still listens", listensForBluetoothDevices());

        JSONObject saved = server.store.list("multParamers").get(0);
        assertEquals(userId(), saved.getInt("userId"));
        assertEquals("98", saved.getString("bloodOxygen"));
        assertEquals("121", saved.getString("heighVoltagge"));
        assertEquals("80", saved.getString("lowVoltage"));
        assertEquals("76", saved.getString("heartRate"));
        // The breathing rate is saved even though no step measures it separately.
        assertEquals("18", saved.getString("breathe"));
        assertEquals("36.5", saved.getString("temperature"));
        // The first command the monitor received must carry 0x01 in its fifth byte.
        assertTrue(monitor.commands.size() >= 1 && monitor.commands.get(0)[4] == 0x01);
    }

    @Test
    public void recordsListTheSessionsAndShowOne() throws Exception {
        login();
        synchronized (server.store) {
            // startTime is given as milliseconds in a string, while the other times are formatted
            // dates.
            server.store.list("multParamers").add(new JSONObject().put("userId", userId()).put("multParamersId", 77)
                    .put("bloodOxygen", "97").put("heighVoltagge", "118").put("lowVoltage", "76").put("heartRate", "72")
                    .put("breathe", "16").put("temperature", "36.6").put("startTime", "1772323200000")
                    .put("createTime", "2026-03-01 09:15:00").put("detectionTime", "2026-03-01 09:15:00")
                    .put("lastTime", "2026-03-01 09:15:00"));
        }
        click(mpMain(), R.id.rl_mpDetectionList);
        Activity records = next(5);
        ListView list = records.findViewById(R.id.slhs_mpdrList);
        await("the records", 10, () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row shows the time of day, 09:15, taken from the seeded times.
        assertTrue(row(list, 0).contains("09:15"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_idmpdrLook).performClick();
        Activity details = next(5);
        assertEquals(MPDetectionDetails.class, details.getClass());
        assertEquals("97", text(details, R.id.tv_dmpddBOValue));
        assertEquals("72", text(details, R.id.tv_dmpddECGValue));
        assertEquals("118", text(details, R.id.tv_dmpddBPHValue));
        assertEquals("76", text(details, R.id.tv_dmpddBPLValue));
        assertEquals("16", text(details, R.id.tv_dmpddBreatheValue));
        // startsWith lets the screen add digits or a unit after 36.6.
        assertTrue(text(details, R.id.tv_dmpddTempValue).startsWith("36.6"));
        assertTrue(texts(details).contains("2026-03-01 09:15:00"));
    }
}
