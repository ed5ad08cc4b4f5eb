/*
 * When a diagnosed record is clicked, this opens the clinic result screen, passing the type "Once"
 * and the record, and then clears that record's unread marker.
 */
package com.welsaro.user.adapter.ecg;

import android.content.Intent;
import android.view.View;

import com.welsaro.user.ui.detection.ecg.ECGClinicResultActivity;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.hint.EcgOnceDetectionHint;
import com.welsaro.user.vo.ECGDetectionRecordVo;

class EcgDiagnoseOnceResultClickListener implements android.view.View.OnClickListener {
    final EcgDiagnoseAdapter adapter;
    final ECGDetectionRecordVo record;

    EcgDiagnoseOnceResultClickListener(EcgDiagnoseAdapter adapter, ECGDetectionRecordVo record) {
        this.adapter = adapter;
        this.record = record;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, ECGClinicResultActivity.class);
        intent.putExtra("ECGResultType", "Once");
        // The whole record travels as an extra, so ECGDetectionRecordVo must be a type putExtra
        // accepts.
        intent.putExtra("ECGDetectionRecordVo", record);
        adapter.context.startActivity(intent);

        // 移除提示
        EcgOnceDetectionHint.removeOnceId(adapter.context, record.getTestId());
        // Clearing the flag and refreshing the adapter hides this row's red dot at once; the
        // broadcast then announces the change under that action name.
        record.setChecked(false);
        adapter.notifyDataSetChanged();
        // 通知更新红点
        CommonUtil.sendBroadcast(adapter.context, "com.welsaro.user.chat.action_red_ecg_listener");
    }
}
