/*
 * Opens the next step for a tapped clinic record according to its status code. Before branching,
 * it clears the record's unread state in three places: the VoiceHintMessage first-id entry, the
 * activity's filterIds list and the record's own flag. It then broadcasts the red-dot action,
 * which RedVideoReceiver answers by handing the records back to the adapter.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.hint.VoiceHintMessage;
import com.welsaro.user.vo.ClinicRecordVo;
import com.welsaro.user.view.ToastUtil;

//条目点击事件，打开对应详情
class RecordItemClickListener implements AdapterView.OnItemClickListener {
    final RemoteclinicVideoRecordActivity activity;

    RecordItemClickListener(RemoteclinicVideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored and position n maps to records index n - 1, so the list rows are
        // offset by one from the records. For example, tapping position 3 opens records.get(2).
        if (position >= 1) {
            ClinicRecordVo vo = activity.records.get(position - 1);
            VoiceHintMessage.removeFirstId(activity, vo.getId());
            for (int i = 0; i < activity.filterIds.size(); i++) {
                if (activity.filterIds.get(i) == vo.getId()) {
                    // Only the first matching id is removed before the loop stops, so a duplicate
                    // id would remain in filterIds.
                    activity.filterIds.remove(i);
                    break;
                }
            }
            // 发送广播
            CommonUtil.sendBroadcast(
                    activity, "com.welsaro.user.chat.action_red_video_listener");
            vo.setUnread(false);// 把红色光点去掉
            // 点击后抛出不同的响应事件.
            if (vo.getStatus() == -1) {
                // 信息不完成
                Long reminderTime=CommonUtil.parseDateToMillis(activity.formatReminderTime(vo.getDate(), vo.getTime()), "yyyy-MM-dd HH:mm");
                Intent intent=new Intent();
                intent.setClass(activity, RemoteClinicVideoUploadInfoActivity.class);
                intent.putExtra("reminderTime", reminderTime);
                intent.putExtra("voideRecordId", vo.getId());
                activity.startActivity(intent);
            } else if (vo.getStatus() == 0) {
                // 待支付
                Intent intent = new Intent();
                intent.setClass(activity, RemoteclinicVideoNotPayOrdeActivity.class);
                intent.putExtra("ClinicRecordVo", vo);
                activity.startActivity(intent);
            } else if (vo.getStatus() == 1) {
                //审核
                ToastUtil.show(activity, "资料审核中,请等候医生审核...");
            } else if (vo.getStatus() == 2) {
                Intent intent = new Intent();
                intent.setClass(activity, RemoteclinicVideoUpdateActivity.class);
                intent.putExtra("ClinicRecordVo", vo);
                activity.startActivity(intent);
            } else if (vo.getStatus() == 3) {
                Intent intent = new Intent();
                intent.setClass(activity, RemoteclinicVideoUpdateActivity.class);
                intent.putExtra("ClinicRecordVo", vo);
                activity.startActivity(intent);
            } else if (vo.getStatus() == 4) {
                ToastUtil.show(activity, "资料审核通过,请在预约的时间等待医生诊断呼叫...");
            } else if (vo.getStatus() == 5) {
                //待接听
                Intent intent = new Intent();
                intent.setClass(activity, RemoteClinicVideoDiagnosisActivity.class);
                intent.putExtra("clinicRecordId", vo.getId());// 诊断id
                intent.putExtra("doctorName", vo.getDoctorName());//医生名
                activity.startActivity(intent);
            } else if (vo.getStatus() == 6) {
                ToastUtil.show(activity,"该门诊已失效");
            }
        }
    }
}
