/*
 * Receives the province, city and district picked in the address picker, shows them joined in the
 * activity's home address text, and stores each part in the activity's own fields.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import com.welsaro.user.view.addressSelectView.AddressSelectView;

/**
 * 地址选择监听器
 */
class AddressSelectListener implements AddressSelectView.AddressListener {
    final RemoteClinicVideoUpdateBaseActivity activity;

    AddressSelectListener(RemoteClinicVideoUpdateBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddressSelected(String province, String city, String district) {
        // The separators differ: two spaces after the province and one before the district, so the
        // text reads like "P  C D".
        activity.homeAddrText.setText(province + "  " + city + " " + district);
        activity.province = province;
        activity.city = city;
        activity.district = district;
    }
}
