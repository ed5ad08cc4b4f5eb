/*
 * When a diagnosed record is clicked, this opens the clinic result screen with the type "Once" and
 * the record as an extra, and changes no state.
 */
package com.welsaro.user.adapter.ecg;

import android.content.Intent;
import android.view.View;

import com.welsaro.user.ui.detection.ecg.ECGClinicResultActivity;
import com.welsaro.user.vo.ECGDetectionRecordVo;

class EcgRecordResultClickListener implements android.view.View.OnClickListener {
    final EcgRecordAdapter adapter;
    final ECGDetectionRecordVo record;

    EcgRecordResultClickListener(EcgRecordAdapter ecgRecordAdapter, ECGDetectionRecordVo record) {
        adapter = ecgRecordAdapter;
        this.record = record;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, ECGClinicResultActivity.class);
        intent.putExtra("ECGResultType", "Once");
        // The record must be a type putExtra accepts, since it is sent whole.
        intent.putExtra("ECGDetectionRecordVo", record);
        adapter.context.startActivity(intent);
    }
}
