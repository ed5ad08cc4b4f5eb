/*
 * Charges one video clinic visit and moves on to the success screen. loadData reads the reminder
 * time and record id from the extras. The pay button opens a yes/no dialog whose confirm path
 * calls requestPay. A pay reply with JSON schedules a local alarm when a reminder time was given,
 * then opens the success screen with the remaining count. Return code 100503 offers a top-up
 * dialog instead.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.speedtools.alarmModel.AlarmRepository;
import com.welsaro.user.ui.remoteclinics.RemoteClinicMainActivity;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.wscnydx.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 远程门诊->视频门诊提交门诊费用
public class RemoteClinicVideoPayActivity extends BaseActivity implements
		ActionCallback, NetCallback
{

	private TextView					typeText;												// 门诊类型
	private TextView					payCountText;											// 消费次数
	private TextView					payButton;												// 消费按钮

	/**
	 * Taken from the extras in loadData (-1 when absent) and sent as recordId.
	 */
	private int voideRecordId							= -1;							// 视频门诊记录id

	/**
	 * Null means no alarm is scheduled after payment.
	 */
	private Long reminderTime							= null;									// 设置语音提醒时间

	/**
	 * Remaining visits taken from the pay reply and passed to the success screen.
	 */
	private int							productNumber					= 0;					// 视频剩余次数
	@Override
	protected void initData(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_remoteclinic_pay);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState)
	{

	}

	@Override
	protected void bindViews()
	{
		this.typeText = (TextView) this.findViewById(R.id.tv_rcpType);
		this.payCountText = (TextView) this
				.findViewById(R.id.tv_rcpPayCount);
		this.payButton = (TextView) this
				.findViewById(R.id.tv_rcpPaydDo);

		// Fixed labels: the type is video and the count is 1, matching the single visit the
		// confirm dialog deducts.
		this.typeText.setText("视频");
		this.payCountText.setText("1");
	}

	@Override
	protected void setListeners()
	{
		this.payButton.setOnClickListener(this);
	}

	@Override
	protected void loadData()
	{
		Bundle bundle = getIntent().getExtras();
		// Bundle.getLong returns 0 for a missing key, and callers forward 0 when the time could
		// not be parsed, so 0 means no reminder time.
		long time = bundle.getLong("reminderTime");
		this.reminderTime = time > 0 ? time : null;
		// -1 when the extra is absent.
		this.voideRecordId = bundle.getInt("voideRecordId",-1);
	}

	@Override
	protected void afterRestart()
	{

	}

	@Override
	protected void afterStart()
	{

	}

	@Override
	protected void afterResume()
	{
		setTitle(R.string.payment);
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

	@Override
	public void onRequestError(UrlType urlType, int statusCode,
                               String result, Throwable connectEx, Object params)
	{
		ToastUtil.show(RemoteClinicVideoPayActivity.this,
				"网络连接异常！！！");
	}

	@Override
	public void onRequestSuccess(UrlType urlType, int returnCode, String msg,
                                Object params)
	{
		// 100503 opens a dialog offering a top-up through BuyServiceCallback; any other code shows
		// the message with the code in brackets.
		if(returnCode == 100503)
		{
			DialogUtil.showYesNoDialog(this, "消费提示", "您的余额已不足,是否到“购买服务”充值?", "去充值",
					"取消", false,
					new BuyServiceCallback(RemoteClinicVideoPayActivity.this));
		} else
		{
			ToastUtil.show(RemoteClinicVideoPayActivity.this,
					msg + "[" + returnCode + "]");
		}

	}

	@Override
	public void onRequestStart(UrlType urlType, Object params)
	{

	}

	@Override
	public void onJsonSuccess(UrlType urlType, String msg,
                                 JSONObject jsonObject, Object params)
	{

		if (UrlType.videoOutPatient_pay.equals(urlType)) {

			// The alarm is added only when a reminder time arrived. A failure while adding is
			// printed, and the flow still goes on to the success screen.
			if (null != reminderTime) {
				try {
					AlarmRepository.addAlarm(
							this,
							true,
							0,
							1,
							1,
							"", 0,
							"您有约的视频门诊即将开始请提前进入 “示例健康助手”",
							"", 5, 0, "2131034112", reminderTime);
				} catch (Exception e){
					e.printStackTrace();
				}
			}else {
				ToastUtil.showLong(RemoteClinicVideoPayActivity.this,
						"自动添加视频门诊闹钟失败，请手动添加");
			}

			// optInt gives 0 when the reply has no productNumber.
			productNumber = jsonObject.optInt("productNumber");

			Bundle bundle=new Bundle();
			bundle.putInt("productNumber", productNumber);
			ActivityNavigator.startActivity(this,
					RemoteClinicVideoSubmintSucceedActivity.class, bundle,
					false);

		}

	}

	@Override
	public void onSelect(String message)
	{

	}

	@Override
	public void onConfirm()
	{
		requestPay();

	}

	@Override
	public void onCancel()
	{
		ToastUtil.show(RemoteClinicVideoPayActivity.this, "取消");
	}

	@Override
	public void onSelect(BluetoothDevice device)
	{

	}

	@Override
	public void onRequestFinish(UrlType urlType, Object params)
	{
		DialogUtil.dismissLoadingDialog();
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
			// Closes every activity except main, then opens the remote clinic main screen.
			case R.id.iv_back:
				finishActivitiesExceptMain();
				ActivityNavigator.startActivity(this,
						RemoteClinicMainActivity.class,
						null, true);
				break;
			case R.id.iv_home:
				finishActivitiesExceptMain();
				break;
			case R.id.tv_rcpPaydDo:// 立即支付

				// This activity is the dialog's ActionCallback, so confirming reaches onConfirm
				// and cancelling reaches onCancel.
				DialogUtil
						.showYesNoDialog(this, "支付提示", "扣除视频门诊1次", "确定", "取消",
								false, this);

				break;
			default:
				break;
		}

	}

	/**
	 * 消费
	 */
	public void requestPay()
	{
		// Needs MyApplication.currentUser to be set, because its user id is sent along with the
		// record id.
		Map<String, String> regParam = new HashMap<String, String>();
		regParam.put("userId", ""
				+ MyApplication.currentUser.getUserId());
		regParam.put("recordId", voideRecordId+"");
		ServerRequest.postJson(regParam,
				UrlType.videoOutPatient_pay, RemoteClinicVideoPayActivity.this,
				null);
	}
}
