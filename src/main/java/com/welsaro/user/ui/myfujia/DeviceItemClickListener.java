/*
 * Opens the device operation screen for a tapped device. List positions are shifted by one into
 * the devices list, and the tap is ignored when CommonUtil.isSystemVersionSupported returns false,
 * apart from a toast. Devices in state "1" or "2" open MyFuJiaDeviceOperateActivity with the
 * DeviceVo and a boundState of "false" or "true". States "3" and "4" only show a toast, and any
 * other state does nothing.
 */
package com.welsaro.user.ui.myfujia;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.vo.DeviceVo;
import com.wscnydx.ActivityNavigator;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final MyFuJiaDeviceManageActivity activity;

    DeviceItemClickListener(MyFuJiaDeviceManageActivity myFuJiaDeviceManageActivity) {
        this.activity = myFuJiaDeviceManageActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is ignored, and position 2 reads devices index 1.
        if (i >= 1) {
            // The version check runs before any device is read, so on an unsupported system only
            // the toast in the else branch appears.
            if (CommonUtil.isSystemVersionSupported()) {
                DeviceVo deviceVo = (DeviceVo) this.activity.devices.get(i - 1);
                Bundle bundle;
                if ("1".equals(deviceVo.getDeviceState())) {
                    bundle = new Bundle();
                    bundle.putParcelable("DeviceVo", deviceVo);
                    // boundState is passed as the text "false" or "true" rather than as a boolean,
                    // so the receiving screen reads it as a string.
                    bundle.putString("boundState", "false");
                    ActivityNavigator.startActivity(this.activity, MyFuJiaDeviceOperateActivity.class, bundle, false);
                } else if ("2".equals(deviceVo.getDeviceState())) {
                    bundle = new Bundle();
                    bundle.putParcelable("DeviceVo", deviceVo);
                    bundle.putString("boundState", "true");
                    ActivityNavigator.startActivity(this.activity, MyFuJiaDeviceOperateActivity.class, bundle, false);
                } else if ("3".equals(deviceVo.getDeviceState())) {
                    ToastUtil.show(this.activity, "未冻结");
                } else if ("4".equals(deviceVo.getDeviceState())) {
                    ToastUtil.show(this.activity, "已冻结");
                }
            } else {
                ToastUtil.show(this.activity, "手机系统版本过低，请升级到4.3以上系统...");
            }
        }
    }
}
