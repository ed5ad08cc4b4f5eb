/*
 * Turns the activity's stored records into the result display: it enables the confirm button,
 * marks the screen ready, moves the needle and fills in the value and time texts.
 */
package com.welsaro.user.ui.detection.glucometer;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;

import com.welsaro.user.R;
import com.welsaro.user.ui.detection.glucometer.bluetooth.GlucoseRecord;
import com.welsaro.user.uitl.CommonUtil;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * Shows the newest stored record (highest sequence number) as the result. It is posted to the UI thread by
 * BGDetectionCallback.
 */
class DatasetChangedRunnable implements Runnable {
    final com.welsaro.user.ui.detection.glucometer.BGDetectionCallback callback;

    DatasetChangedRunnable(com.welsaro.user.ui.detection.glucometer.BGDetectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        SparseArray<GlucoseRecord> records = callback.activity.xDevice
                .getRecords();
        // With no records, nothing on screen changes and ready keeps its earlier value.
        if (records.size() > 0) {
            callback.activity.contentLayout.setVisibility(View.GONE);
            callback.activity.actionText.setText("确定");
            callback.activity.actionText.setEnabled(true);
            callback.activity.actionText.setTextColor(Color
                    .parseColor("#ffffff"));
            callback.activity.actionText
                    .setBackgroundResource(R.drawable.btn_bottom_bule);
            callback.activity.ready = true;
            // SparseArray keeps its keys in ascending order, so index size-1 holds the largest
            // key.
            int cure = records.valueAt(records.size() - 1).unit;
            // Example: a concentration of 0.0056 scaled by 1000 gives a gv of about 5.6. The
            // needle gets this float before it is formatted.
            callback.activity.gv = records.valueAt(records.size() - 1).concentration * 1000.0F;
            callback.activity.rotateNeedle(callback.activity.gv);
            // The ".0" pattern keeps one decimal place, so 5.63 is shown as 5.6 and as 5.6mmol/L.
            DecimalFormat df = new DecimalFormat(".0");
            callback.activity.value = df.format(callback.activity.gv);
            callback.activity.resultText.setText(callback.activity.value + "mmol/L");
            callback.activity.valueText.setText(callback.activity.value);
            // The time shown is the phone's clock when this runs, not a time read from the record.
            Date date = new Date();
            String mDate = CommonUtil.formatMinute(date);
            callback.activity.timeText.setText(mDate);
        }
    }
}
