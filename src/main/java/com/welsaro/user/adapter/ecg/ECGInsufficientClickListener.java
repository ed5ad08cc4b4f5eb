/*
 * Shows the not-enough-uses toast for a group with status 0 in the expandable monthly list, using
 * that adapter's context.
 */
package com.welsaro.user.adapter.ecg;

import android.view.View;

import com.welsaro.user.view.ToastUtil;

// 次数不足
class ECGInsufficientClickListener implements View.OnClickListener {
	private final ECGMonthExpandableAdapter adapter;

	ECGInsufficientClickListener(ECGMonthExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		ToastUtil.show(adapter.context, "次数不够，暂时不能提交!");
	}
}
