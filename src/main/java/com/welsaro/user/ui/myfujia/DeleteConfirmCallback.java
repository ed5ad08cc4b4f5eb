package com.welsaro.user.ui.myfujia;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;

class DeleteConfirmCallback implements ActionCallback {
    final BuyRecordHandler handler;

    DeleteConfirmCallback(BuyRecordHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSelect(String content) {
    }

    @Override
    public void onSelect(BluetoothDevice device) {
    }

    @Override
    public void onConfirm() {
        // Uses the record stored last on the activity, identified only by its order number.
        handler.activity.deleteOrder(handler.activity.selectedRecord.getOrderNo());
    }

    @Override
    public void onCancel() {
    }
}
