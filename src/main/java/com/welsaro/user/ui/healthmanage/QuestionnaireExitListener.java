/*
 * Answers the exit dialog for the questionnaire screen: confirm finishes the screen, cancel
 * dismisses the dialog through DialogUtil, and both select callbacks ignore their argument.
 */
package com.welsaro.user.ui.healthmanage;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.view.DialogUtil;

class QuestionnaireExitListener implements ActionCallback {
    final HealthQuestionnaireUI ui;

    QuestionnaireExitListener(HealthQuestionnaireUI ui) {
        this.ui = ui;
    }

    @Override
    public void onConfirm() {
        ui.finish();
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
