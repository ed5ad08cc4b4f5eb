/*
 * Handles a tap on a row's delete target. It packs that row's address into a message and posts it
 * to the adapter's handler.
 */
package com.welsaro.user.adapter2;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.welsaro.user.vo.AddressVo;

/** 
 * Description:删除地址监听器
 */
class AddressDeleteListener implements View.OnClickListener {

	final AddressAdapter adapter; // 外部适配器
	final AddressVo address; // 地址对象

	// 构造器
	AddressDeleteListener(AddressAdapter adapter, AddressVo address) {
		this.adapter = adapter;
		this.address = address;
	}

	@Override
	public void onClick(View v) {

		// 删除选中地址
		Bundle bundle = new Bundle();
		bundle.putParcelable("AddressVo", address);
		Message message = Message.obtain();
		message.setData(bundle);
		// A what of 2 marks a delete request. The set-default listener uses 1 on the same handler.
		message.what = 2;
		adapter.handler.sendMessage(message);

	}
}
