/*
 * Lets the user pick a Bluetooth blood pressure device found by a BLE scan and returns the choice
 * to the caller with result code 6002. Scanning starts in initData and restarts on every resume.
 * Each resume also creates a fresh Timer that schedules DeviceSearchTimeoutTask eight seconds
 * later. BleManager is built with this activity's handler, and the adapter lists devices together
 * with the device numbers passed in the DeviceList extra. Back, the hardware back key and a row
 * click all end with result 6002, and only a row click includes a device.
 */
package com.welsaro.user.ui.detection.bloodpressure;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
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

public class BloodPressureDeviceSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ImageView backButton;
    ImageView homeButton;
    public ListView deviceListView;
    /**
     * Static, so the last chosen device outlives this activity instance.
     */
    public static BluetoothDevice selectedDevice;
    BluetoothDeviceAdapter deviceAdapter;
    /**
     * Static and replaced on each initData, so it holds whichever instance of this screen was
     * created last.
     */
    public static BleManager bleManager;
    ProgressDialog progressDialog;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    boolean searching = false;
    /**
     * Shared with the adapter by reference, which makes any change to this list the adapter's
     * data.
     */
    ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
    boolean resumed = false;
    Timer searchTimer = null;
    @SuppressLint("HandlerLeak")
    Handler handler = new DeviceSelectHandler(this);
    ArrayList<String> deviceNames = new ArrayList<>();

    /**
     * Requires searchTimer to be non-null, which afterResume ensures by creating it just before
     * calling this. 8000 ms.
     */
    public void startSearchTimeout() {
        searchTimer.schedule(new DeviceSearchTimeoutTask(this), 1000 * 8);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setContentView(R.layout.activity_detection_ecg_device_select);
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // The wake lock is only created here.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());
        bleManager = new BleManager(this, handler);
        bleManager.enableBluetooth();
        bleManager.startScan();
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

    @Override
    protected void loadData() {

        DialogUtil.showLoadingDialog(this, "正在搜索设备...", false);
        Intent startIntent = getIntent();
        deviceNames = startIntent.getStringArrayListExtra("DeviceList");
        deviceAdapter = new BluetoothDeviceAdapter(this, devices, deviceNames);
        deviceListView.setAdapter(deviceAdapter);
    }

    @Override
    protected void afterRestart() {

    }

    @Override
    protected void afterStart() {

    }

    @Override
    protected void afterResume() {

        setTitle(R.string.select_device);
        // Cancelling the old Timer first stops an earlier timeout from firing after a resume,
        // since a cancelled Timer can't take new tasks.
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        searchTimer = new Timer();
        // Scanning is also started in initData, so the first resume starts it a second time.
        bleManager.startScan();
        startSearchTimeout();
        LogUtil.logError("ECGDeviceSelectActivity", "onResume1");
    }

    @Override
    protected void afterPause() {

    }

    @Override
    protected void afterStop() {

    }

    @Override
    protected void afterDestroy() {

        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }
        resumed = false;
        // Drops any pending handler messages so no queued callback runs against the destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        if (devices != null) {
            devices.clear();
        }
        if (bleManager != null) {
            // Stops the LE scan. Because bleManager is static, it may have been replaced by a
            // newer instance of this screen.
            bleManager.scanLe(false);
            LogUtil.logError("ECGDeviceSelectActivity", "onPause1");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_back:

                // Returns result 6002 with an empty intent, so the caller finds no bundleData and
                // keeps its current state.
                setResult(6002, new Intent());
                finish();
                break;

            case R.id.iv_home:

                finishActivitiesExceptMain();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A null item is ignored, and the screen stays open.
        BluetoothDevice device = (BluetoothDevice) deviceAdapter.getItem(position);
        if (device != null) {
            selectedDevice = device;
            Bundle bundle = new Bundle();
            bundle.putParcelable("device", selectedDevice);
            Intent intent = new Intent();
            intent.putExtra("bundleData", bundle);
            // The device is nested in a Bundle under "bundleData", which is the key
            // BloodPressureDressActivity reads for request code 6002.
            setResult(6002, intent);
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sets the same empty result as the back button, then still lets the base class handle
            // the key.
            setResult(6002, new Intent());
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }
}
