/*
 * Handles messages from the Bluetooth manager and the scan timeout task for the blood pressure
 * device-select screen. Each message updates fields it shares with the activity: the devices list
 * and its adapter, the searching flag, the init progress dialog and the resumed flag. Case 0 uses
 * arg1 to open or close the init dialog. Case 8 checks each found device against the bound names
 * and passes the result to the adapter. Cases 7 and 15 close the loading dialog, and when the list
 * is empty they show a hint once.
 */
package com.welsaro.user.ui.detection.bloodpressure;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;

class DeviceSelectHandler extends Handler
{
    
    final BloodPressureDeviceSelectActivity activity;
    
    DeviceSelectHandler(BloodPressureDeviceSelectActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message message)
    {
        // A finished screen (device picked, back, home) takes no more scan messages.
        if (activity.isFinishing())
        {
            return;
        }
        switch (message.what)
        {
            case 0:
                // arg1 2 opens the init dialog and stores it in the activity, so that arg1 3 or
                // case 5 can dismiss it later; any other arg1 is ignored.
                switch (message.arg1)
                {
                    case 2:
                        activity.progressDialog = ProgressDialog.show(activity,
                                null,
                                "正在初始化设备...");
                        break;
                    case 3:
                        if (activity.progressDialog != null)
                        {
                            activity.progressDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
                break;
            // After the link is lost, this reconnects to the last device and passes the activity's
            // handler, so the new result comes back here. When selectedDevice is null only the
            // toast is shown.
            case 2:
                activity.searching = false;
                ToastUtil.show(activity,
                        "蓝牙连接丢失,无法完成检测,请重新开启设备重新连接!");
                if (BloodPressureDeviceSelectActivity.selectedDevice != null)
                {
                    BloodPressureDeviceSelectActivity.bleManager.connectDevice(activity,
                            activity.handler,
                            BloodPressureDeviceSelectActivity.selectedDevice);
                }
                break;
            // Clears searching so another connect can start. Closes the init dialog if one was
            // opened.
            case 5:
                activity.searching = false;
                ToastUtil.show(activity,
                        "蓝牙连接失败,请打开设备或重启设备或者设备蓝牙被占用!");
                if (activity.progressDialog != null)
                {
                    activity.progressDialog.dismiss();
                }
                break;
            case 6:
                // The adapter gets the emptied list, so the rows on screen clear as well.
                activity.devices.clear();
                activity.deviceAdapter.setDevices(activity.devices);
                break;
            case 7:
                // 关闭进度
                if (activity.devices.size() <= 0)
                {
                    DialogUtil.dismissLoadingDialog();
                    // resumed is set right after the hint is shown, so while it stays true, later
                    // empty results only close the loading dialog and show no second hint.
                    if (!activity.resumed)
                    {
                        DialogUtil.showHintDialog(activity,
                                "搜索提示",
                                "对不起没有搜索到您已绑定的设备,请开启绑定设备或重新搜索!");
                        activity.resumed = true;
                    }
                }
                else
                {
                    DialogUtil.dismissLoadingDialog();
                }
                break;
            
            // Behaves like case 7, and is also the code DeviceSearchTimeoutTask sends.
            // The scan is stopped only when at least one device was found.
            case 15:
                // The timeout task checked the list when it ran, but this check happens later, so
                // a device added in between takes the else branch and stops the scan.
                if (activity.devices.size() <= 0)
                {
                    DialogUtil.dismissLoadingDialog();
                    if (!activity.resumed)
                    {
                        DialogUtil.showHintDialog(activity,
                                "搜索提示",
                                "对不起没有搜索到您已绑定的设备,请开启绑定设备或重新搜索!");
                        activity.resumed = true;
                    }
                }
                else
                {
                    DialogUtil.dismissLoadingDialog();
                    BloodPressureDeviceSelectActivity.bleManager.scanLe(false);
                }
                break;
            
            case 8:
                // 当有设备被搜索到时 停止搜索计时任务
                if (((BluetoothDevice) message.obj).getName() != null)
                {
                    // Runs for any named device, bound or not, because it comes before the
                    // bound-name filter below.
                    activity.searchTimer.cancel();
                    BluetoothDevice device = (BluetoothDevice) message.obj;
                    // Besides this equals check, the inner loop rejects a device whose name
                    // matches one already listed, so of two devices with the same bound name only
                    // the first one seen is added.
                    if (!activity.devices.contains(device))
                    {
                        // 只加入名称属于已绑定设备的设备
                        for (int j = 0; j < activity.deviceNames.size(); j++)
                        {
                            // Both names are trimmed before comparing, so "abc " matches a bound
                            // name of "abc".
                            String name = activity.deviceNames.get(j).trim();
                            if (device.getName().trim().equals(name))
                            {
                                boolean flag = false;
                                for (int i = 0; i < activity.devices.size(); i++)
                                {
                                    // This duplicate check compares the names without trimming,
                                    // unlike the bound-name match above.
                                    if (device.getName().equals(activity.devices.get(i).getName()))
                                    {
                                        flag = true;
                                    }
                                }
                                if (!flag)
                                {
                                    activity.devices.add(device);
                                }
                            }
                        }
                        // The adapter is refreshed for every new device object, even when the
                        // filter added nothing.
                        activity.deviceAdapter.setDevices(activity.devices);
                    }
                }
                
                break;
            default:
                break;
        }
        
    }
}
