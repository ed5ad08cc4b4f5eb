/*
 * Dialog callback in which only the confirm action does anything: it calls BaseActivity.exitApp
 * and then starts LoginActivity from the main screen with no extras. Both selection callbacks and
 * cancel are empty, so dismissing the dialog leaves the user where they are.
 */
package com.welsaro.user.ui.myfujia;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.ui.LoginActivity;
import com.wscnydx.ActivityNavigator;

class MainLoginCallback implements ActionCallback {
    final MyFuJiaMainActivity activity;

    MainLoginCallback(MyFuJiaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String content) {
    }

    @Override
    public void onSelect(BluetoothDevice device) {
    }

    @Override
    public void onConfirm() {
        BaseActivity.exitApp();
        ActivityNavigator.startActivity(activity, LoginActivity.class, null, true);
    }

    @Override
    public void onCancel() {
    }
}
