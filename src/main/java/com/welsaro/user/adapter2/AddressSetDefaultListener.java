/*
 * Handles a tap on a row's set-default target. It packs that row's address into a message and
 * posts it to the adapter's handler.
 */
package com.welsaro.user.adapter2;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.welsaro.user.vo.AddressVo;

/** 
 * Description:设置修改为默认地址监听器
 */
class AddressSetDefaultListener implements View.OnClickListener {

	final AddressAdapter adapter; // 外部适配器
	final AddressVo address; // 地址对象

	// 构造器
	AddressSetDefaultListener(AddressAdapter adapter, AddressVo address) {
		this.adapter = adapter;
		this.address = address;
	}

	@Override
	public void onClick(View v) {

		// 设置为默认地址
		Bundle bundle = new Bundle();
		bundle.putParcelable("AddressVo", address);
		Message message = Message.obtain();
		message.setData(bundle);
		// A what of 1 marks a set-default request. The delete listener uses 2 on the same handler.
		message.what = 1;
		adapter.handler.sendMessage(message);

	}
}
