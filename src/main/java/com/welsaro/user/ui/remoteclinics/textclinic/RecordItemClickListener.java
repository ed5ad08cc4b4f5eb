/*
 * Handles a tap on the clinic record list by branching on the record's status: 0 opens the
 * unpaid-order screen with the whole record, 1 opens the doctor chat, 2 opens the diagnosis
 * screen, 3 and 4 show a toast, and any other value does nothing.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.ui.remoteclinics.RemoteChatActivity;
import com.welsaro.user.uitl.hint.TextHintMessage;
import com.welsaro.user.vo.ClinicRecordVo;
import com.wscnydx.ActivityNavigator;
import com.welsaro.user.view.ToastUtil;

/** 单个条目点击事件 */
class RecordItemClickListener implements AdapterView.OnItemClickListener {
  final RemoteClinicTextRecordActivity activity;

  RecordItemClickListener(RemoteClinicTextRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Position 0 is skipped, and list positions run one ahead of the records list, so position 1
    // maps to index 0.
    if (position >= 1) {
      ClinicRecordVo vo = activity.records.get(position - 1);
      // The record's id is cleared from the adapter and from TextHintMessage before the branch, so
      // this happens for every status, even 3 and 4.
      activity.adapter.deselect(vo.getId());
      TextHintMessage.removeId(activity, vo.getId());
      if (vo.getStatus() == 0) // 去支付
      {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ClinicRecordVo", vo);
        ActivityNavigator.startActivity(activity, RemoteClinicTextNotPayOrderActivity.class, bundle, false);
      } else if (vo.getStatus() == 1) {// 进入聊天
        Bundle bundle = new Bundle();
        bundle.putInt("opId", vo.getId());
        bundle.putInt("doctorId", vo.getDoctorId());
        bundle.putString("doctorName", vo.getDoctorName());
        bundle.putString("doctorImage", vo.getDoctorPicUrl());
        ActivityNavigator.startActivity(activity, RemoteChatActivity.class, bundle, false);

      } else if (vo.getStatus() == 2) {// 进行问诊

        Intent intent = new Intent();
        intent.setClass(activity, RemoteClinicTextDiagnosisActivity.class);
        intent.putExtra("clinicRecordId", vo.getId());
        intent.putExtra("doctorName", vo.getDoctorName());
        activity.startActivity(intent);
      } else if (vo.getStatus() == 3) {// 已失效
        ToastUtil.show(activity, "该门诊已失效");
      } else if (vo.getStatus() == 4) {// 已取消
        ToastUtil.show(activity, "该门诊已取消");
      }
    }
  }
}
