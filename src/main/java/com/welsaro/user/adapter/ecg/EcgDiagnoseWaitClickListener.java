/*
 * When a record that is waiting for diagnosis is clicked, this shows a wait notice. It then clears
 * the record's stored hint and checked flag, so the red dot goes away on the next refresh.
 */
package com.welsaro.user.adapter.ecg;

import android.view.View;

import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.hint.EcgOnceDetectionHint;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.vo.ECGDetectionRecordVo;

class EcgDiagnoseWaitClickListener implements View.OnClickListener {

    final EcgDiagnoseAdapter adapter;
    final ECGDetectionRecordVo record;

    EcgDiagnoseWaitClickListener(EcgDiagnoseAdapter adapter, ECGDetectionRecordVo record) {
        this.adapter = adapter;
        this.record = record;
    }

    public void onClick(View v) {
        ToastUtil.show(adapter.context, "请等待医生处理!");
        // 移除提示
        EcgOnceDetectionHint.removeOnceId(adapter.context, record.getTestId());
        // Without clearing the flag, notifyDataSetChanged would redraw the red dot again.
        record.setChecked(false);
        adapter.notifyDataSetChanged();
        // 通知更新红点
        CommonUtil.sendBroadcast(adapter.context, "com.welsaro.user.chat.action_red_ecg_listener");
    }
}
