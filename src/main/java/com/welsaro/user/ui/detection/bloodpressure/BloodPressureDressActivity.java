/*
 * Shows an animated guide for putting on the blood pressure cuff and drives a two-step button. The
 * first press opens BloodPressureDeviceSelectActivity for result 6002. Once a device with a
 * non-empty name comes back, the button starts BloodPressureDetectionActivity with that device.
 * The device-number list received from BloodPressureMainActivity is passed on to the device
 * picker.
 */
package com.welsaro.user.ui.detection.bloodpressure;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.gif.GifMovieView;
import com.wscnydx.ActivityNavigator;

import java.util.ArrayList;

public class BloodPressureDressActivity extends BaseActivity {

    private GifMovieView gifView;
    private TextView actionButton;
    /**
     * False until onActivityResult accepts a device. It is set back to false when a returned
     * device is invalid.
     */
    private boolean deviceReady = false;
    private BluetoothDevice selectedDevice;
    ArrayList<String> deviceList = new ArrayList<>();

    @Override
    protected void initData(Bundle savedInstanceState) {

        setContentView(R.layout.activity_detection_blood_pressure_device_dress);
    }

    @Override
    public void onBundleReceived(Bundle savedInstanceState) {

    }

    @Override
    protected void bindViews() {

        gifView = (GifMovieView) findViewById(R.id.gif_bloodDemonstration);
        actionButton = (TextView) findViewById(R.id.tv_bloodddDo);
    }

    @Override
    protected void setListeners() {

        actionButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

        // Reads the list under the same "DeviceList" key that BloodPressureMainActivity puts in
        // its bundle. The intent must carry extras.
        deviceList = getIntent().getExtras().getStringArrayList("DeviceList");
        gifView.setMovieResource(R.drawable.blood_demonstration);
    }

    @Override
    protected void afterRestart() {

    }

    @Override
    protected void afterStart() {

    }

    @Override
    protected void afterResume() {

        setTitle(R.string.detection_pattern);
    }

    @Override
    protected void afterPause() {

        gifView.clearAnimation();
    }

    @Override
    protected void afterStop() {

    }

    @Override
    protected void afterDestroy() {

        gifView.clearAnimation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 6002:
                // The picker's back paths send no bundleData, so bundle is null and deviceReady
                // and the button are left unchanged.
                Bundle bundle = data == null ? null : data.getBundleExtra("bundleData");
                // 接收蓝牙设备
                if (bundle != null) {
                    selectedDevice = bundle.getParcelable("device");
                    // A device is accepted only if it and its name are non-null and the name is
                    // non-empty.
                    if (selectedDevice != null && selectedDevice.getName() != null && !"".equals(selectedDevice.getName())) {
                        deviceReady = true;
                        actionButton.setText(R.string.go_detection);
                    } else {
                        DialogUtil.showHintDialog(this, "连接提示", "设备获取失败,请重新选择设备");
                        deviceReady = false;
                        // The button text switches, but its action is still the picker because
                        // deviceReady is false.
                        actionButton.setText(R.string.select_device_again);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_bloodddDo:
                if (deviceReady) {
                    Bundle bundle = new Bundle();
                    // Passes the same BluetoothDevice parcel that came back from the picker.
                    bundle.putParcelable("device", selectedDevice);
                    ActivityNavigator.startActivity(this, BloodPressureDetectionActivity.class, bundle, false);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, BloodPressureDeviceSelectActivity.class);
                    intent.putStringArrayListExtra("DeviceList", deviceList);
                    // Request code 6002 must match the case in onActivityResult.
                    startActivityForResult(intent, 6002);
                }
                break;
            default:
                break;
        }
    }
}
