/*
 * Logs in as the patient, seeds a paid text consultation with a four-message transcript and a
 * diagnosis, and seeds an accepted video consultation with its own diagnosis. It then reads both
 * back through the app's screens. The text record list leads to the diagnosis screen, and its
 * record button fills a transcript list that has a header row. The helper chat unwraps that list's
 * adapter so view types can be checked by data position. The video record list is opened from the
 * hub the same way.
 */
package com.welsaro.user.clinic;

import android.app.Activity;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.welsaro.stubs.rest.ClinicApi;
import com.welsaro.user.R;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.remoteclinics.textclinic.RemoteClinicTextDiagnosisActivity;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteClinicVideoDiagnosisActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reading a consultation's diagnosis and transcript (text consultation, then a video one). */
public class DiagnosisTest extends ClinicBase {

    @Test
    public void readTheDiagnosisAndTheTranscript() throws Exception {
        MainActivity main = login();
        int text = textConsultation("胸闷", true);
        ClinicApi.said(server, text, false, 1, "医生您好，胸闷两天了", 0);
        ClinicApi.said(server, text, true, 1, "有没有胸痛？", 0);
        ClinicApi.said(server, text, true, 2, server.base() + "/files/ecg-sample.jpg", 0);
        ClinicApi.said(server, text, false, 3, server.base() + "/files/voice.amr", 6);
        ClinicApi.diagnose(server, text, "稳定型心绞痛", "药物治疗", "低盐低脂饮食", "阿司匹林 100mg 每日一次;", "硝酸甘油 0.5mg 必要时");
        int video = videoConsultation("09:00", 4);
        ClinicApi.diagnose(server, video, "窦性心动过速", "观察", "规律作息");

        Activity records = hubTile(main, R.id.ll_rcmText);
        // Tap positions count header rows, so 1 is the first record after the list's header.
        tapRow(list(records, R.id.rctr_clinicList, 1), 1);
        Activity diagnosis = follow(records);
        assertEquals(RemoteClinicTextDiagnosisActivity.class, diagnosis.getClass());
        waitFor("diagnosis", () -> "稳定型心绞痛".equals(text(diagnosis, R.id.tv_rctdDiagnosis)));
        // The expected text is the two medicine entries given to diagnose placed end to end; the
        // only separator is the semicolon already inside the first entry.
        assertEquals("阿司匹林 100mg 每日一次;硝酸甘油 0.5mg 必要时", text(diagnosis, R.id.tv_rctdSuggestPharmacy));
        assertEquals("低盐低脂饮食", text(diagnosis, R.id.tv_rctdSuggestHealth));
        // The doctor name comes from the store's assignment for the 心内科 主任医师 booking, not from
        // anything typed here.
        assertEquals("王建国", text(diagnosis, R.id.tv_rctdClinicDoctor));

        click(diagnosis, R.id.ll_rctdRecord);
        ListView talk = (ListView) diagnosis.findViewById(R.id.rctd_TalkList);
        // rows() counts the wrapped adapter, so 4 is exactly the four seeded messages, with no
        // header or footer.
        waitFor("transcript", () -> rows(talk) == 4);
        Adapter transcript = chat(talk);
        // Who said it and what kind it is decide the row: the patient's text on the right, the doctor's on the left.
        assertTrue(rowText(talk, 1).contains("医生您好，胸闷两天了"));
        assertTrue(rowText(talk, 2).contains("有没有胸痛？"));
        // getItemViewType takes adapter positions without the header, so type index 0 is the row
        // rowText reads at position 1. The numbers are the adapter's own type codes.
        assertEquals(1, transcript.getItemViewType(0)); // text right
        assertEquals(0, transcript.getItemViewType(1)); // text left
        assertEquals(2, transcript.getItemViewType(2)); // image left
        assertEquals(5, transcript.getItemViewType(3)); // voice right
        // Position 4 is the fourth message, the voice clip seeded with 6 as its last argument; its
        // row shows that number followed by an apostrophe.
        assertTrue(rowText(talk, 4).contains("6'"));

        Activity videoRecords = hubTile(main, R.id.ll_rcmVideo);
        tapRow(list(videoRecords, R.id.rcvr_clinicList, 1), 1);
        Activity videoDiagnosis = follow(videoRecords);
        assertEquals(RemoteClinicVideoDiagnosisActivity.class, videoDiagnosis.getClass());
        waitFor("video diagnosis", () -> "窦性心动过速".equals(text(videoDiagnosis, R.id.tv_rcvdDiagnosis)));
        assertEquals("规律作息", text(videoDiagnosis, R.id.tv_rcvdSuggestHealth));
    }

    private static Adapter chat(ListView talk) {
        return ((HeaderViewListAdapter) talk.getAdapter()).getWrappedAdapter();
    }
}
