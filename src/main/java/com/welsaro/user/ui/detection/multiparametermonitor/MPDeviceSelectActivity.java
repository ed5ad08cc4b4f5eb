/*
 * Scans for Bluetooth LE devices and returns the one the user picks to the calling activity.
 * initData builds the scanner with this activity's handler, turns Bluetooth on and starts a scan;
 * every resume starts a scan again and an 8-second timer task. Tapping a device stores it in the
 * static selectedDevice and returns it under "bundleData" with result 6004. The back button also
 * returns 6004, but with no data, while the hardware back key returns 6002. afterDestroy stops the
 * timer and the scan and drops the handler's pending messages.
 */
package com.welsaro.user.ui.detection.multiparametermonitor;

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

public class MPDeviceSelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Static, so the last picked device stays reachable from other classes after this activity
	 * finishes.
	 */
	public static BluetoothDevice selectedDevice = null;// 当前选择的设备
	/**
	 * Static; replaced by a new instance in each initData and used again by afterResume and
	 * afterDestroy.
	 */
	public static BleManager bluetoothManager = null;// 蓝牙对象

	// View相关
	ImageView backButton;// 返回按钮
	ImageView homeButton;// 首页

	public ListView deviceList;
	ProgressDialog progressDialog;// 等待视图

	// 背景等待相关
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;// 阻止机器进入睡眠

	BluetoothDeviceAdapter deviceAdapter;
	boolean scanning = false;// 是否正在扫描
	ArrayList<BluetoothDevice> foundDevices = new ArrayList<>();
	boolean searching = false;
	Timer scanTimer = null;

	/**
	 * Given to the scanner in initData; its pending messages are removed in afterDestroy.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new MPDeviceSelectHandler(this);

	/**
	 * Replaced in loadData by the "DeviceList" extra and passed to the adapter together with
	 * foundDevices.
	 */
	ArrayList<String> deviceNames = new ArrayList<>();// 用户绑定的设备名称

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_detection_mp_device_select);

		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
				getClass().getName());

		// The scanner gets handler, whose pending messages afterDestroy discards.
		bluetoothManager = new BleManager(this, handler);
		// Bluetooth is enabled before the first scan is started; afterResume starts the scan again
		// on each resume.
		bluetoothManager.enableBluetooth();
		bluetoothManager.startScan();
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {
	}

	/**
	 * 8秒后执行扫描定时任务
	 */
	public void findViews() {
		// The earlier timer is cancelled first, so repeated resumes leave at most one scan task
		// waiting.
		if (scanTimer != null) {
			scanTimer.cancel();
		}
		scanTimer = new Timer();
		scanTimer.schedule(new MPDeviceSelectScanTask(this), 8000);
	}

	@Override
	protected void bindViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		homeButton = (ImageView) findViewById(R.id.iv_home);
		deviceList = (ListView) findViewById(R.id.lv_MPSDevices);
	}

	@Override
	protected void setListeners() {
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		deviceList.setOnItemClickListener(this);
	}

	@Override
	protected void loadData() {
		DialogUtil.showLoadingDialog(this, "正在搜索设备...", false);// 搜索设备
		
		deviceNames = getIntent().getStringArrayListExtra("DeviceList");// 获取设备列表
		deviceAdapter = new BluetoothDeviceAdapter(this, foundDevices, deviceNames);
		deviceList.setAdapter(deviceAdapter);
	}

	@Override
	protected void afterStart() {
	}

	@Override
	protected void afterRestart() {
	}

	@Override
	protected void afterResume() {
		setTitle(R.string.select_device);
		
		bluetoothManager.startScan();
		findViews();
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
		// Messages are removed both before and after the scan is stopped, so messages posted while
		// scanLe(false) runs are dropped too.
		handler.removeCallbacksAndMessages(null);
		if (scanTimer != null) {
			scanTimer.cancel();
			scanTimer = null;
		}
		searching = false;
		bluetoothManager.scanLe(false);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			// Result 6004 with an empty Intent has no "bundleData", so MPDressActivity leaves its
			// chosen device unchanged.
			setResult(6004, new Intent());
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
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// A null item does nothing, so the activity stays open.
		BluetoothDevice item = (BluetoothDevice) deviceAdapter.getItem(pos);
		if (item != null) {
			selectedDevice = item;

			Bundle bundle = new Bundle();
			bundle.putParcelable("device", selectedDevice);

			Intent intent = new Intent();
			intent.putExtra("bundleData", bundle);

			setResult(6004, intent);
			finish();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The result is set and the activity finished before super.onKeyUp runs.
			setResult(6002, new Intent());
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
}
