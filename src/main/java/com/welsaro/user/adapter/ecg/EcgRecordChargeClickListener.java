/*
 * When an unsubmitted record is clicked, this checks the adapter's quota flag. If a quota is
 * available, it opens the condition input screen with the pay type "Once" and the test id. If not,
 * it shows a non-cancelable yes/no recharge dialog whose confirm button opens the purchase screen.
 */
package com.welsaro.user.adapter.ecg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.welsaro.user.ui.detection.ecg.ECGConditionInputActivity;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.vo.ECGDetectionRecordVo;
import com.wscnydx.ActivityNavigator;

class EcgRecordChargeClickListener implements android.view.View.OnClickListener {
    final EcgRecordAdapter adapter;
    final ECGDetectionRecordVo record;

    EcgRecordChargeClickListener(EcgRecordAdapter ecgRecordAdapter, ECGDetectionRecordVo record) {
        adapter = ecgRecordAdapter;
        this.record = record;
    }

    public void onClick(View v) {
        // The flag is read at each click, so a change to adapter.hasQuota takes effect without
        // rebinding.
        if (adapter.hasQuota) {
            Bundle bundle = new Bundle();
            bundle.putString("ECGPayType", "Once");
            bundle.putInt("ECGDetectionId", record.getTestId());
            // Casting the context needs an Activity, which the dialog branch also requires.
            ActivityNavigator.startActivity((Activity) adapter.context, ECGConditionInputActivity.class, bundle, false);
        } else {
            // 诊断次数不足，提示充值
            DialogUtil.showYesNoDialog((Activity) adapter.context, "扣费提示", "您当前心电诊断次数不足,是否充值", "去充值",
                    "取消", false, new EcgRechargeDialogCallback(this));
        }

    }
}
