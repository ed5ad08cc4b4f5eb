/*
 * Handles a click on an order row's delete button. It deletes nothing itself: it posts a Message
 * with what = 2 and the record under "DeleteBuyRecordVo" to the adapter's handler.
 */
package com.welsaro.user.adapter2;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

/** 
 * Description:删除该订单监听器
 */
class BuyRecordDeleteListener implements View.OnClickListener {

	final BuyRecordAdapter adapter; // 外部适配器
	final int position; // 记录位置

	// 构造器
	BuyRecordDeleteListener(BuyRecordAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// The record is looked up by the position captured when the listener was created.
		bundle.putParcelable("DeleteBuyRecordVo", adapter.records.get(position));
		Message message = Message.obtain();
		message.setData(bundle);
		message.what = 2;
		adapter.handler.sendMessage(message);
	}
}
