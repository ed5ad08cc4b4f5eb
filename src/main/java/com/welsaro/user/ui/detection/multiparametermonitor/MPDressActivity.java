/*
 * Shows an animated guide to wearing the monitor with a single action button that changes meaning.
 * While no usable device is chosen, the button opens MPDeviceSelectActivity for result 6004 and
 * passes it the bound device names. onActivityResult checks the returned device and sets
 * deviceReady, so the next click starts MPDetectionActivity with that device instead.
 */
package com.welsaro.user.ui.detection.multiparametermonitor;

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

public class MPDressActivity extends BaseActivity {

	private GifMovieView gifView;
	private TextView doButton;

	private BluetoothDevice device;//蓝牙设备
	/**
	 * Becomes true only when onActivityResult receives a device whose name is non-null and
	 * non-empty.
	 */
	private boolean deviceReady = false;
	ArrayList<String> deviceNames = new ArrayList<>();//用户绑定的设备名称
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_detection_mp_device_dress);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {
	}

	@Override
	protected void bindViews() {
		gifView = (GifMovieView) findViewById(R.id.gif_mpDemonstration);
		doButton = (TextView) findViewById(R.id.tv_mpddDo);
	}

	@Override
	protected void setListeners() {
		doButton.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		// Requires the launching Intent to carry extras with a "DeviceList" string list, which
		// MPMainActivity supplies.
		deviceNames = getIntent().getExtras().getStringArrayList("DeviceList");//获取设备列表
		gifView.setMovieResource(R.drawable.mp_dress);
	}

	@Override
	protected void afterStart() {
	}

	@Override
	protected void afterRestart() {
	}

	@Override
	protected void afterResume() {
		setTitle(R.string.detection_pattern);
	}

	@Override
	protected void afterPause() {
		// The animation is cleared both on pause and on destroy.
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
		// Only request code 6004 is handled and the result code is not checked. A null Intent or
		// one without "bundleData", such as the selector's back-button result, leaves device and
		// deviceReady as they were.
		switch (requestCode) {
		case 6004:
			Bundle bundleData = data == null ? null : data.getBundleExtra("bundleData");
			if (bundleData != null) {
				device = bundleData.getParcelable("device");
				if (device == null || device.getName() == null
						|| "".equals(device.getName())) {
					DialogUtil.showHintDialog(MPDressActivity.this, "连接提示",
							"设备获取失败,请重新选择设备");
					deviceReady = false;
					doButton.setText(R.string.select_device_again);
				} else {
					deviceReady = true;
					doButton.setText(R.string.go_detection);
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
		case R.id.tv_mpddDo://选择设备，或开始检测
			// Without a ready device, the click opens the selector again instead of starting
			// detection.
			if (deviceReady) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("device", device);
				ActivityNavigator.startActivity(this,
						MPDetectionActivity.class,
						bundle,
						false);
			} else {
				Intent intent = new Intent();
				intent.setClass(this, MPDeviceSelectActivity.class);
				intent.putStringArrayListExtra("DeviceList", deviceNames);
				startActivityForResult(intent, 6004);
			}
			break;

		default:
			break;
		}
	}
}
