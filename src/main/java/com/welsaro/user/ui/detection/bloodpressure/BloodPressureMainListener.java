/*
 * Handles the answer to a dialog on the blood pressure main screen. Confirming opens
 * MyFuJiaDeviceManageActivity. Cancelling shows a toast saying there is no bound blood pressure
 * meter, so the next step cannot go on.
 */
package com.welsaro.user.ui.detection.bloodpressure;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.ui.myfujia.MyFuJiaDeviceManageActivity;
import com.welsaro.user.view.ToastUtil;
import com.wscnydx.ActivityNavigator;

class BloodPressureMainListener implements ActionCallback
{
    final BloodPressureMainActivity activity;
    BloodPressureMainListener(BloodPressureMainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onConfirm()
    {
        ActivityNavigator.startActivity(activity,
                MyFuJiaDeviceManageActivity.class,
                null,
                false);
    }
    
    @Override
    public void onSelect(BluetoothDevice arg0)
    {
    }
    
    @Override
    public void onSelect(String arg0)
    {
    }
    
    @Override
    public void onCancel()
    {
        ToastUtil.show(activity, "您没有绑定的血压计,无法进行下一步操作！");
    }
    
}
