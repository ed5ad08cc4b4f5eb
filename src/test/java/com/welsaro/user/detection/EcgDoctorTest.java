/*
 * Drives the ECG doctor screens end to end against the stub server. Each test seeds diagnosis
 * counts and recordings in the store, opens the records list, submits a recording with a condition
 * text and confirms the charge. It then checks both the screens and the stored records. records()
 * and conditionAndPay() are the two halves of that path and run in that order, since each picks up
 * the activity the previous click started. Counts live in server.store per user and kind, so each
 * test's seeding decides whether payment or a recharge is offered.
 */
package com.welsaro.user.detection;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.welsaro.stubs.device.EcgRecorder;
import com.welsaro.stubs.rest.DetectionApi;
import com.welsaro.user.R;
import com.welsaro.user.ui.detection.ecg.ECGMainActivity;
import com.welsaro.user.ui.detection.ecg.ECGSubmintSucceedActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaServiceBuyActivity;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sending recordings to a doctor, paid with the patient's counts. */
public class EcgDoctorTest extends DetectionAppTest {

    /**
     * Opens the records list from the ECG main screen and waits for the loading dialog to close,
     * so the adapters hold the server's rows before any test reads them.
     */
    private Activity records() throws Exception {
        click(ecgMain(), R.id.rl_ecgDectionList);
        Activity records = next(5);
        await("the records", 10, () -> dialog() == null);
        settle();
        return records;
    }

    /** The condition text, the charge confirmed, the success screen with the counts left. */
    private Activity conditionAndPay(String condition, String charge) throws Exception {
        // Call this right after a submit button has been tapped: the first next() is the condition
        // input screen that the tap opened.
        Activity input = next(5);
        ((EditText) input.findViewById(R.id.et_ecgCondition)).setText(condition);
        click(input, R.id.tv_ecgciSubmit);
        Activity pay = next(5);
        click(pay, R.id.tv_ecgPaydDo);
        // The confirm dialog must name the charge before it is accepted, so a wrong package kind
        // fails here rather than at the count check.
        assertTrue(dialogTexts().contains(charge));
        dialog().findViewById(R.id.tv_YNSure).performClick();
        Activity done = next(10);
        assertEquals(ECGSubmintSucceedActivity.class, done.getClass());
        return done;
    }

    @Test
    public void singleRecordingGoesToADoctorForOneCountThenRechargeIsOffered() throws Exception {
        login();
        // One single-diagnosis count: enough for the first submission, with none left for the
        // second.
        server.store.addCount(userId(), DetectionApi.ECG_ONCE, 1);
        JSONObject first = DetectionApi.recording(server, userId(), EcgRecorder.recording(10, 72), 72, 0,
                "2026-03-01 09:00:00", "2026-03-01 09:01:30", false);
        DetectionApi.recording(server, userId(), EcgRecorder.recording(10, 80), 80, 0,
                "2026-03-02 10:00:00", "2026-03-02 10:01:30", false);
        Activity records = records();
        ListView once = records.findViewById(R.id.slhs_ecgdrOnceList);
        assertEquals(2, once.getAdapter().getCount());
        // The list shows the newest first, so index 1 is the earlier recording with heart rate 72,
        // the one kept in first.
        View oldest = once.getAdapter().getView(1, null, once);
        assertEquals("72", ((TextView) oldest.findViewById(R.id.tv_decgorHeart)).getText().toString());
        oldest.findViewById(R.id.tv_decgorSubmint).performClick();
        Activity done = conditionAndPay("胸闷两天，活动后加重", "当前心电诊断将扣除1次");
        assertEquals("心电诊断剩余次数", ((TextView) done.findViewById(R.id.tv_ecgSSSpeak)).getText().toString());
        assertEquals("0", ((TextView) done.findViewById(R.id.tv_ecgSSCount)).getText().toString());
        // first is read after the submission, so these checks see what the app's request wrote
        // into the stored record.
        assertEquals(1, first.getInt("processState"));
        assertEquals("胸闷两天，活动后加重", first.getString("currentDisease"));
        assertEquals(0, server.store.count(userId(), DetectionApi.ECG_ONCE));
        // The success screen leads back to the ECG main screen, which records() needs as its
        // starting point.
        assertEquals(ECGMainActivity.class, next(10).getClass());

        // No count left: the other recording leads to a recharge.
        once = records().findViewById(R.id.slhs_ecgdrOnceList);
        View other = once.getAdapter().getView(0, null, once);
        // The submitted recording, now at index 1, shows as awaiting diagnosis instead of offering
        // submission again.
        assertEquals("待诊断", ((TextView) once.getAdapter().getView(1, null, once)
                .findViewById(R.id.tv_decgorSubmint)).getText().toString());
        other.findViewById(R.id.tv_decgorSubmint).performClick();
        assertTrue(dialogTexts().contains("您当前心电诊断次数不足,是否充值"));
        dialog().findViewById(R.id.tv_YNSure).performClick();
        assertEquals(MyFuJiaServiceBuyActivity.class, next(5).getClass());
    }

    @Test
    public void monthlyPackageGoesToADoctorForOneCount() throws Exception {
        login();
        // Monthly packages draw on their own count kind, separate from single diagnoses.
        server.store.addCount(userId(), DetectionApi.ECG_MONTH, 1);
        DetectionApi.recording(server, userId(), EcgRecorder.recording(10, 70), 70, 0,
                "2026-03-01 09:00:00", "2026-03-01 09:01:30", true);
        JSONObject second = DetectionApi.recording(server, userId(), EcgRecorder.recording(10, 74), 74, 0,
                "2026-03-08 09:00:00", "2026-03-08 09:01:30", true);
        Activity records = records();
        click(records, R.id.rl_dedrLongShow);
        ExpandableListView months = records.findViewById(R.id.elv_ecgdrMonth);
        assertTrue(months.isShown());
        // Both monthly recordings fall into group 0, and the submit button sits on the group
        // rather than on a recording.
        View group = months.getExpandableListAdapter().getGroupView(0, false, null, months);
        assertEquals(2, months.getExpandableListAdapter().getChildrenCount(0));
        TextView submit = group.findViewById(R.id.tv_idemrhSubmint);
        assertEquals("提交给医生", submit.getText().toString());
        submit.performClick();
        Activity done = conditionAndPay("近一月偶有心悸", "当前月度心电读解图将扣除1次");
        assertEquals("月度心电图解剩余次数", ((TextView) done.findViewById(R.id.tv_ecgSSSpeak)).getText().toString());
        assertEquals("0", ((TextView) done.findViewById(R.id.tv_ecgSSCount)).getText().toString());
        // A monthly submission is written to the ecgMonths collection under the recording's
        // processId. It uses processStatus 2 there, not the processState field that single
        // recordings use.
        JSONObject month = server.store.find("ecgMonths", "processId", second.getInt("processId"));
        assertEquals(2, month.getInt("processStatus"));
        assertEquals("近一月偶有心悸", month.getString("conditionAndSymptoms"));
        assertEquals(0, server.store.count(userId(), DetectionApi.ECG_MONTH));
    }
}
