/*
 * Shows the picked province, city and county in the edit screen's address text, with two spaces
 * after the province and one before the county, and stores all three in that activity's fields.
 */
package com.welsaro.user.ui.myfujia;

import com.welsaro.user.view.addressSelectView.AddressSelectView;

class AddressSelectListener implements
		AddressSelectView.AddressListener {
	final MyFuJiaAddressEditActivity activity;

	AddressSelectListener(MyFuJiaAddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAddressSelected(String province, String city, String county) {
		// 地址拾取完成，显示地址
		activity.addressText.setText(province + "  " + city + " "
				+ county);
		activity.province = province;
		activity.city = city;
		activity.county = county;
	}
}
