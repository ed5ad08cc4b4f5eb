/*
 * Writes the chosen province, city and district into the update activity's fields and its address
 * text. The display joins them with two spaces and then one, as in "A  B C".
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import com.welsaro.user.view.addressSelectView.AddressSelectView;

class UpdateBaseAddressSelectListener implements AddressSelectView.AddressListener {
  final RemoteClinicTextUpdateBaseActivity activity;

  UpdateBaseAddressSelectListener(RemoteClinicTextUpdateBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAddressSelected(String province, String city, String district) {
    activity.addrText.setText(province + "  " + city + " " + district);
    activity.province = province;
    activity.city = city;
    activity.district = district;
  }
}
