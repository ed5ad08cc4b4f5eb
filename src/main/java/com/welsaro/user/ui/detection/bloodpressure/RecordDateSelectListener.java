/*
 * Receives the month chosen in the record screen's time picker, stores it formatted in
 * selectedDate, and toasts the stored value.
 */
package com.welsaro.user.ui.detection.bloodpressure;

import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.pickerview.TimePopupWindow;
import com.welsaro.user.view.ToastUtil;

import java.util.Date;

class RecordDateSelectListener implements TimePopupWindow.OnTimeSelectListener {

    final BloodPressureDetectionRecordActivity activity;

    RecordDateSelectListener(BloodPressureDetectionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date date) {
        // Overwrites any earlier choice, so only the latest selection is kept.
        activity.selectedDate = CommonUtil.formatDate(date);
        ToastUtil.show(activity, "" + activity.selectedDate);
    }
}
