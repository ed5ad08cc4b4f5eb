/*
 * Receives the province, city and county picked in the address selector, shows them joined in the
 * activity's address field and stores each part on UpdateBaseActivity for later use.
 */
package com.welsaro.user.ui;

import com.welsaro.user.view.addressSelectView.AddressSelectView;

class AddressSelectListener implements AddressSelectView.AddressListener {
		final UpdateBaseActivity activity;

		AddressSelectListener(UpdateBaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onAddressSelected(String province, String city, String county) {
			// The shown text is province, two spaces, city, one space, county, e.g. "A  B C".
			StringBuffer dress = new StringBuffer();
			dress.append(province);
			dress.append("  ");
			dress.append(city);
			dress.append(" ");
			dress.append(county);
			activity.addrText.setText(dress.toString());
			activity.province = province;
			activity.city = city;
			activity.county = county;
		}
		
	}
