/*
 * Entry screen for ECG detection, whose five buttons lead to a single test, a long-term test,
 * detection records, diagnosis records and device management. Each resume requests the user's
 * devices of type "1". onJsonSuccess fills deviceNumbers and hasBoundDevice, which both test
 * buttons check before starting ECGDeviceDressActivity, and either failure callback sets the flag
 * back to false. Each start shows the red dot only when EcgOnceDetectionHint holds ids, and the
 * loading dialog opened in loadData is closed by onRequestFinish.
 */
package com.welsaro.user.ui.detection.ecg;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.ui.myfujia.MyFuJiaDeviceManageActivity;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.hint.EcgOnceDetectionHint;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.wscnydx.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 心电检测页面
 * 
 */
public class ECGMainActivity extends BaseActivity implements ActionCallback, NetCallback
{

	//五大按钮
	RelativeLayout onceButton, longButton, recordListButton, clinicListButton, deviceManageButton;

	/**
	 * Visible only while EcgOnceDetectionHint returns a non-empty id list.
	 */
	private ImageView redDot;//单次心电提醒点
	// 是否绑定设备
	boolean hasBoundDevice = false;
	/**
	 * Device numbers from the last successful reply. The single test uses the first one as its
	 * address.
	 */
	ArrayList<String> deviceNumbers = new ArrayList<String>();

	@Override
	public void onSelect(BluetoothDevice device)
	{


	}

	@Override
	public void onConfirm()
	{


	}

