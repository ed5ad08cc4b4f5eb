/*
 * Formats the date picked in the time popup with CommonUtil.formatDate and stores the result as
 * the activity's searchKey. It then shows that value in a toast and does not load any records
 * itself.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.pickerview.TimePopupWindow;
import com.welsaro.user.view.ToastUtil;

import java.util.Date;

/*点击时间一监听*/
class TimeSelectListener implements TimePopupWindow.OnTimeSelectListener {
    final RemoteclinicVideoRecordActivity activity;

    TimeSelectListener(RemoteclinicVideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date date) {
        activity.searchKey = CommonUtil.formatDate(date);
        ToastUtil.show(activity, "" + activity.searchKey);
    }
}
