/*
 * Hub for multiparameter monitor detection with three buttons: start a detection, open the record
 * list, or manage devices. The NetCallback methods fill deviceNumbers and set hasBinding from the
 * server's device data. onClick reads hasBinding to choose between starting the wearing guide and
 * offering to bind a device.
 */
package com.welsaro.user.ui.detection.multiparametermonitor;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.ui.myfujia.MyFuJiaDeviceManageActivity;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.wscnydx.ActivityNavigator;

import java.util.ArrayList;

import org.json.JSONObject;

public class MPMainActivity extends BaseActivity implements NetCallback {

	//View相关
	RelativeLayout patternButton;
	RelativeLayout listButton;
	RelativeLayout managementButton;

	//功能相关
	boolean hasBinding = true;//是否绑定了多参设备
	ArrayList<String> deviceNumbers = new ArrayList<>();//多参设备编号
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_detection_mp_main);
	}

	@Override
	public void onRequestSuccess(UrlType type, int code, String message, Object object) {
		// Any server-reported error counts as having no bound device.
		ToastUtil.show(this, message+",您的设备加载错误！");
		hasBinding = false;
	}

	@Override
	public void onRequestError(UrlType type, int status, String msg, Throwable e,
			Object object) {
		ToastUtil.show(this, "网络连接异常,无法进行加载您的设备！");
		hasBinding = false;
	}

	@Override
	public void onRequestStart(UrlType type, Object object) {
		
	}

	@Override
	public void onJsonSuccess(UrlType type, String msg, JSONObject data, Object object) {
		// deviceNumbers is a JSON-style array kept as a string, and more than 5 characters counts
		// as bound. The outer brackets are cut off, the rest is split on commas, and each piece
		// loses its first and last character and is trimmed. For example, ["A1","B2"] gives A1 and
		// B2, while "[]" (2 characters) means not bound.
		deviceNumbers.clear();
		JSONObject result = data.optJSONObject("deviceVO");
		String deviceNumbers2 = result.optString("deviceNumbers");
		
		if (deviceNumbers2.length() > 5) {//有绑定
			//过滤掉字符传最外面的方括号
			deviceNumbers2 = deviceNumbers2.substring(1,
					deviceNumbers2.length());
			deviceNumbers2 = deviceNumbers2.substring(0,
					deviceNumbers2.length() - 1);
			String[] numbers = deviceNumbers2.split(",");
			for (int i = 0; i < numbers.length; i++) {
				String str = numbers[i];
				// 过滤掉字符传外面的“”
				str = str.substring(1, str.length() - 1);
				deviceNumbers.add(str.trim());
			}
			if (deviceNumbers.size() > 0) {// 绑定了设备
				hasBinding = true;
			}
		} else {// 没有绑定
			hasBinding = false;
		}
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {
	}

	@Override
	public void onRequestFinish(UrlType type, Object object) {
		DialogUtil.dismissLoadingDialog();
	}

	@Override
	protected void bindViews() {
		patternButton = (RelativeLayout) findViewById(R.id.rl_mpDetectionPattem);
		listButton = (RelativeLayout) findViewById(R.id.rl_mpDetectionList);
		managementButton = (RelativeLayout) findViewById(R.id.rl_mpDeviceManagement);;
	}

	@Override
	protected void setListeners() {
		patternButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
		managementButton.setOnClickListener(this);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void afterStart() {
	}

	@Override
	protected void afterRestart() {
	}

	@Override
	protected void afterResume() {
		setTitle(R.string.multiparameter_monitor_detection);
	}

	@Override
	protected void afterPause() {
	}

	@Override
	protected void afterStop() {
	}

	@Override
	protected void afterDestroy() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_mpDetectionPattem://检测
			if (hasBinding) {
				// On an older system a toast is shown and neither the guide nor the bind dialog
				// opens.
				if (CommonUtil.isKitKatOrLater()) {
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("DeviceList", deviceNumbers);//获取多参设备号
					ActivityNavigator.startActivity(MPMainActivity.this,
							MPDressActivity.class, bundle, false);
				} else {
					ToastUtil.show(MPMainActivity.this,
							"手机系统版本过低，请升级到4.3以上系统...");
				}
			} else {
				// The choice made in the dialog goes to MPMainBindCallback, which receives this
				// activity.
				DialogUtil.showYesNoDialog(MPMainActivity.this,
						"提示",
						"您当前没有绑定多参,是否进行绑定",
						"去绑定",
						"取消",
						false,
						new MPMainBindCallback(this));
			}
			break;
			
		case R.id.rl_mpDetectionList://历史记录
			ActivityNavigator.startActivity(MPMainActivity.this, MPDetectionRecordActivity.class, null, false);
			break;
			
		case R.id.rl_mpDeviceManagement://设备管理
			ActivityNavigator.startActivity(this, 
					MyFuJiaDeviceManageActivity.class, null, false);
			break;

		default:
			break;
		}
	}
}
