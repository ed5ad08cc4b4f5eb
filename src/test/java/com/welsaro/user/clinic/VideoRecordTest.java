/*
 * Checks where each row of the video-consultation record list leads, according to the
 * consultation's status. Rows seeded at -1, 0 and 4 open the illness form, the unpaid-order screen
 * and a waiting toast. The second test walks a booked consultation through the form to payment
 * with no video visits on the account. It expects the payment to be refused, the status to stay at
 * 0 and the dialog to lead to the service purchase screen.
 */
package com.welsaro.user.clinic;

import android.app.Activity;
import android.widget.ListView;

import com.welsaro.stubs.rest.ClinicApi;
import com.welsaro.user.R;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaServiceBuyActivity;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteClinicVideoPayActivity;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteClinicVideoSubmintSucceedActivity;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteClinicVideoUploadInfoActivity;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteclinicVideoNotPayOrdeActivity;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteclinicVideoRecordActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Video consultation records by status; with no video visit left, paying leads to the recharge. */
public class VideoRecordTest extends ClinicBase {

    /**
     * Opens the record list from the hub tile and returns its list view. The records activity is
     * handed out through the one-element array, since a method returns only one value.
     */
    private ListView records(MainActivity main, int rows, Activity[] screen) throws Exception {
        screen[0] = hubTile(main, R.id.ll_rcmVideo);
        assertEquals(RemoteclinicVideoRecordActivity.class, screen[0].getClass());
        return list(screen[0], R.id.rcvr_clinicList, rows);
    }

    @Test
    public void eachStatusLeadsWhereItShould() throws Exception {
        MainActivity main = login();
        int booked = videoConsultation("09:00", -1);
        int unpaid = videoConsultation("09:30", 0);
        videoConsultation("14:00", 4);
        // One visit is enough for the single payment in this test. The refusal test seeds none.
        server.store.addCount(userId, VIDEO, 1);
        Activity[] screen = new Activity[1];
        ListView list = records(main, 3, screen);
        Activity records = screen[0];
        // Rows run latest slot first: 14:00 is row 1, 09:30 row 2 and 09:00 row 3. The taps below
        // rely on this order.
        assertTrue(rowText(list, 1).contains("14:00"));
        assertTrue(rowText(list, 1).contains(tomorrow()));

        tapRow(list, 1); // accepted: wait for the doctor's call
        // The accepted row answers with this toast, and the same list stays in use for the next
        // taps.
        waitToast("资料审核通过,请在预约的时间等待医生诊断呼叫...");

        tapRow(list, 3); // booked, illness not told yet
        Activity upload = follow(records);
        assertEquals(RemoteClinicVideoUploadInfoActivity.class, upload.getClass());
        assertEquals(booked, upload.getIntent().getIntExtra("voideRecordId", 0));

        tapRow(list, 2); // unpaid
        Activity notPaid = follow(records);
        assertEquals(RemoteclinicVideoNotPayOrdeActivity.class, notPaid.getClass());
        // balanceEnough is a private field read by reflection. Pay now is clicked only once the
        // balance check has come back true.
        waitFor("balance", () -> (Boolean) field(notPaid, "balanceEnough"));
        click(notPaid, R.id.ll_rcvnpoPayNow);
        Activity pay = follow(notPaid);
        assertEquals(RemoteClinicVideoPayActivity.class, pay.getClass());
        click(pay, R.id.tv_rcpPaydDo);
        tapDialog(R.id.tv_YNSure);
        assertEquals(RemoteClinicVideoSubmintSucceedActivity.class, follow(pay).getClass());
        assertEquals(1, ClinicApi.consultation(server, unpaid).getInt("status"));
    }

    @Test
    public void payingWithNoVideoVisitLeftIsRefusedAndOffersTheRecharge() throws Exception {
        MainActivity main = login();
        // Booked, with no video visit seeded for this patient.
        int booked = videoConsultation("09:30", -1);
        Activity[] screen = new Activity[1];
        tapRow(records(main, 1, screen), 1);
        Activity upload = follow(screen[0]);
        click(upload, R.id.tv_rcuiSubmit);
        tapDialog(R.id.tv_YNSure);
        Activity pay = follow(upload);
        click(pay, R.id.tv_rcpPaydDo);
        tapDialog(R.id.tv_YNSure);
        // Instead of the success screen, the refused payment shows a dialog that offers to buy the
        // service.
        waitFor("recharge offer", () -> text(dialog(), R.id.tv_YNContent).contains("购买服务"));
        // Submitting the form moved the record to 0, and the refused payment leaves it there.
        assertEquals(0, ClinicApi.consultation(server, booked).getInt("status"));
        tapDialog(R.id.tv_YNSure);
        assertEquals(MyFuJiaServiceBuyActivity.class, follow(pay).getClass());
    }
}
