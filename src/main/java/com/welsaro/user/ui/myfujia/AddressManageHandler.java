/*
 * Message handler for the address screen, and both handled codes read an AddressVo from the
 * message Bundle under "AddressVo". Code 1 stores it as defaultVo and calls setDefaultAddress
 * unless its status is already "Y". Code 2 stores it as deleteVo and opens a yes/no dialog, whose
 * confirm path in AddressDeleteConfirmCallback deletes it. Any other code is ignored.
 */
package com.welsaro.user.ui.myfujia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.vo.AddressVo;

class AddressManageHandler extends Handler {
    final MyFuJiaAddressManageActivity activity;

    AddressManageHandler(MyFuJiaAddressManageActivity myFuJiaAddressManageActivity) {
        this.activity = myFuJiaAddressManageActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data;
        switch (msg.what) {
            case 1:
                data = msg.getData();
                this.activity.defaultVo = (AddressVo) data.getParcelable("AddressVo");
                // Comparing with "Y".equals means a null status does not throw: a null status, or
                // any status other than "Y", leads to setDefaultAddress.
                if (!"Y".equals(this.activity.defaultVo.getStatus())) {
                    this.activity.setDefaultAddress();
                    return;
                }
                return;
            case 2:
                data = msg.getData();
                this.activity.deleteVo = (AddressVo) data.getParcelable("AddressVo");
                // If the Bundle holds no parcel, deleteVo stays null and no dialog is shown.
                if (this.activity.deleteVo != null) {
                    DialogUtil.showYesNoDialog(this.activity, "提示", "确定要删除地址", "删除", "取消", false, new AddressDeleteConfirmCallback(this));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
