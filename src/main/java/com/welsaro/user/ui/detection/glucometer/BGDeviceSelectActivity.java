/*
 * Lets the user pick a glucometer from a Bluetooth scan and returns it to the calling screen.
 * initData creates a wake lock and a static BleManager wired to BGDeviceSelectHandler, then
 * registers its receiver. Each afterResume starts a scan and schedules an 8-second
 * DeviceSearchTimeoutTask on a new Timer, and afterPause cancels that timer.
 * BluetoothDeviceAdapter displays the devices list, and tapping a row returns the device in a
 * "bundleData" bundle under key "device". afterDestroy drops pending handler messages, stops
 * scanning and unregisters the receiver.
 */
package com.welsaro.user.ui.detection.glucometer;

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

/**
 * 
 * <p>Title: 血糖仪检测选择设备界面</p>
 * <p>Description: 血糖仪仪检测选择设备界面，扫描蓝牙连接设备，并返回选择的设备</p>
 */
public class BGDeviceSelectActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    ImageView backButton;
    ImageView homeButton;
    public ListView deviceList;
    ProgressDialog progressDialog;
    BluetoothDeviceAdapter deviceAdapter;

    private PowerManager pm;
    private PowerManager.WakeLock wakeLock;

    /**
     * Static copy of the last tapped device, set in onItemClick before the result is built.
     */
    public static BluetoothDevice selectedDevice;

    /**
     * 
     * <p>Title: findViews</p>
     * <p>Description: 八秒后执行设备搜索超时任务</p>
     */
    public void findViews() {
        // Requires scanTimer to be non-null. A Timer cancelled in afterPause cannot schedule
        // again, so afterResume creates a fresh one just before calling this.
        scanTimer.schedule(new DeviceSearchTimeoutTask(this), 8000);
    }

    boolean searching = false;

    /* (non-Javadoc)
     * @see com.welsaro.user.base.BaseActivity#initData(android.os.Bundle)
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detection_mp_device_select);
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                this.getClass().getName());
        // The handler field is initialised at construction, before initData runs, so a non-null
        // handler is passed here.
        bleManager = new BleManager(this, handler);
        bleManager.enableBluetooth();
        // Paired with unregisterReceiver in afterDestroy.
        bleManager.registerReceiver();
    }

    /* (non-Javadoc)
     * @see com.welsaro.user.base.BaseActivity#onBundleReceived(android.os.Bundle)
     */
    @Override
    public void onBundleReceived(Bundle params) {

    }

    /* (non-Javadoc)
     * @see com.welsaro.user.base.BaseActivity#bindViews()
     */
    @Override
    protected void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        homeButton = (ImageView) findViewById(R.id.iv_home);
        deviceList = (ListView) findViewById(R.id.lv_MPSDevices);
    }

    /* (non-Javadoc)
     * @see com.welsaro.user.base.BaseActivity#setListeners()
     */
    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        deviceList.setOnItemClickListener(this);
    }

    /* (non-Javadoc)
     * <p>Title: loadData</p>
     * <p>Description: 加载数据，启动弹出框</p> 
     * @see com.welsaro.user.base.BaseActivity#loadData()
     */
    @Override
    protected void loadData() {
        DialogUtil.showLoadingDialog(this, "正在搜索设备...", false);
        // Replaces the default list with the caller's "DeviceList" extra.
        deviceNames = this.getIntent().getStringArrayListExtra("DeviceList");

        // The adapter gets the same devices list instance this activity keeps.
        deviceAdapter = new BluetoothDeviceAdapter(this, devices, deviceNames);
        deviceList.setAdapter(deviceAdapter);
    }

    /* (non-Javadoc)
     * @see com.welsaro.user.base.BaseActivity#afterRestart()
     */
    @Override
    protected void afterRestart() {

    }

    /* (non-Javadoc)
     * @see com.welsaro.user.base.BaseActivity#afterStart()
     */
    @Override
    protected void afterStart() {

    }

    /* (non-Javadoc)
     * <p>Title: afterResume</p>
     * <p>Description: 开始扫描蓝牙设备并启动超时计时</p> 
     * @see com.welsaro.user.base.BaseActivity#afterResume()
     */
    @Override
    protected void afterResume() {
        setTitle(R.string.select_device);
        scanTimer = new Timer();
        bleManager.startScan();
        findViews();
        LogUtil.logError("ECGDeviceSelectActivity", "onResume1");
    }

    /* (non-Javadoc)
     * @see com.welsaro.user.base.BaseActivity#afterPause()
     */
    @Override
    protected void afterPause() {
        // Stops the timeout from firing while the screen is in the background.
        if (scanTimer != null) {
            scanTimer.cancel();
        }
    }

    /* (non-Javadoc)
     * @see com.welsaro.user.base.BaseActivity#afterStop()
     */
    @Override
    protected void afterStop() {

    }

    /* (non-Javadoc)
     * <p>Title: afterDestroy</p>
     * <p>Description: 丢弃消息、取消计时器并停止蓝牙扫描</p> 
     * @see com.welsaro.user.base.BaseActivity#afterDestroy()
     */
    @Override
    protected void afterDestroy() {
        // A null token removes every pending message and runnable for this handler, so none run
        // after destruction.
        handler.removeCallbacksAndMessages(null);

        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
        scanning = false;
        // Stops the active LE scan before the receiver is unregistered.
        bleManager.scanLe(false);
        bleManager.unregisterReceiver();
        handler.removeCallbacksAndMessages(null);
    }

    /* (non-Javadoc)
     * <p>Title: onClick</p>
     * <p>Description: 监听backButton，回退上一界面 </p> 
     * @param view
     * @see com.welsaro.user.base.BaseActivity#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Returns an intent without "bundleData", so BGDressActivity leaves its device
                // state unchanged.
                setResult(6004, new Intent());
                finish();
                break;
            case R.id.iv_home:
                finishActivitiesExceptMain();
                break;
        }
    }

    /**
     * <p>Title: onItemClick</p>
     * <p>Description: 返回选中的扫描设备</p> 
     * @param parent 
     * @param view
     * @param position
     * @param id 
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item leaves the screen open and returns nothing.
        BluetoothDevice device2 = (BluetoothDevice) deviceAdapter.getItem(position);
        if (device2 != null) {
            BGDeviceSelectActivity.selectedDevice = device2;
            Bundle bundle = new Bundle();
            bundle.putParcelable("device", selectedDevice);
            Intent resultIntent = new Intent();
            // The outer key "bundleData" and inner key "device" match what
            // BGDressActivity.onActivityResult reads.
            resultIntent.putExtra("bundleData", bundle);
            // The caller switches only on its request code, so this result code is not checked
            // there.
            setResult(6004, resultIntent);
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns an empty intent and still lets the base class handle the key.
            setResult(6002, new Intent());
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
    ArrayList<String> deviceNames = new ArrayList<String>();
    boolean scanning = false;
    public static BleManager bleManager;
    /**
     * Replaced on every resume; see findViews.
     */
    Timer scanTimer = null;


    /**
     * 处理蓝牙扫描结果
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new BGDeviceSelectHandler(this);

}
