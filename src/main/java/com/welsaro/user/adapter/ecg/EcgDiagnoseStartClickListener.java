/*
 * When an unsubmitted record is clicked, this opens the condition input screen with the pay type
 * "Once" and the record's test id, then clears the record's hint, checked flag and red dot.
 */
package com.welsaro.user.adapter.ecg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.welsaro.user.ui.detection.ecg.ECGConditionInputActivity;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.hint.EcgOnceDetectionHint;
import com.welsaro.user.vo.ECGDetectionRecordVo;
import com.wscnydx.ActivityNavigator;

class EcgDiagnoseStartClickListener implements android.view.View.OnClickListener {
    final EcgDiagnoseAdapter adapter;
    final ECGDetectionRecordVo record;

    EcgDiagnoseStartClickListener(EcgDiagnoseAdapter adapter, ECGDetectionRecordVo record) {
        this.adapter = adapter;
        this.record = record;
    }

    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("ECGPayType", "Once");
        bundle.putInt("ECGDetectionId", record.getTestId()); //单次检测id
        // The cast needs the adapter to have been built with an Activity; any other Context makes
        // this throw ClassCastException.
        ActivityNavigator.startActivity((Activity) adapter.context, ECGConditionInputActivity.class, bundle, false);

        // 移除提示
        EcgOnceDetectionHint.removeOnceId(adapter.context, record.getTestId());
        record.setChecked(false);
        // The refresh rebinds the row so its red dot disappears before the broadcast goes out.
        adapter.notifyDataSetChanged();
        // 通知更新红点
        CommonUtil.sendBroadcast(adapter.context, "com.welsaro.user.chat.action_red_ecg_listener");
    }
}
