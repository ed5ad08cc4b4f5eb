/*
 * Handles a click on an order row's pay button. It posts a Message with what = 1 and the record
 * under "PayBuyRecordVo" to the adapter's handler.
 */
package com.welsaro.user.adapter2;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

/** 
 * Description:支付该订单监听器
 */
class BuyRecordPayListener implements View.OnClickListener {

	final BuyRecordAdapter adapter; // 外部适配器
	final int position; // 记录位置

	// 构造器
	BuyRecordPayListener(BuyRecordAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// The record is taken from the row position fixed when the listener was built.
		bundle.putParcelable("PayBuyRecordVo", adapter.records.get(position));
		Message message = Message.obtain();
		message.setData(bundle);
		message.what = 1;
		adapter.handler.sendMessage(message);
	}
}