	/**
	 * 设置布局
	 */
	@Override
	protected void initData(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_detection_ecg_main);
	}

	/**
	 * 请求返回错误时的处理
	 */
	@Override
	public void onRequestSuccess(UrlType urlType, int response_code, String response_message, Object extra)
	{
		// A server error counts as having no device, so the test buttons then ask the user to bind
		// one.
		ToastUtil.show(this, response_message + ",您的设备加载错误！");
		hasBoundDevice = false;

	}

	/**
	 * 网络链接失败时的处理
	 */
	@Override
	public void onRequestError(UrlType urlType, int code, String status, Throwable arg2, Object extra)
	{
		ToastUtil.show(this, "网络连接异常,无法进行加载您的设备！");
		hasBoundDevice = false;
	}

	@Override
	public void onRequestStart(UrlType urlType, Object extra)
	{


	}

	/**
	 * 请求成功的回调
	 */
	@Override
	public void onJsonSuccess(UrlType urlType, String code, final JSONObject response, Object extra)
	{
		// 加载完设备列表后
		//===========检测此用户是否绑定有设备==================
		JSONObject deviceVo = response.optJSONObject("deviceVO");
		// A missing or empty deviceNumbers array leaves the list empty and the flag false.
		JSONArray jsonArr = deviceVo.optJSONArray("deviceNumbers");
		deviceNumbers.clear();
		if (jsonArr == null || jsonArr.length() == 0)
		{
			hasBoundDevice = false;
		} else
		{
			for (int i = 0; i < jsonArr.length(); i++)
			{
				String number = "";
				try
				{
					// If reading an element fails, an empty string is added in its place, so it
					// still counts as a bound device.
					number = jsonArr.getString(i);
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				deviceNumbers.add(number);
			}
			if (deviceNumbers.size() > 0)
			{
				hasBoundDevice = true;
			}
		}
		//=====================================================


	}

	@Override
	public void onSelect(String status)
	{


	}

	@Override
	public void onCancel()
	{


	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState)
	{


	}

	/**
	 * 关闭加载框
	 */
	@Override
	public void onRequestFinish(UrlType urlType, Object extra)
	{

		// Closes the dialog opened in loadData once the device request is done.
		DialogUtil.dismissLoadingDialog();
	}

	/**
	 * 所有视图申明和获取，都放在这里
	 */
	@Override
	protected void bindViews()
	{
		onceButton = (RelativeLayout) findViewById(R.id.rl_ecgmOnce);
		longButton = (RelativeLayout) findViewById(R.id.rl_ecgmLong);
		recordListButton = (RelativeLayout) findViewById(R.id.rl_ecgDectionList);
		clinicListButton = (RelativeLayout) findViewById(R.id.rl_ecgClinicList);
		deviceManageButton = (RelativeLayout) findViewById(R.id.rl_ecgmDeviceManagement);
		redDot = (ImageView) findViewById(R.id.adem_red);
	}

	/**
	 * 加载用户绑定的指定类型设备，在请求成功回调中为 hasBoundDevice 赋值
	 */
	public void loadDeviceList(String type)
	{
		// 通过服务器加载设备
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", "" + MyApplication.currentUser.getUserId());
		params.put("deviceType", type);
		// The reply is not checked by URL type in onJsonSuccess, because this is the only request
		// this screen sends.
		ServerRequest.postJson(params, UrlType.other_getUserTypeDevice, this, null);
	}

	/**
	 * 监听器在此处进行初始化
	 */
	@Override
	protected void setListeners()
	{
		onceButton.setOnClickListener(this);
		longButton.setOnClickListener(this);
		recordListButton.setOnClickListener(this);
		clinicListButton.setOnClickListener(this);
		deviceManageButton.setOnClickListener(this);
	}

	/**
	 * 显示设备加载框
	 */
	@Override
	protected void loadData()
	{
		// The request itself goes out from afterResume; onRequestFinish closes this dialog when the
		// request finishes.
		DialogUtil.showLoadingDialog(this, "正在加载您的心电设备,请稍等...", false);
	}

	@Override
	protected void afterRestart()
	{


	}

	/**
	 * 有需要提示的单次记录时显示提醒点
	 */
	@Override
	protected void afterStart()
	{

		// Checked again on every start, so the dot follows the current hint ids.
		if (EcgOnceDetectionHint.getOnceIds(this).isEmpty())
		{
			redDot.setVisibility(View.GONE);
		} else
		{
			redDot.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 设置标题并加载设备
	 */
	@Override
	protected void afterResume()
	{
		setTitle(R.string.ecg_detection);
		// Runs on every resume, so coming back from device management reads the bindings again.
		loadDeviceList("1");
	}

	@Override
	protected void afterPause()
	{


	}

	@Override
	protected void afterStop()
	{


	}

	@Override
	protected void afterDestroy()
	{


	}

	/**
	 * 页面按钮点击事件
	 */
	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		switch (view.getId())
		{
			// 单次
			case R.id.rl_ecgmOnce:
				//点击之前先检测是否已绑定设备
				if (hasBoundDevice)
				{
					if(CommonUtil.isKitKatOrLater())
					{
						Bundle bundle = new Bundle();
						bundle.putString("ecgType", "Once");
						// The single test gets the first device as its address plus the full list.
						// The long-term test below gets only the list.
						bundle.putString("address", deviceNumbers.get(0));
						bundle.putStringArrayList("DeviceList", deviceNumbers);
						ActivityNavigator.startActivity(this, ECGDeviceDressActivity.class, bundle, false);
					}else
					{
						ToastUtil.show(this,"手机系统版本过低，请升级到4.3以上系统...");
					}
				} else
				{
					// When no device is bound, the same binding prompt is shown, with
					// ECGMainNoDeviceCallback handling the answer.
					DialogUtil.showYesNoDialog(this, "提示", "您当前没有绑定的心电记录仪,是否进行绑定", "去绑定", "取消", false, new ECGMainNoDeviceCallback(this));
				}
				break;
			// 长期
			case R.id.rl_ecgmLong:

				if (hasBoundDevice)
				{
					if(CommonUtil.isKitKatOrLater())
					{
						Bundle bundle = new Bundle();
						bundle.putString("ecgType", "Month");
						bundle.putStringArrayList("DeviceList", deviceNumbers);
						ActivityNavigator.startActivity(this, ECGDeviceDressActivity.class, bundle, false);
					}else
					{
						ToastUtil.show(this,"手机系统版本过低，请升级到4.3以上系统...");
					}
				} else
				{
					// The long-term button uses ECGMainBindCallback for the same prompt.
					DialogUtil
							.showYesNoDialog(this, "提示", "您当前没有绑定的心电记录仪,是否进行绑定", "去绑定", "取消", false, new ECGMainBindCallback(this));
				}
				break;
			// 检测记录
			case R.id.rl_ecgDectionList:
				ActivityNavigator.startActivity(this, ECGDetectionRecordActivity.class, null, false);
				break;
			// 诊断记录
			case R.id.rl_ecgClinicList:
				ActivityNavigator.startActivity(this, ECGDiagnoseRecordActivity.class, null, false);
				break;
			// 设备管理
			case R.id.rl_ecgmDeviceManagement:
				// Opens device management, and returning from it reloads the devices through
				// afterResume.
				ActivityNavigator.startActivity(this, MyFuJiaDeviceManageActivity.class, null, false);
				break;
			default:
				break;
		}
	}
}
