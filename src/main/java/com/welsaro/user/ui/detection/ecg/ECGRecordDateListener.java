/*
 * Stores the date picked in a time popup as the detection record screen's searchDate and shows it
 * in a toast.
 */
package com.welsaro.user.ui.detection.ecg;

import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.pickerview.TimePopupWindow;
import com.welsaro.user.view.ToastUtil;

import java.util.Date;

class ECGRecordDateListener implements TimePopupWindow.OnTimeSelectListener {
    final ECGDetectionRecordActivity activity;

    ECGRecordDateListener(ECGDetectionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date date) {
        // Only the field is updated; nothing in this listener reloads the record list.
        this.activity.searchDate = CommonUtil.formatDate(date);
        ToastUtil.show(this.activity, this.activity.searchDate + "");
    }
}
