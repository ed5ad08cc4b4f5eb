package com.welsaro.user.ui.detection.multiparametermonitor;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.ui.myfujia.MyFuJiaDeviceManageActivity;
import com.welsaro.user.view.ToastUtil;
import com.wscnydx.ActivityNavigator;

/**
 * Handles the bind prompt from MPMainActivity: confirm opens device management, cancel only
 * toasts that no multi-parameter monitor is bound.
 */
class MPMainBindCallback implements ActionCallback {
    final MPMainActivity activity;

    MPMainBindCallback(MPMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ActivityNavigator.startActivity(activity,
                MyFuJiaDeviceManageActivity.class, null,
                false);
    }

    @Override
    public void onSelect(BluetoothDevice device) {
    }

    @Override
    public void onSelect(String action) {
    }

    @Override
    public void onCancel() {
        ToastUtil.show(activity, "您没有绑定的多参,无法进行下一步操作！");
    }
}
