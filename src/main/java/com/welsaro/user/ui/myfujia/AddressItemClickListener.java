/*
 * Returns a tapped address to the screen that opened this one. The chosen AddressVo goes into a
 * Bundle under "AddressVo", the Bundle goes into the result Intent under "AddressVoData", and the
 * activity finishes with result code 52526.
 */
package com.welsaro.user.ui.myfujia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.vo.AddressVo;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final MyFuJiaAddressManageActivity activity;

    AddressItemClickListener(MyFuJiaAddressManageActivity myFuJiaAddressManageActivity) {
        this.activity = myFuJiaAddressManageActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        // Position 0 is skipped and later positions shift down by one, so position 3 reads
        // addressList index 2.
        if (position >= 1) {
            AddressVo vo = (AddressVo) this.activity.addressList.get(position - 1);
            Bundle bundle = new Bundle();
            bundle.putParcelable("AddressVo", vo);
            Intent intent = new Intent();
            intent.putExtra("AddressVoData", bundle);
            // setResult has to run before finish, or the caller does not receive this Intent.
            this.activity.setResult(52526, intent);
            this.activity.finish();
        }
    }
}
