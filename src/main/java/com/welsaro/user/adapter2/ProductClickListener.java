/*
 * Handles a tap on a single-purchase item. It opens the service purchase screen from the adapter's
 * context.
 */
package com.welsaro.user.adapter2;

import android.content.Intent;
import android.view.View;

import com.welsaro.user.ui.BuyServiceActivity;
import com.welsaro.user.vo.ProductVo;

/** 
 * Description:点击单次购买列表事件监听器
 */
class ProductClickListener implements View.OnClickListener {
	
	final ProductListAdapter adapter; // 外部适配器
	final ProductVo product; // 产品对象
	
	// 构造
	 ProductClickListener(ProductListAdapter adapter, ProductVo product) {
		this.adapter = adapter;
		this.product = product;
	}
	
	@Override
	public void onClick(View v) {

		// 跳转到执行购买的界面
		Intent intent = new Intent();
		intent.setClass(adapter.context, BuyServiceActivity.class);
		// The product travels under the key "ProductVo". The combo path opens the same screen with
		// the key "ProductComboListVo".
		intent.putExtra("ProductVo", product);
		adapter.context.startActivity(intent);
		
	}
}
