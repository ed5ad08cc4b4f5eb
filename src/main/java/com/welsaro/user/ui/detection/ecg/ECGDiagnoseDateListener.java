/*
 * Stores the date picked in a time popup as the diagnose-record screen's search keyword and echoes
 * it in a toast.
 */
package com.welsaro.user.ui.detection.ecg;

import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.pickerview.TimePopupWindow;
import com.welsaro.user.view.ToastUtil;

import java.util.Date;

class ECGDiagnoseDateListener implements TimePopupWindow.OnTimeSelectListener {
    final ECGDiagnoseRecordActivity activity;

    ECGDiagnoseDateListener(ECGDiagnoseRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date date) {
        // Only the field is set; nothing in this listener starts a new search.
        this.activity.searchKeyword = CommonUtil.formatDate(date);
        ToastUtil.show(this.activity, this.activity.searchKeyword + "");
    }
}
