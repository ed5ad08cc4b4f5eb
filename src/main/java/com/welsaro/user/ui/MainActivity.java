/*
 * Home screen that greets the current user, shows the date, opens feature screens from taps and
 * from notification intents, marks unread items with red-dot images, and reports the device
 * location to the server. loadData starts network location updates when a logged-in user exists
 * and registers redDotReceiver for four chat actions. afterDestroy unregisters that receiver and
 * tears down the location manager. Each successful location fix flows from
 * onLocationChanged(AMapLocation) into uploadLocation, whose reply returns to the NetCallback
 * methods here. afterStart recomputes the dots from stored hint lists, while the receiver, built
 * with this activity, handles live broadcasts.
 */
package com.welsaro.user.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.enums.NotifUIType;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.ui.customerservice.CustomerServiceMainActivity;
import com.welsaro.user.ui.detection.DetectionMainActivity;
import com.welsaro.user.ui.detection.ecg.ECGDiagnoseRecordActivity;
import com.welsaro.user.ui.healthmanage.HealthManageListUI;
import com.welsaro.user.ui.information.InformationActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaMainActivity;
import com.welsaro.user.ui.reminder.ReminderMainUI;
import com.welsaro.user.ui.remoteclinics.RemoteClinicMainActivity;
import com.welsaro.user.ui.remoteclinics.textclinic.RemoteClinicTextRecordActivity;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteclinicVideoRecordActivity;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.uitl.hint.EcgOnceDetectionHint;
import com.welsaro.user.uitl.hint.TextHintMessage;
import com.welsaro.user.uitl.hint.VoiceHintMessage;
import com.welsaro.user.view.imageviewforwinds.WinImageView;
import com.wscnydx.ActivityNavigator;
import com.welsaro.user.view.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements AMapLocationListener,
		NetCallback {

	/**
	 * Non-null only while location updates are requested. afterDestroy removes the updates,
	 * destroys the manager and sets this field back to null.
	 */
	private LocationManagerProxy locationManager;

	private TextView userNameView, dateView;
	LinearLayout mainOneLayout, detectionLayout, remoteClinicLayout,
			healthManageLayout, syspadToolLayout, informationLayout,
			serviceLayout, mainTwoLayout;
	ImageView myFuJiaIcon;
	WinImageView detectionView;
	WinImageView remoteClinicView;
	WinImageView healthManageView;
	WinImageView syspadToolView;
	WinImageView informationView;
	WinImageView serviceView;
	ImageView detectionRedDot, remoteRedDot, healthRedDot;
	/**
	 * Filled from the display metrics in initData. bindViews reads screenWidth to choose a layout,
	 * and that value stays 0 until initData has filled it.
	 */
	int screenWidth = 0, screenHeight = 0;
	float screenDensity = 0;
	int screenDensityDpi = 0;
	/**
	 * Epoch milliseconds of the last back press that showed the exit hint; 0 means no press has
	 * been hinted yet.
	 */
	long lastBackPressTime = 0;

	/**
	 * Swaps both the large tile image and the small dot image. The text and video actions share
	 * the remote-clinic images, the ECG action drives the detection images, and any other action,
	 * including the login-distance one, changes nothing. healthRedDot is not touched here.
	 */
	void updateRedDot(String action, boolean isRed) {
		if ("com.welsaro.user.chat.action_red_text_listener".equals(action)
				|| "com.welsaro.user.chat.action_red_video_listener".equals(action)) {
			if (isRed) {
				remoteRedDot.setImageResource(R.drawable.main_remote_clinics_icon_red_small);
				remoteClinicView
						.setImageResource(R.drawable.main_remote_clinics_icon_red);
			} else {
				remoteRedDot
						.setImageResource(R.drawable.main_remote_clinics_icon);
				remoteClinicView
						.setImageResource(R.drawable.main_remote_clinics);
			}
		} else if ("com.welsaro.user.chat.action_red_ecg_listener".equals(action)) {
			if (isRed) {
				detectionView.setImageResource(R.drawable.main_detection_icon_red);
				detectionRedDot
						.setImageResource(R.drawable.main_detection_icon_red_small);
			} else {
				detectionView
						.setImageResource(R.drawable.main_detection);
				detectionRedDot
						.setImageResource(R.drawable.main_detection_icon);
			}
		}
	}

	/**
	 * Created together with this activity, registered in loadData and unregistered in
	 * afterDestroy, so those two calls must stay paired.
	 */
	private BroadcastReceiver redDotReceiver = new MainActionReceiver(this);

	/**
	 * Listens for the three red-dot actions plus a login-distance action. The filter object is
	 * named intent but is only an IntentFilter.
	 */
	public void registerRedDotReceiver() {
		IntentFilter intent = new IntentFilter();
		intent.addAction("com.welsaro.user.chat.action_red_ecg_listener");
		intent.addAction("com.welsaro.user.chat.action_red_text_listener");
		intent.addAction("com.welsaro.user.chat.action_red_video_listener");
		intent.addAction("com.welsaro.user.chat.action_login_distance_listener");
		registerReceiver(redDotReceiver, intent);
	}

	/**
	 * Sends every value as a string. Longitude goes to eastLongitude and latitude to
	 * northernLatitude, so callers must pass longitude first, as onLocationChanged does.
	 */
	public void uploadLocation(int userId, String easInlongitude,
			String northernlatitude, String siteInfo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId + "");
		params.put("eastLongitude", easInlongitude);
		params.put("northernLatitude", northernlatitude);
		params.put("siteInfo", siteInfo);
		ServerRequest.postJson(params, UrlType.user_Location, this, null);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main_three);
		finishActivitiesExceptMain();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		screenDensity = displayMetrics.density;
		screenDensityDpi = displayMetrics.densityDpi;
	}

	@Override
	public void onRequestStart(UrlType url, Object obj) {
	}

	/**
	 * Shows the server message followed by the result code in brackets; for example, message ok
	 * with code 200 shows ok【200】.
	 */
	@Override
	public void onRequestSuccess(UrlType url, int resultCode, String message,
			Object obj) {
		ToastUtil.show(this, message + "【" + resultCode + "】");
	}

	@Override
	public void onRequestError(UrlType url, int resultCode, String message,
			Throwable t, Object obj) {
		// Any failure, including a failed location upload, shows this fixed toast regardless of
		// the result code.
		ToastUtil.show(this, "网络连接异常,无法正常进行数据交互和数据保存");
	}

	@Override
	public void onRequestFinish(UrlType url, Object obj) {
	}

	/**
	 * A JSON reply from the location upload is only logged; nothing on screen changes.
	 */
	@Override
	public void onJsonSuccess(UrlType url, String message, JSONObject result,
			Object obj) {
		LogUtil.logError("地址上传成功", "定位成功了");
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {
	}

	@Override
	protected void bindViews() {
		mainOneLayout = (LinearLayout) findViewById(R.id.ll_mainOne);
		mainTwoLayout = (LinearLayout) findViewById(R.id.ll_mainTwo);
		userNameView = (TextView) findViewById(R.id.tv_mianUserName);
		dateView = (TextView) findViewById(R.id.tv_mianTime);// 显示日期
		myFuJiaIcon = (ImageView) findViewById(R.id.iv_mainMyFuJia);

		detectionView = (WinImageView) findViewById(R.id.wiv_mianDetction);
		healthManageView = (WinImageView) findViewById(R.id.wiv_mianHealthManage);
		remoteClinicView = (WinImageView) findViewById(R.id.wiv_mianRemoteClinic);
		informationView = (WinImageView) findViewById(R.id.wiv_mianInformation);
		syspadToolView = (WinImageView) findViewById(R.id.wiv_mianSyspadTool);
		serviceView = (WinImageView) findViewById(R.id.wiv_mianService);

		detectionLayout = (LinearLayout) findViewById(R.id.ll_mianDetction);
		remoteClinicLayout = (LinearLayout) findViewById(R.id.ll_mianRemoteClinic);
		healthManageLayout = (LinearLayout) findViewById(R.id.ll_mianHealthManage);
		syspadToolLayout = (LinearLayout) findViewById(R.id.ll_mianSyspadTool);
		informationLayout = (LinearLayout) findViewById(R.id.ll_mianInformation);
		serviceLayout = (LinearLayout) findViewById(R.id.ll_mianService);

		detectionRedDot = (ImageView) findViewById(R.id.amt_red_detection);
		remoteRedDot = (ImageView) findViewById(R.id.amt_red_remote);
		healthRedDot = (ImageView) findViewById(R.id.amt_red_health);

		// Screens wider than 1080 pixels show the first layout, and all others show the second.
		// For example, a width of exactly 1080 gets the second layout and 1440 gets the first.
		if (screenWidth > 1080) {
			mainOneLayout.setVisibility(View.VISIBLE);
			mainTwoLayout.setVisibility(View.GONE);
		} else {
			mainOneLayout.setVisibility(View.GONE);
			mainTwoLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setListeners() {
		// Both the layout containers and the image tiles are clickable, which is why onClick maps
		// two ids to each feature.
		ActivityNavigator.setClickListeners(this, detectionLayout, remoteClinicLayout,
				healthManageLayout, syspadToolLayout, informationLayout,
				serviceLayout, myFuJiaIcon, healthManageView, detectionView,
				remoteClinicView, syspadToolView, informationView, serviceView);
	}

	@Override
	protected void loadData() {
		// Location is requested only when there is a current user whose id is not -1 and whose
		// real name is not the empty string.
		if (null != MyApplication.currentUser
				&& MyApplication.currentUser.getUserId() != -1
				&& !"".equals(MyApplication.currentUser.getTrueName())) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.setGpsEnable(false);
			// Uses the network ("lbs") provider with GPS disabled, an interval of 5*60*1000 =
			// 300000 ms (five minutes) and 15 as the distance argument.
			locationManager.requestLocationData("lbs", 5*60*1000, 15, this);
		}
		// Registered whether or not location started, which matches the unregister in afterDestroy
		// that runs without any condition.
		registerRedDotReceiver();
	}

	@Override
	protected void afterRestart() {
	}

	@Override
	protected void afterStart() {
		// The remote-clinic dot turns red when either text or voice hint ids remain. The detection
		// dot turns red when any once-only ECG hint id remains. Both are reset to normal when
		// their lists are empty.
		List<Integer> idList = TextHintMessage.getIdList(this);
		List<Integer> voiceList = VoiceHintMessage.getIdList(this);
		List<Integer> ecgList = EcgOnceDetectionHint.getOnceIds(this);
		if (idList.isEmpty() && voiceList.isEmpty()) {
			updateRedDot("com.welsaro.user.chat.action_red_text_listener", false);
		} else {
			updateRedDot("com.welsaro.user.chat.action_red_text_listener", true);
		}
		if (ecgList.isEmpty()) {
			updateRedDot("com.welsaro.user.chat.action_red_ecg_listener", false);
		} else {
			updateRedDot("com.welsaro.user.chat.action_red_ecg_listener", true);
		}
	}

	@Override
	protected void afterResume() {
		// The greeting adds 先生 or 女士 according to the sex field, and any other value gets the name
		// alone. With no current user, the login screen opens instead.
		if (null != MyApplication.currentUser) {
			Date date = new Date();
			String time = CommonUtil.formatWeekday(date);
			if ("男".equals(MyApplication.currentUser.getSex())) {
				userNameView.setText("您好," + MyApplication.currentUser.getTrueName()
						+ "先生");
			} else if ("女".equals(MyApplication.currentUser.getSex())) {
				userNameView.setText("您好," + MyApplication.currentUser.getTrueName()
						+ "女士");
			} else {
				userNameView.setText("您好," + MyApplication.currentUser.getTrueName());
			}
			dateView.setText("今天是：" + time);
		} else {
			ActivityNavigator.startActivity(this, LoginActivity.class, null, true);
		}
	}

	@Override
	protected void afterPause() {
	}

	@Override
	protected void afterStop() {

	}

	@Override
	protected void afterDestroy() {
		// The receiver is unregistered first; location updates are removed before the manager is
		// destroyed, and the null check skips this teardown when location was never started.
		unregisterReceiver(redDotReceiver);
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
			locationManager = null;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_mainMyFuJia:
			ActivityNavigator.startActivity(this, MyFuJiaMainActivity.class, null,
					false);
			break;
		case R.id.ll_mianDetction:
		case R.id.wiv_mianDetction:// 监测
			ActivityNavigator.startActivity(this, DetectionMainActivity.class, null,
					false);
			break;
		case R.id.ll_mianRemoteClinic:
		case R.id.wiv_mianRemoteClinic:// 远程医疗
			ActivityNavigator.startActivity(this, RemoteClinicMainActivity.class,
					null, false);
			break;
		case R.id.ll_mianHealthManage:
		case R.id.wiv_mianHealthManage:// 健康管理
			ActivityNavigator.startActivity(this, HealthManageListUI.class, null,
					false);
			break;
		case R.id.ll_mianSyspadTool:
		case R.id.wiv_mianSyspadTool:// 系统工具
			ActivityNavigator.startActivity(this, ReminderMainUI.class, null, false);
			break;
		case R.id.ll_mianInformation:
		case R.id.wiv_mianInformation:// 健康咨询
			ActivityNavigator.startActivity(this, InformationActivity.class, null,
					false);
			break;
		case R.id.ll_mianService:
		case R.id.wiv_mianService:// 客户服务
			ActivityNavigator.startActivity(this,
					CustomerServiceMainActivity.class, null, false);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The first back press, or one more than 2000 ms after the last hinted press, shows the
		// hint and consumes the key. A second press within 2000 ms falls through to the default
		// handling. For example, presses at 10000 and 11500 ms: the first is hinted, and the
		// second (1500 ms later) passes on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastBackPressTime > 2000) {
				ToastUtil.showLong(MainActivity.this, "再按一次退出");
				lastBackPressTime = currentTime;
				finishActivitiesExceptMain();
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderEnabled(String s) {
	}

	@Override
	public void onProviderDisabled(String s) {
	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Uploads only when the fix reports error code 0. The boxed latitude and longitude become
		// strings through concatenation, and the address text is sent as siteInfo.
		if (null != amapLocation
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();
			String desc = amapLocation.getAddress();
			uploadLocation(MyApplication.currentUser.getUserId(), geoLng + "",
					geoLat + "", desc);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			// The extra defaults to -1 when absent. Each recognized id opens its matching list
			// screen, and both health list types open HealthManageListUI.
			int uiType = intent.getIntExtra("NotifUIType", -1);
			if (uiType == NotifUIType.UI_ECG_LIST.getId()) {
				ActivityNavigator.startActivity(this,
						ECGDiagnoseRecordActivity.class, null, false);
			} else if (uiType == NotifUIType.UI_CHAT_TEXT_LIST.getId()) {
				ActivityNavigator.startActivity(this,
						RemoteClinicTextRecordActivity.class, null, false);
			} else if (uiType == NotifUIType.UI_CHAT_VIDEO_LIST.getId()) {
				ActivityNavigator.startActivity(this,
						RemoteclinicVideoRecordActivity.class, null, false);
			} else if (uiType == NotifUIType.UI_HEALTH_LIST.getId()) {
				ActivityNavigator.startActivity(this,
						HealthManageListUI.class, null, false);
			} else if (uiType == NotifUIType.UI_HEALTH_CHAT_LIST.getId()) {
				ActivityNavigator.startActivity(this, HealthManageListUI.class,
						null, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
