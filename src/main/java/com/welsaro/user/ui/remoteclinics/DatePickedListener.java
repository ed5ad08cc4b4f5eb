/*
 * Stores the picked date as a formatted string, splits it for display and reloads the doctors for
 * that date.
 */
package com.welsaro.user.ui.remoteclinics;

import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.pickerview.TimePopupWindow;

import java.util.Date;

class DatePickedListener implements TimePopupWindow.OnTimeSelectListener {
    final RemoteClinicOrderActivity activity;

    DatePickedListener(RemoteClinicOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date date) {
        activity.selectDate = CommonUtil.formatDate(date);
        // The string is split at the last slash. For "X/Y/Z" the year-month label gets "X/Y/" and
        // the day label gets "Z". With no slash, len is -1 and the day label gets the whole
        // string.
        int len = activity.selectDate.lastIndexOf("/");
        activity.textYearMonth.setText(activity.selectDate.substring(0, len + 1));
        activity.textDay.setText(activity.selectDate.substring(len + 1, activity.selectDate.length()));
        activity.doctorList.clear();
        activity.loadDoctors();
    }
}
