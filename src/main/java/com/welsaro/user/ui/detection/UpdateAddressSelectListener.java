/*
 * Address picker callback that writes the three selected parts into the activity's province, city
 * and street fields, and shows them in addrText with two spaces after the first part and one after
 * the second.
 */
package com.welsaro.user.ui.detection;

import com.welsaro.user.view.addressSelectView.AddressSelectView;

/**
 * 选择地址的监听
 */
class UpdateAddressSelectListener implements AddressSelectView.AddressListener {
    final DetectionUpdateBaseActivity activity;

    UpdateAddressSelectListener(DetectionUpdateBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddressSelected(String s, String s1, String s2) {
        activity.addrText.setText(s + "  " + s1 + " " + s2);
        activity.province = s;
        activity.city = s1;
        activity.street = s2;
    }
}
