/*
 * Opens ECGSurfaceActivity for the tapped single-detection record, passing its times as epoch
 * milliseconds, its data path as "url", its heart rate as text, and a source-page tag.
 */
package com.welsaro.user.ui.detection.ecg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.ui.detection.ecg.check.ECGSurfaceActivity;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.vo.ECGDetectionRecordVo;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
    final ECGDiagnoseRecordActivity activity;

    RecordItemClickListener(ECGDiagnoseRecordActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list position indexes onceRecords directly, so the adapter has to show that list in
        // the same order.
        ECGDetectionRecordVo vo = this.activity.onceRecords.get(position);
        Intent playIntent = new Intent();
        playIntent.setClass(this.activity, ECGSurfaceActivity.class);
        // Times are parsed with the pattern "yyyy-MM-dd HH:mm:ss"; ECGSurfaceActivity reads them
        // back with getLongExtra and a default of 0.
        playIntent.putExtra("startTime", CommonUtil.parseDateToMillis(vo.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
        playIntent.putExtra("endTime", CommonUtil.parseDateToMillis(vo.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
        playIntent.putExtra("url", vo.getDataPath());
        // The rate is sent as a String because ECGSurfaceActivity parses it with Integer.parseInt.
        playIntent.putExtra("readHeartNum", "" + vo.getHeartRate());
        playIntent.putExtra("ECGOpeanFargment", "EcgDetectionSucceedActivity");
        this.activity.startActivity(playIntent);
    }
}
