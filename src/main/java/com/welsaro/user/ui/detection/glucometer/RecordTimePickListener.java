/*
 * When a time is picked in the popup, stores it as a string formatted by CommonUtil.formatDate in
 * the activity's lastDate and shows that string in a toast.
 */
package com.welsaro.user.ui.detection.glucometer;

import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.pickerview.TimePopupWindow;
import com.welsaro.user.view.ToastUtil;

import java.util.Date;

class RecordTimePickListener implements
        TimePopupWindow.OnTimeSelectListener {
    final BGDetectionRecordActivity activity;

    RecordTimePickListener(BGDetectionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date date) {
        // Nothing is reloaded here; the stored string takes effect only where lastDate is later
        // read.
        activity.lastDate = CommonUtil.formatDate(date);
        ToastUtil.show(activity,
                "" + activity.lastDate);
    }
}
