/*
 * Books a video consultation through the whole flow. The order screen's video tab lists tomorrow's
 * doctors, and a department filter narrows them to the count the stub server itself returns. The
 * doctor's details screen takes a slot back from the time picker, then come the illness form, the
 * confirmation and the payment. The stored server record is checked as it moves from status -1 to
 * 0 to 1. The test also checks that the patient's video count drops from 2 to 1, the booked slot
 * is marked used and a reminder alarm is stored five minutes before the slot.
 */
package com.welsaro.user.clinic;

import android.app.Activity;
import android.database.Cursor;
import android.widget.ListView;

import com.welsaro.user.R;
import com.welsaro.user.speedtools.alarmModel.AlarmsContentProvider;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteClinicVideoPayActivity;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteClinicVideoSelectTimeActivity;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteClinicVideoSubmintSucceedActivity;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteClinicVideoUploadInfoActivity;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteclinicVideoDoctorDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a video consultation: date, doctor, slot, illness, pay; a reminder is set. */
public class VideoClinicTest extends ClinicBase {

    @Test
    public void bookADoctorsSlotPayAndGetAReminder() throws Exception {
        MainActivity main = login();
        server.store.addCount(userId, VIDEO, 2);
        Activity order = hubTile(main, R.id.ll_rcmOrder);
        click(order, R.id.ll_rcoTSVideo);
        ListView doctors = (ListView) order.findViewById(R.id.rco_DoctorList);
        // The doctor and department lists fill asynchronously, so each stage polls the adapter
        // rather than asserting at once.
        waitFor("tomorrow's doctors", () -> rows(doctors) >= 1);
        ListView depts = (ListView) order.findViewById(R.id.lv_rcovcDepartment);
        waitFor("departments", () -> depts.getAdapter() != null && depts.getAdapter().getCount() == 3);
        // Opens the department picker before its first row is tapped.
        click(order, R.id.rl_rcovcDepartment);
        tapRow(depts, 0); // 心内科
        // Asks the stub server directly for department 11 on tomorrow's date, so the expected row
        // count follows the server's data instead of a fixed number.
        int cardiology = post("/outPatient/doctor/listV2", "hospitalDepartmentsId", "11", "selectDate", tomorrow())
                .getJSONArray("doctors").length();
        waitFor("the department's doctors", () -> rows(doctors) == cardiology && rowText(doctors, 1).contains("王建国"));
        tapRow(doctors, 1);

        Activity details = follow(order);
        assertEquals(RemoteclinicVideoDoctorDetailsActivity.class, details.getClass());
        // hasClinicTime is a private field of the details screen, read by reflection. The time row
        // is clicked only after it turns true and the clinic type text has loaded.
        waitFor("slots", () -> "专家门诊".equals(text(details, R.id.tv_rcvddTime)) && (Boolean) field(details, "hasClinicTime"));
        click(details, R.id.rl_rcvddSelectTime);
        Activity times = follow(details);
        assertEquals(RemoteClinicVideoSelectTimeActivity.class, times.getClass());
        tapRow((ListView) times.findViewById(R.id.lv_rcvstTime), 0);
        // Robolectric does not deliver a picked result by itself, so the picker's result is handed
        // back to the details screen by hand. Row 0 is the 09:00 slot checked next.
        shadowOf(details).receiveResult(times.getIntent(), shadowOf(times).getResultCode(), shadowOf(times).getResultIntent());
        assertEquals("09:00", text(details, R.id.tv_rcvddStartTime));
        click(details, R.id.tv_rcvddOrder);

        Activity upload = follow(details);
        assertEquals(RemoteClinicVideoUploadInfoActivity.class, upload.getClass());
        // Ordering has already created the server record. c is the stored object itself, so the
        // later assertions on it see the updates the flow makes.
        JSONObject c = server.store.list("videoClinics").get(0);
        assertEquals(-1, c.getInt("status"));
        type(upload, R.id.et_rcuiSymptom, "心慌");
        takePhoto(upload, R.id.gv_rcuigridview);
        // The form the system recreates keeps the photo.
        upload = recreated(upload);
        click(upload, R.id.tv_rcuiSubmit);
        tapDialog(R.id.tv_YNSure);
        Activity pay = follow(upload);
        assertEquals(RemoteClinicVideoPayActivity.class, pay.getClass());
        assertEquals("心慌", c.getString("currentDisease"));
        assertEquals(1, c.getJSONArray("photos").length());
        assertEquals(0, c.getInt("status"));
        click(pay, R.id.tv_rcpPaydDo);
        tapDialog(R.id.tv_YNSure);
        Activity done = follow(pay);
        assertEquals(RemoteClinicVideoSubmintSucceedActivity.class, done.getClass());
        // The success screen shows the remaining video visits: the 2 seeded minus the 1 just used.
        assertTrue(texts(done).contains("1"));
        assertEquals(1, c.getInt("status"));
        assertEquals(1, server.store.count(userId, VIDEO));

        // The slot is taken now, and a reminder rings five minutes before it.
        JSONObject day = post("/videoOutPatient/doctor/detailV2", "doctorId", "501", "reserveDate", c.getString("reserveDate"));
        // The first slot of the reserved day is the 09:00 one that was booked, so it must now be
        // flagged as used.
        assertTrue(day.getJSONArray("times").getJSONObject(0).getBoolean("use"));
        // Parses the reserved date plus 09:00 in local time. The alarm row must hold this minus 5
        // × 60000 = 300000 ms.
        long start = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(c.getString("reserveDate") + " 09:00").getTime();
        waitFor("the reminder", () -> {
            // Only alarms of type 1 are queried. try-with-resources closes the cursor on every
            // poll, including when no row matches.
            try (Cursor alarms = details.getContentResolver().query(AlarmsContentProvider.contentUri, null, "alerttype=1", null, null)) {
                return alarms.moveToFirst() && alarms.getLong(alarms.getColumnIndex("timeinmils")) == start - 5 * 60000;
            }
        });
    }
}
