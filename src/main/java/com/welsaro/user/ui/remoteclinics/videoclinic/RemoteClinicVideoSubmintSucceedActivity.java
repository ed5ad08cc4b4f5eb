/*
 * Confirms a successful video clinic payment. initData sets the layout and calls
 * finishOtherActivities with this activity. loadData reads productNumber from the extras and shows
 * it beside fixed labels. The go button opens the video clinic record screen, and back opens the
 * remote clinic main screen.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.ui.remoteclinics.RemoteClinicMainActivity;
import com.wscnydx.ActivityNavigator;

// 远程门诊->视频门诊支付成功
public class RemoteClinicVideoSubmintSucceedActivity extends BaseActivity
{

	private TextView					typeText;							// 门诊类型文本框
	private TextView					countLabelText;						// 次数名称文本框
	private TextView					countText;							// 当前视频剩余次数
	private TextView					goButton;							// 继续操作按钮文本框

	/**
	 * Remaining video visits, from the extras set by the pay screen.
	 */
	private int					    	productNumber					= 0;// 视频剩余次数

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_remoteclinic_submint_succeed);
		finishOtherActivities(RemoteClinicVideoSubmintSucceedActivity.this);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState)
	{

	}

	@Override
	protected void bindViews()
	{
		this.typeText = (TextView) this.findViewById(R.id.tv_rcssType);
		this.countLabelText = (TextView) this
				.findViewById(R.id.tv_rcssCountSpeak);
		this.countText = (TextView) this.findViewById(R.id.tv_rcssCount);
		this.goButton = (TextView) this.findViewById(R.id.tv_rcssGo);

	}

	@Override
	protected void setListeners()
	{
		this.goButton.setOnClickListener(this);
	}

	@Override
	protected void loadData()
	{
		Bundle bundle = getIntent().getExtras();

		// Bundle.getInt returns 0 when the key is missing, so the count then reads 0.
		this.productNumber = bundle.getInt("productNumber");

		// Fixed labels; only the count comes from the extras.
		this.typeText.setText("视频门诊记录");
		this.countLabelText.setText("视频门诊");
		this.countText.setText(""+productNumber);
		this.goButton.setText("前往视频门诊");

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
		setTitle(R.string.order_succeed);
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
	public void onClick(View v)
	{

		switch (v.getId())
		{
			case R.id.iv_back:
				// Back goes to the remote clinic main screen rather than to the closed pay screen.
				ActivityNavigator.startActivity(this,
						RemoteClinicMainActivity.class,
						null, true);
				break;
			case R.id.iv_home:
				finishActivitiesExceptMain();
				break;
			case R.id.tv_rcssGo:// 前往视频门诊
				// Opens the video clinic record screen.
				ActivityNavigator.startActivity(this,
						RemoteclinicVideoRecordActivity.class,
						null, true);
			break;
			default:
				break;
		}

	}
}
