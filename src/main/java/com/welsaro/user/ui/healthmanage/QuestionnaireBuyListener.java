/*
 * Answers a confirmation dialog: confirm opens MyFuJiaServiceBuyActivity and then dismisses the
 * dialog, cancel only dismisses it, and both select callbacks do nothing.
 */
package com.welsaro.user.ui.healthmanage;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.ui.myfujia.MyFuJiaServiceBuyActivity;
import com.welsaro.user.view.DialogUtil;
import com.wscnydx.ActivityNavigator;

class QuestionnaireBuyListener implements ActionCallback {
    final HealthQuestionnaireUI ui;

    QuestionnaireBuyListener(HealthQuestionnaireUI ui) {
        this.ui = ui;
    }

    @Override
    public void onConfirm() {
        ActivityNavigator.startActivity(ui, MyFuJiaServiceBuyActivity.class, null, false);
        // The dialog is dismissed only after the navigation request has been made.
        DialogUtil.dismissDialog();
    }

    @Override
    public void onSelect(BluetoothDevice bluetoothDevice) {
    }

    @Override
    public void onSelect(String entity) {
    }

    @Override
    public void onCancel() {
        DialogUtil.dismissDialog();
    }
}
