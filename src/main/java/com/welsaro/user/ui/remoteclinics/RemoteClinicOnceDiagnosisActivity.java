package com.welsaro.user.ui.remoteclinics;

import android.os.Bundle;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;

public class RemoteClinicOnceDiagnosisActivity extends BaseActivity
{
	private TextView symptomView;// 症状和主诉
	private TextView diagnosisView;// 诊断结果
	private TextView therapyView;// 治疗方法
	private TextView pharmacyView;// 推荐药物
	private TextView timeView;// 开药时间
	private TextView healthAdviceView;// 健康建议
	private TextView noticeView;// 注意事项
	private TextView doctorView;// 门诊医生
	
	@Override
	protected void initData(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_remoteclinic_once_diagnosis);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState)
	{
		
	}

	@Override
	protected void bindViews()
	{
		symptomView = (TextView) findViewById(R.id.tv_rcodSymptom);
		diagnosisView = (TextView) findViewById(R.id.tv_rcodDiagnosis);
		therapyView = (TextView) findViewById(R.id.tv_rcodTherapeuticMethod);
		pharmacyView = (TextView) findViewById(R.id.tv_rcodSuggestPharmacy);
		timeView = (TextView) findViewById(R.id.tv_rcodTime);
		healthAdviceView = (TextView) findViewById(R.id.tv_rcodSuggestHealth);
		noticeView = (TextView) findViewById(R.id.tv_rcodNotice);
		doctorView = (TextView) findViewById(R.id.tv_rcodClinicDoctor);
	}

	@Override
	protected void setListeners()
	{
		
	}

	@Override
	protected void loadData()
	{
		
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

	
	
}
