/*
 * Callback for the yes/no dialog that AddressManageHandler opens before deleting an address. Only
 * confirmation does anything: it deletes the address held in the activity's deleteVo, and the
 * other three callbacks are empty.
 */
package com.welsaro.user.ui.myfujia;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;

class AddressDeleteConfirmCallback implements ActionCallback {
    final AddressManageHandler handler;

    AddressDeleteConfirmCallback(AddressManageHandler addressManageHandler) {
        this.handler = addressManageHandler;
    }

    @Override
    public void onSelect(BluetoothDevice newDevice) {
    }

    @Override
    public void onConfirm() {
        // deleteVo was set by the handler just before it opened this dialog, so confirm acts on
        // the address that was picked for deletion.
        this.handler.activity.deleteAddress(this.handler.activity.deleteVo.getId() + "");
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSelect(String serialNumber) {
    }
}
