/*
 * Shows the remaining count of the purchased ECG service after a successful charge, labelled by
 * pay type, and returns to the ECG main screen after about five seconds through
 * ECGSubmintCountdownTask. That task and this activity share countdown and handler. The back
 * button goes to the main screen at once, and home only closes the stacked activities.
 */
package com.welsaro.user.ui.detection.ecg;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.wscnydx.ActivityNavigator;

public class ECGSubmintSucceedActivity extends BaseActivity{
	
	private TextView speakText;
	private TextView countText;

	/**
	 * Decremented and reset by ECGSubmintCountdownTask, which is why it is package-private.
	 */
	int countdown = 5;
	/**
	 * Built when the activity is constructed, so it posts to the main thread's looper.
	 */
	Handler handler = new Handler();
	Runnable countdownTask = new ECGSubmintCountdownTask(this);
	
	private String payType = "";//缴费类型

	private int detectionId = -1;
	private int productNumber = -1;
	

	@Override
	protected void initData(Bundle bundle) {
		setContentView(R.layout.activity_detection_ecg_submit_succeed);
	}

	@Override
	public void onBundleReceived(Bundle bundle) {
		
	}

	@Override
	protected void bindViews() {
		speakText = (TextView) findViewById(R.id.tv_ecgSSSpeak);
		countText = (TextView) findViewById(R.id.tv_ecgSSCount);
	}

	@Override
	protected void setListeners() {
		
	}

	@Override
	protected void loadData() {
		handler.postDelayed(countdownTask, 1000);
		Bundle bunde = getIntent().getExtras();
		detectionId = bunde.getInt("ECGDetectionId");
		payType = bunde.getString("ECGPayType");
		// A missing productNumber extra reads as 0, so the screen then shows 0 remaining.
		productNumber = bunde.getInt("productNumber");
		if("Month".equals(payType)){
			speakText.setText("月度心电图解剩余次数");
		}else if("Once".equals(payType)){
			speakText.setText("心电诊断剩余次数");
		}
		countText.setText(productNumber + "");
	}

	@Override
	protected void afterRestart() {
		
	}

	@Override
	protected void afterStart() {
		
	}

	@Override
	protected void afterResume() {
		setTitle("提交成功");
	}

	@Override
	protected void afterPause() {
		
	}

	@Override
	protected void afterStop() {
		
	}

	@Override
	protected void afterDestroy() {
		// Removing all pending callbacks stops the countdown, so a destroyed screen does not
		// navigate later.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Back skips the countdown and does the same navigation the task does at zero.
			finishActivitiesExceptMain();
			ActivityNavigator.startActivity(this, ECGMainActivity.class, null, true);
			break;
		case R.id.iv_home:
			finishActivitiesExceptMain();
			break;
		}
	}

}
