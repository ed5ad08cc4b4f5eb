/*
 * Stores the date picked in the time popup on the record activity as formatted text in extraText,
 * and shows that text as a toast.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.pickerview.TimePopupWindow;
import com.welsaro.user.view.ToastUtil;

import java.util.Date;

/** 时间选择器 */
class RecordTimeSelectListener implements TimePopupWindow.OnTimeSelectListener {
  final RemoteClinicTextRecordActivity activity;

  RecordTimeSelectListener(RemoteClinicTextRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTimeSelect(Date date) {
    activity.extraText = CommonUtil.formatDate(date);
    ToastUtil.show(activity, "" + activity.extraText);
  }
}
