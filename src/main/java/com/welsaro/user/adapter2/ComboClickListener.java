/*
 * Handles a tap on a package's buy button and opens one of two purchase screens. The choice
 * depends on the package's device status, and the package travels in the intent under the key
 * "ProductComboListVo".
 */
package com.welsaro.user.adapter2;

import android.content.Intent;
import android.view.View;

import com.welsaro.user.ui.BuyDeviceServiceActivity;
import com.welsaro.user.ui.BuyServiceActivity;
import com.welsaro.user.vo.ProductComboListVo;

/** 
 * Description:点击购买服务包事件监听器
 */
class ComboClickListener implements View.OnClickListener {	

	final ComboListAdapter adapter; // 外部适配器
	final ProductComboListVo combo; // 服务包对象
	
	// 构造器
	 ComboClickListener(ComboListAdapter adapter, ProductComboListVo combo) {
		 this.adapter = adapter;
		 this.combo = combo;
	}
	
	@Override
	public void onClick(View v) {

		// Only the exact value "N" leads to the plain service purchase screen. Null or any other
		// value opens the device-and-service screen.
		if ("N".equals(combo.getDeviceStatus())) {
			
			// 跳转到购买服务页面
			Intent intent = new Intent();
			intent.setClass(adapter.context, BuyServiceActivity.class);
			intent.putExtra("ProductComboListVo", combo);
			// The screen is started from the adapter's stored context.
			adapter.context.startActivity(intent);
			
		} else {
			
			// 跳转到购买设备服务页面
			Intent intent = new Intent();
			intent.setClass(adapter.context, BuyDeviceServiceActivity.class);
			intent.putExtra("ProductComboListVo", combo);
			adapter.context.startActivity(intent);
		}
	}
}
