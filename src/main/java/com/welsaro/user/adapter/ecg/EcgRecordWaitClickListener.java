/*
 * Shows a wait-for-doctor notice and uses the adapter only for its context.
 */
package com.welsaro.user.adapter.ecg;

import android.view.View;

import com.welsaro.user.view.ToastUtil;

class EcgRecordWaitClickListener implements View.OnClickListener {
    final EcgRecordAdapter adapter;

    EcgRecordWaitClickListener(EcgRecordAdapter ecgRecordAdapter) {
        adapter = ecgRecordAdapter;
    }

    public void onClick(View v) {
        ToastUtil.show(adapter.context, "请等待医生处理!");
    }
}
