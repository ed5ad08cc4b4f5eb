package com.welsaro.user.ui.remoteclinics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.uitl.hint.TextHintMessage;
import com.welsaro.user.uitl.hint.VoiceHintMessage;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.remoteclinics.expert.RemoteClinicExpertListActivity;
import com.welsaro.user.ui.remoteclinics.textclinic.RemoteClinicTextRecordActivity;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteclinicVideoRecordActivity;
import com.wscnydx.ActivityNavigator;

import java.util.List;

/**
 * 远程医疗主界面
 *
 */
public class RemoteClinicMainActivity extends BaseActivity
{
	LinearLayout orderLayout;// 门诊挂号
	LinearLayout expertLayout;// 名医挂号
	LinearLayout textLayout;// 文字门诊
	LinearLayout videoLayout;// 视频门诊


	private ImageView redTextDot;//文字门诊红点
	private ImageView redVideoDot;//视频问诊红点


	final void refreshRedDots() {
		List<Integer> textIds = TextHintMessage.getIdList(this);
		List<Integer> voiceIds = VoiceHintMessage.getIdList(this);

		if (textIds.isEmpty()) {
			redTextDot.setVisibility(View.GONE);
		} else {
			redTextDot.setVisibility(View.VISIBLE);
		}

		if (voiceIds.isEmpty()) {
			redVideoDot.setVisibility(View.GONE);
		} else {
			redVideoDot.setVisibility(View.VISIBLE);
		}
	}

	private BroadcastReceiver redDotReceiver = new RedDotReceiver(this);


	public void findViews()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welsaro.user.chat.action_red_text_listener");
		filter.addAction("com.welsaro.user.chat.action_red_video_listener");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(redDotReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(redDotReceiver, filter, null, null);
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_remoteclinic_main);
		finishOtherActivities(this);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState)
	{

	}

	@Override
	protected void bindViews()
	{
		orderLayout = (LinearLayout) findViewById(R.id.ll_rcmOrder);
		expertLayout = (LinearLayout) findViewById(R.id.ll_rcmExpert);
		textLayout = (LinearLayout) findViewById(R.id.ll_rcmText);
		videoLayout = (LinearLayout) findViewById(R.id.ll_rcmVideo);

		redTextDot = (ImageView) findViewById(R.id.arm_red_text);
		redVideoDot = (ImageView) findViewById(R.id.arm_red_video);
	}

	@Override
	protected void setListeners()
	{
		orderLayout.setOnClickListener(this);
		expertLayout.setOnClickListener(this);
		textLayout.setOnClickListener(this);
		videoLayout.setOnClickListener(this);
	}

	@Override
	protected void loadData()
	{
		findViews();
	}

	@Override
	protected void afterRestart()
	{

	}

	@Override
	protected void afterStart()
	{
		refreshRedDots();
	}

	@Override
	protected void afterResume()
	{
		setTitle(R.string.remote_clinic);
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
		unregisterReceiver(redDotReceiver);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_back:
				ActivityNavigator.startActivity(this, MainActivity.class, null, true);
				break;
			case R.id.ll_rcmOrder:// 门诊挂号
				ActivityNavigator.startActivity(this, RemoteClinicOrderActivity.class, null, false);
				break;

			case R.id.ll_rcmExpert:// 名医挂号
				ActivityNavigator.startActivity(this, RemoteClinicExpertListActivity.class, null, false);
				break;

			case R.id.ll_rcmText:// 文字门诊
				ActivityNavigator.startActivity(this, RemoteClinicTextRecordActivity.class, null, false);
				break;

			case R.id.ll_rcmVideo:// 视频门诊
				ActivityNavigator.startActivity(this, RemoteclinicVideoRecordActivity.class, null, false);
				break;

			case R.id.iv_home://返回首页
				finishActivitiesExceptMain();
				break;

			default:
				break;
		}
	}
}
