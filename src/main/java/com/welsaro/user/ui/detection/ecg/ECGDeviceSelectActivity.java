/*
 * Scans for Bluetooth LE devices through BleManager, lists them, and returns the tapped device to
 * the caller. BleManager gets timeoutHandler and is set up in initData, where Bluetooth is enabled
 * and its receiver registered; the receiver is unregistered in afterDestroy. Each resume clears
 * the list, starts a scan and schedules an 8000 ms DeviceSearchTask on a new Timer. Each pause
 * cancels that timer, stops the scan, clears the list and drops pending handler messages. Every
 * exit (item tap, back icon, back key) sets result code 6001, but only an item tap adds a
 * "bundleData" bundle holding the device.
 */
package com.welsaro.user.ui.detection.ecg;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.welsaro.user.R;
import com.welsaro.user.adapter.BluetoothDeviceAdapter;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.uitl.bluetooth.BleManager;
import com.welsaro.user.view.DialogUtil;

import java.util.ArrayList;
import java.util.Timer;

public class ECGDeviceSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    ImageView backButton;
    ImageView homeButton;
    public ListView deviceListView;
    ProgressDialog searchDialog;
    BluetoothDeviceAdapter deviceAdapter;
    BleManager bluetoothHelper;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    boolean searching = false;
    /**
     * Passed to the adapter in loadData and cleared on every resume and pause.
     */
    ArrayList<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>();
    /**
     * Static, so the last picked device stays reachable through the class after this screen
     * finishes.
     */
    public static BluetoothDevice selectedDevice;
    /**
     * Reset to false on every pause.
     */
    boolean timedOut = false;
    Timer scanTimer = null;
    ArrayList<String> deviceNames = new ArrayList<String>();

    /**
     * 启动搜索超时计时
     */
    public void startScanTimeout() {
        // Needs scanTimer to be set; afterResume creates it just before calling this. Fires
        // 8000 ms after the scan starts.
        scanTimer.schedule(new DeviceSearchTask(this), 8000);
    }

    @SuppressLint("HandlerLeak")
    Handler timeoutHandler = new DeviceSelectHandler(this);


    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detection_ecg_device_select);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                this.getClass().getName());
        bluetoothHelper = new BleManager(ECGDeviceSelectActivity.this,
                timeoutHandler);


        // Bluetooth is enabled and the receiver registered before the first resume starts a scan.
        bluetoothHelper.enableBluetooth();
        bluetoothHelper.registerReceiver();
    }

    @Override
    public void onBundleReceived(Bundle savedInstanceState) {

    }

    @Override
    protected void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        homeButton = (ImageView) findViewById(R.id.iv_home);
        deviceListView = (ListView) findViewById(R.id.lvBtDevices);
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        deviceListView.setOnItemClickListener(this);
    }

    /**
     * 初始化
     */
    @Override
    protected void loadData() {
        // The dialog opens before the first scan; the caller's device names go to the adapter with
        // the shared foundDevices list.
        DialogUtil.showLoadingDialog(this, "正在搜索设备...", false);// 等待对话框

        deviceNames = getIntent()
                .getStringArrayListExtra("DeviceList");
        deviceAdapter = new BluetoothDeviceAdapter(this, foundDevices, deviceNames);
        deviceListView.setAdapter(deviceAdapter);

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
        foundDevices.clear();
        setTitle(R.string.select_device);

        // A new Timer on every resume, because afterPause cancels the old one and a cancelled
        // Timer cannot schedule again.
        scanTimer = new Timer();
        bluetoothHelper.startScan();
        startScanTimeout();
        LogUtil.logError("ECGDeviceSelectActivity", "onResume1");
    }

    @Override
    protected void afterStop() {

    }

    @Override
    protected void afterDestroy() {
        bluetoothHelper.unregisterReceiver();
    }

    @Override
    protected void afterPause() {
        // Messages are cleared first so that a timeout or scan message already queued cannot run
        // after the pause.
        timeoutHandler.removeCallbacksAndMessages(null);
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
        timedOut = false;
        if (foundDevices != null) {
            foundDevices.clear();
        }
        if (bluetoothHelper != null) {
            bluetoothHelper.scanLe(false);
            LogUtil.logError("ECGDeviceSelectActivity", "onPause1");

        }
        // scanLe(false) has just queued message 7; drop it too.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 监听响应
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.iv_back:
                // The empty intent carries no "bundleData", so the caller keeps its earlier state.
                setResult(6001, new Intent());
                finish();
                break;
            // 返回主界面
            case R.id.iv_home:
                finishActivitiesExceptMain();
                break;
            default:
                break;
        }
    }

    /**
     * 设备Item点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only a non-null device ends the screen; the picked device is also kept in the static
        // selectedDevice.
        BluetoothDevice device = (BluetoothDevice) deviceAdapter
                .getItem(position);
        if (device != null) {
            selectedDevice = device;
            Bundle bundle = new Bundle();

            bundle.putParcelable("device", selectedDevice);
            Intent intent = new Intent();
            intent.putExtra("bundleData", bundle);
            setResult(6001, intent);
            finish();
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back sets the same empty result as the back icon, then still passes the event to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(6001, new Intent());
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }
}
