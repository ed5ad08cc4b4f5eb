/*
 * Receives the chosen province, city and district, shows them in tvAddr, stores each one on the
 * activity, and submits the profile straight away.
 */
package com.welsaro.user.ui.myfujia;

import com.welsaro.user.view.addressSelectView.AddressSelectView;

class SetDataAddressPickListener implements AddressSelectView.AddressListener {
    final MyFuJiaSetDataActivity activity;

    SetDataAddressPickListener(MyFuJiaSetDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddressSelected(String province, String city, String district) {
        // Two spaces separate province from city and one separates city from district, so "A",
        // "B", "C" is shown as "A  B C".
        activity.tvAddr.setText(province + "  " + city + " " + district);
        activity.province = province;
        activity.city = city;
        activity.districtName = district;
        activity.submitUserInfo();
    }
}
