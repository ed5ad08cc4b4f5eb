/*
 * Handles a tap on a row's edit target. It opens the address edit screen with that row's address
 * in a bundle under the key "AddressVo".
 */
package com.welsaro.user.adapter2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.welsaro.user.ui.myfujia.MyFuJiaAddressEditActivity;
import com.welsaro.user.vo.AddressVo;
import com.wscnydx.ActivityNavigator;

/** 
 * Description:编辑地址监听器
 */
class AddressEditListener implements View.OnClickListener {

	final AddressAdapter adapter; // 外部适配器
	final AddressVo address; // 地址对象

	// 构造器
	AddressEditListener(AddressAdapter adapter, AddressVo address) {
		this.adapter = adapter;
		this.address = address;
	}

	@Override
	public void onClick(View v) {

		// 跳转到修改地址页面
		Bundle bundle = new Bundle();
		bundle.putParcelable("AddressVo", address);
		// The adapter's context is cast to Activity, so the adapter must be built with an
		// Activity, or this cast throws ClassCastException.
		ActivityNavigator.startActivity((Activity) adapter.context,
				MyFuJiaAddressEditActivity.class, bundle, false);

	}

}
