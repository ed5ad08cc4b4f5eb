/*
 * Opens ECGSurfaceActivity for a tapped one-off detection record, passing the record's time span,
 * data path and heart rate as intent extras so the chosen record can be shown there.
 */
package com.welsaro.user.ui.detection.ecg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.ui.detection.ecg.check.ECGSurfaceActivity;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.vo.ECGDetectionRecordVo;

class ECGRecordItemClickListener implements AdapterView.OnItemClickListener {
    final ECGDetectionRecordActivity activity;

    ECGRecordItemClickListener(ECGDetectionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes onceRecords directly, so the list must show records in that same order,
        // with no header rows shifting positions.
        ECGDetectionRecordVo recordVo = this.activity.onceRecords.get(position);
        Intent intent = new Intent();
        intent.setClass(this.activity, ECGSurfaceActivity.class);
        // Start and end times travel as millis parsed from "yyyy-MM-dd HH:mm:ss", and the heart rate
        // travels as a string.
        intent.putExtra("startTime", CommonUtil.parseDateToMillis(recordVo.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
        intent.putExtra("endTime", CommonUtil.parseDateToMillis(recordVo.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
        intent.putExtra("url", recordVo.getDataPath());
        intent.putExtra("readHeartNum", recordVo.getHeartRate() + "");
        // A fixed marker naming the detection-succeeded flow, passed to the opened screen under
        // the key ECGOpeanFargment.
        intent.putExtra("ECGOpeanFargment", "EcgDetectionSucceedActivity");
        this.activity.startActivity(intent);
    }
}
