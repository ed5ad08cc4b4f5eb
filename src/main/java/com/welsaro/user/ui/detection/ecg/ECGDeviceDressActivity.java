/*
 * Shows an animated demo of how to wear the ECG device, with one action button whose job depends
 * on whether a device has been chosen. With no device chosen, a tap opens ECGDeviceSelectActivity
 * for a result with code 6001, and onActivityResult then stores the returned device and relabels
 * the button. Once a device has been chosen, a tap starts ECGSurfaceCheckSingleActivity with the
 * address, device and ecgType taken from this screen's intent. afterResume picks the title from
 * ecgType.
 */
package com.welsaro.user.ui.detection.ecg;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.ui.detection.ecg.check.ECGSurfaceCheckSingleActivity;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.gif.GifMovieView;
import com.wscnydx.ActivityNavigator;

import java.util.ArrayList;

public class ECGDeviceDressActivity extends BaseActivity {

    private GifMovieView demoView;//gif动画
    private TextView actionText;//提示
    private TextView monthLabel;//月度显示
    private String ecgType = "";//心电检测类型
    private String address = "";//设备地址
    private BluetoothDevice selectedDevice;//选中设备
    private boolean deviceSelected = false;//是否选择过设备
    /**
     * Comes from the caller's "DeviceList" extra and is forwarded unchanged to the select screen.
     */
    ArrayList<String> deviceNames = new ArrayList<String>();

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detection_ecg_device_dress);
    }

    @Override
    public void onBundleReceived(Bundle savedInstanceState) {

    }

    @Override
    protected void bindViews() {
        demoView = (GifMovieView) findViewById(R.id.gif_ecgDemonstration);
        actionText = (TextView) findViewById(R.id.tv_ecgddDo);
        monthLabel = (TextView) findViewById(R.id.tv_ecgMonth);
    }

    @Override
    protected void setListeners() {
        actionText.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    @Override
    protected void loadData() {
        demoView.setMovieResource(R.drawable.ecg_demonstration);
        //获取列表类型和设备地址
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, which replaces the empty-string
        // defaults.
        ecgType = intent.getStringExtra("ecgType");
        address = intent.getStringExtra("address");
        deviceNames = intent
                .getStringArrayListExtra("DeviceList");
    }

    @Override
    protected void afterStart() {

    }

    @Override
    protected void afterRestart() {


    }

    /**
     * 初始化数值
     */
    @Override
    protected void afterResume() {
        // Any ecgType other than "Once" or "Month", null included, gets the long title; the month
        // label is shown only for "Month" and is never hidden again here.
        if ("Once".equals(ecgType)) {
            setTitle(R.string.ecg_once);
        } else if ("Month".equals(ecgType)) {
            setTitle(R.string.ecg_month);
            monthLabel.setVisibility(View.VISIBLE);
        } else {
            setTitle(R.string.ecg_long);
        }
    }

    @Override
    protected void afterStop() {
        // Cleared on both pause and stop.
        demoView.clearAnimation();
    }

    @Override
    protected void afterDestroy() {


    }

    @Override
    protected void afterPause() {
        demoView.clearAnimation();
    }

    /**
     * 获取从选择设备界面返回的数据,获取设备成功，修改提示为"开始检测"
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 6001:
                // The select screen's back paths return an intent without "bundleData", so bundle
                // is null and the earlier choice, if any, is kept.
                Bundle bundle = intent == null ? null : intent.getBundleExtra("bundleData");
                if (bundle != null) {
                    selectedDevice = bundle.getParcelable("device");
                    // A null device or one with a null or empty name is rejected, which clears the
                    // flag and asks the user to choose again.
                    if (selectedDevice == null
                            || selectedDevice.getName() == null
                            || "".equals(selectedDevice.getName())) {
                        DialogUtil.showHintDialog(ECGDeviceDressActivity.this, "连接提示", "设备获取失败,请重新选择设备");
                        deviceSelected = false;
                        actionText.setText(R.string.select_device_again);
                        return;
                    }
                    deviceSelected = true;

                    actionText.setText(R.string.go_detection);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 监听响应
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 开始检测
            case R.id.tv_ecgddDo:
                // True only after onActivityResult has accepted a device with a non-empty name.
                if (deviceSelected) {
                    Bundle bundle = new Bundle();
                    bundle.putString("address", address);
                    bundle.putParcelable("device", selectedDevice);
                    bundle.putString("ecgType", ecgType);
                    ActivityNavigator
                            .startActivity(ECGDeviceDressActivity.this,
                                    ECGSurfaceCheckSingleActivity.class, bundle,
                                    false);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ECGDeviceDressActivity.this,
                            ECGDeviceSelectActivity.class);
                    intent.putStringArrayListExtra("DeviceList", deviceNames);
                    // Request code 6001 must match the case in onActivityResult; resultCode is not
                    // checked there.
                    startActivityForResult(intent,
                            6001);
                }
                break;

            default:
                break;
        }
    }

}
