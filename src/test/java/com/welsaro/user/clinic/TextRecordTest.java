/*
 * Drives the text-consultation record screen end to end against the stub server. Each test logs
 * in, seeds consultations on the server, opens the records list from the hub tile and follows the
 * screens each tap starts. The checks read the consultation's server status afterwards. An unpaid
 * one goes to 1 once paid and to 4 once cancelled, and it stays at 0 while the cancel dialog is
 * only dismissed.
 */
package com.welsaro.user.clinic;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.welsaro.stubs.rest.ClinicApi;
import com.welsaro.user.R;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.remoteclinics.RemoteChatActivity;
import com.welsaro.user.ui.remoteclinics.textclinic.RemoteClinicTextNotPayOrderActivity;
import com.welsaro.user.ui.remoteclinics.textclinic.RemoteClinicTextPayActivity;
import com.welsaro.user.ui.remoteclinics.textclinic.RemoteClinicTextRecordActivity;
import com.welsaro.user.ui.remoteclinics.textclinic.RemoteClinicTextSubmintSucceedActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text consultation records: pay an unpaid one later, open the chat of an open one; cancel an unpaid one. */
public class TextRecordTest extends ClinicBase {

    /**
     * Narrows the inherited list helper to the text-records list view, passing the expected row
     * count through unchanged.
     */
    private ListView list(Activity records, int rows) throws Exception {
        return list(records, R.id.rctr_clinicList, rows);
    }

    @Test
    public void payAnUnpaidConsultationLaterAndOpenTheChatOfAPaidOne() throws Exception {
        MainActivity main = login();
        int unpaid = textConsultation("头晕", false);
        // Created after the unpaid one, so with newest first it takes row 1 and the unpaid one row
        // 2, which the two taps below rely on.
        int open = textConsultation("胸闷", true);
        // Seeds three text visits on the patient's account. Paying for the unpaid consultation
        // uses one, so the success screen shows 3 - 1 = 2.
        server.store.addCount(userId, TEXT, 3);
        Activity records = hubTile(main, R.id.ll_rcmText);
        assertEquals(RemoteClinicTextRecordActivity.class, records.getClass());
        ListView list = list(records, 2);
        assertTrue(rowText(list, 1).contains("王建国"));

        tapRow(list, 1); // newest first: the open one
        // The chat is only checked as a started intent and never launched, so the records screen
        // stays in front for the next tap.
        Intent chat = shadowOf(records).getNextStartedActivity();
        assertEquals(RemoteChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(open, chat.getExtras().getInt("opId"));

        tapRow(list, 2);
        Activity notPaid = follow(records);
        assertEquals(RemoteClinicTextNotPayOrderActivity.class, notPaid.getClass());
        click(notPaid, R.id.ll_rctnpoPayNow);
        Activity pay = follow(notPaid);
        assertEquals(RemoteClinicTextPayActivity.class, pay.getClass());
        click(pay, R.id.tv_rcpPaydDo);
        // The payment goes out only once the yes/no dialog is confirmed.
        tapDialog(R.id.tv_YNSure);
        Activity done = follow(pay);
        assertEquals(RemoteClinicTextSubmintSucceedActivity.class, done.getClass());
        assertEquals("2", text(done, R.id.tv_rcssCount));
        assertEquals(1, ClinicApi.consultation(server, unpaid).getInt("status"));
    }

    @Test
    public void cancellingAnUnpaidConsultation() throws Exception {
        MainActivity main = login();
        int unpaid = textConsultation("头晕", false);
        Activity records = hubTile(main, R.id.ll_rcmText);
        tapRow(list(records, 1), 1);
        Activity notPaid = follow(records);
        click(notPaid, R.id.ll_rctnpoCancalOrder);
        // The first cancel is dismissed to show that cancelling needs the confirmation.
        tapDialog(R.id.tv_YNCancel);
        assertEquals(0, ClinicApi.consultation(server, unpaid).getInt("status"));
        click(notPaid, R.id.ll_rctnpoCancalOrder);
        tapDialog(R.id.tv_YNSure);
        // Confirming leads back to a fresh record list, whose only row must now carry the
        // cancelled label.
        Activity again = follow(notPaid);
        assertEquals(RemoteClinicTextRecordActivity.class, again.getClass());
        assertEquals(4, ClinicApi.consultation(server, unpaid).getInt("status"));
        assertTrue(rowText(list(again, 1), 1).contains("已取消"));
    }
}
