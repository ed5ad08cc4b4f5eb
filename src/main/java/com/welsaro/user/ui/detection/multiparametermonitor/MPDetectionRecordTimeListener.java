/*
 * Stores the date chosen in the time picker as searchTime, formatted by CommonUtil, and echoes it
 * in a toast. It does not reload any records itself.
 */
package com.welsaro.user.ui.detection.multiparametermonitor;

import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.pickerview.TimePopupWindow.OnTimeSelectListener;
import com.welsaro.user.view.ToastUtil;

import java.util.Date;

class MPDetectionRecordTimeListener implements OnTimeSelectListener {
    final MPDetectionRecordActivity activity;

    MPDetectionRecordTimeListener(MPDetectionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date date) {
        this.activity.searchTime = CommonUtil.formatDate(date);
        ToastUtil.show(this.activity, "" + this.activity.searchTime);
    }
}
