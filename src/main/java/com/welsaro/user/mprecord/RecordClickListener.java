/*
 * Opens the MPDetectionDetails screen for one record when clicked, passing the record as a
 * Parcelable under the key "MPDetectionRecordVo" and using the adapter's context, which must be an
 * Activity for the cast to succeed.
 */
package com.welsaro.user.mprecord;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.welsaro.user.ui.detection.multiparametermonitor.MPDetectionDetails;
import com.welsaro.user.vo.MPDetectionRecordVo;
import com.wscnydx.ActivityNavigator;

class RecordClickListener implements View.OnClickListener {
    final MpRecordAdapter adapter;
    final MPDetectionRecordVo record;


    RecordClickListener(MpRecordAdapter adapter, MPDetectionRecordVo record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("MPDetectionRecordVo", record);
        ActivityNavigator.startActivity((Activity) adapter.context, MPDetectionDetails.class, bundle, false);
    }
}
