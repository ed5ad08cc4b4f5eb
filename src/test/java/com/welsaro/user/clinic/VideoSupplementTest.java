/*
 * Runs the supplementary-material flow for a paid video consultation whose doctor has asked for
 * more photos. The record opens the update screen, which lists the doctor's request. Submitting
 * with no photo is stopped by a hint dialog. After one photo is added and the system recreates the
 * screen, submitting succeeds, and the server holds the photo under morePhotos with status 3.
 */
package com.welsaro.user.clinic;

import android.app.Activity;
import android.widget.ListView;

import com.welsaro.stubs.rest.ClinicApi;
import com.welsaro.user.R;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteclinicVideoUpdateActivity;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteclinicVideoUpdateSucceedActivity;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Adding the photos the reviewing doctor asked for (video consultation). */
public class VideoSupplementTest extends ClinicBase {

    @Test
    public void addThePhotosTheDoctorAskedFor() throws Exception {
        MainActivity main = login();
        int id = videoConsultation("09:00", 1);
        // Stores the doctor's request on the stub server. This exact text must appear as the
        // single row of the update screen's reply list.
        ClinicApi.askForPhotos(server, id, "请补充近一个月的心电图检查单");
        Activity records = hubTile(main, R.id.ll_rcmVideo);
        tapRow(list(records, R.id.rcvr_clinicList, 1), 1);
        Activity update = follow(records);
        assertEquals(RemoteclinicVideoUpdateActivity.class, update.getClass());
        ListView replies = (ListView) update.findViewById(R.id.lv_rcvuDoctorReply);
        waitFor("the doctor's request", () -> replies.getAdapter() != null && replies.getAdapter().getCount() == 1
                && rowText(replies, 0).contains("请补充近一个月的心电图检查单"));

        // An empty submission must be refused with the hint dialog, which is closed before a photo
        // is added.
        click(update, R.id.tv_rcvuSure); // nothing added yet
        assertTrue(text(dialog(), R.id.tv_hintContent).contains("请按照医生回复补充资料"));
        tapDialog(R.id.tv_hintSure);
        takePhoto(update, R.id.gv_ranoScrollgridview);
        // The screen the system recreates keeps the photo.
        Activity restored = recreated(update);
        click(restored, R.id.tv_rcvuSure);
        assertEquals(RemoteclinicVideoUpdateSucceedActivity.class, follow(restored).getClass());
        JSONObject c = ClinicApi.consultation(server, id);
        // The added photo is kept apart from the original photos, which stay empty.
        assertEquals(1, c.getJSONArray("morePhotos").length());
        assertEquals(0, c.getJSONArray("photos").length());
        assertEquals(3, c.getInt("status"));
    }
}
