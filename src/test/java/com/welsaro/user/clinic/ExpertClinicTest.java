/*
 * Books a named expert's video slot through the expert list, details and slot screens. It then
 * checks the record in the stub store and checks that the booked slot is gone when the same day is
 * opened again. A second test filters the expert list by hospital and department. The shared step
 * day() waits for the details screen's seven next-week days, switches to next week, taps the first
 * day and returns the slot screen once its slots have loaded. Both tests rely on the stub server's
 * seeded experts, hospitals and slots.
 */
package com.welsaro.user.clinic;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.welsaro.user.R;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.remoteclinics.expert.RemoteClinicExpertDetailsActivity;
import com.welsaro.user.ui.remoteclinics.expert.RemoteClinicExpertListActivity;
import com.welsaro.user.ui.remoteclinics.expert.RemoteClinicExpertSelectTimeActivity;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteClinicVideoUploadInfoActivity;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Booking a famous expert's video appointment: the expert, a day of next week, a slot; the slot is then taken. */
public class ExpertClinicTest extends ClinicBase {

    /** Expert details → next week's first day → its slot screen, once the slots are there. */
    private Activity day(Activity details) throws Exception {
        GridView nextWeek = (GridView) details.findViewById(R.id.gv_rcedNextWeek);
        // The grid fills only after the details have loaded, so tapping before this wait would
        // find no adapter; seven cells means one per day of the week.
        waitFor("next week's days", () -> nextWeek.getAdapter() != null && nextWeek.getAdapter().getCount() == 7);
        click(details, R.id.ll_rcedtNextWeek);
        // No row view is passed, so only the position and id reach the item click listener;
        // position 0 is next week's first day.
        nextWeek.performItemClick(null, 0, 0);
        Activity slots = follow(details);
        assertEquals(RemoteClinicExpertSelectTimeActivity.class, slots.getClass());
        ListView times = (ListView) slots.findViewById(R.id.lv_rcestTime);
        // The slot list also loads after the screen starts, so the caller gets the screen only
        // once it has at least one slot.
        waitFor("slots", () -> times.getAdapter() != null && times.getAdapter().getCount() > 0);
        return slots;
    }

    @Test
    public void bookAnExpertsSlotNextWeek() throws Exception {
        MainActivity main = login();
        Activity experts = hubTile(main, R.id.ll_rcmExpert);
        assertEquals(RemoteClinicExpertListActivity.class, experts.getClass());
        // At least four experts must show before row 1 is read; position 1 skips the list's header
        // row.
        ListView list = list(experts, R.id.rcel_expertList, 4);
        assertTrue(rowText(list, 1).contains("王建国"));
        tapRow(list, 1);
        Activity details = follow(experts);
        assertEquals(RemoteClinicExpertDetailsActivity.class, details.getClass());

        Activity slots = day(details);
        ListView times = (ListView) slots.findViewById(R.id.lv_rcestTime);
        // Three slots, matching the three start times that videoConsultation's table knows.
        assertEquals(3, times.getAdapter().getCount());
        // This list has no header, so position 1 is the second slot.
        tapRow(times, 1); // 09:30-10:00
        click(slots, R.id.tv_rcestOrder);
        Activity upload = follow(slots);
        assertEquals(RemoteClinicVideoUploadInfoActivity.class, upload.getClass());
        // The record already exists at the upload step, with status -1, the booked-only stage.
        JSONObject c = server.store.list("videoClinics").get(0);
        assertEquals(501, c.getInt("doctorId"));
        assertEquals("09:30", c.getString("startTime"));
        assertEquals(-1, c.getInt("status"));

        // Back on the expert, the same day no longer offers the booked slot.
        Activity again = day(details);
        // day() runs again on the same details screen and follows to a new slot screen.
        ListView left = (ListView) again.findViewById(R.id.lv_rcestTime);
        assertEquals(2, left.getAdapter().getCount());
        // Position 0 here is the first slot, because this list has no header; 09:30 is missing
        // between the two remaining slots.
        assertTrue(rowText(left, 0).startsWith("09:00"));
        assertTrue(rowText(left, 1).startsWith("14:00"));
    }

    @Test
    public void anotherHospitalListsItsDoctorsAfterADepartmentWasPicked() throws Exception {
        Activity experts = hubTile(login(), R.id.ll_rcmExpert);
        // The unfiltered count is awaited first, so the later counts of 2 and 1 can only come from
        // the filters.
        ListView doctors = list(experts, R.id.rcel_expertList, 4);
        ListView hospitals = list(experts, R.id.lv_rcelHospital, 2);
        hospitals.performItemClick(null, 0, 0);
        // The department list appears after a hospital is picked, hence the wait for its rows.
        list(experts, R.id.lv_rcelDepartment, 2).performItemClick(null, 0, 0); // 心内科
        waitFor("the department's two doctors", () -> rows(doctors) == 2);
        // Switching to the second hospital while a department is still picked must still list that
        // hospital's single doctor.
        hospitals.performItemClick(null, 1, 0);
        waitFor("the other hospital's doctor", () -> rows(doctors) == 1);
        assertTrue(rowText(doctors, 1).contains("赵德仁"));
    }
}
