/*
 * Entry screen that routes to four measurement pages: ECG, blood pressure, multi-parameter and
 * blood glucose. setListeners wires each row to onClick. onClick opens the chosen measurement page
 * only when the current user's info-complete flag is "Y"; otherwise it opens
 * DetectionUpdateBaseActivity with a DetectionType extra naming the measurement. bindViews must
 * run before setListeners and afterStart, because both use the views it looks up.
 */
package com.welsaro.user.ui.detection;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.ui.detection.bloodpressure.BloodPressureMainActivity;
import com.welsaro.user.ui.detection.ecg.ECGMainActivity;
import com.welsaro.user.ui.detection.glucometer.BGMainActivity;
import com.welsaro.user.ui.detection.multiparametermonitor.MPMainActivity;
import com.welsaro.user.uitl.hint.EcgOnceDetectionHint;
import com.wscnydx.ActivityNavigator;

/**
 * @描述 检测(中转页)
 */
public class DetectionMainActivity extends BaseActivity
{
	/**
	 * Clickable rows looked up in bindViews; onClick tells them apart by view id, not by these
	 * references.
	 */
	LinearLayout ecgLayout;//心电采集
	LinearLayout bpLayout;//血压采集
	LinearLayout mpLayout;//多参采集
	LinearLayout bgLayout;//血糖采集

	/**
	 * Badge shown while EcgOnceDetectionHint has stored ids and hidden when it has none.
	 */
	private ImageView redDot;

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_detection_main);
		finishOtherActivities(this);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {

	}

	@Override
	protected void bindViews() {
		ecgLayout = (LinearLayout)findViewById(R.id.ll_detectionECG);
		bpLayout = (LinearLayout)findViewById(R.id.ll_detectionBP);
		mpLayout = (LinearLayout)findViewById(R.id.ll_detectionMP);
		bgLayout = (LinearLayout)findViewById(R.id.ll_detectionBG);

		redDot=(ImageView)findViewById(R.id.adm_red);
	}

	@Override
	protected void setListeners() {
		ecgLayout.setOnClickListener(this);
		bpLayout.setOnClickListener(this);
		mpLayout.setOnClickListener(this);
		bgLayout.setOnClickListener(this);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void afterRestart() {

	}

	@Override
	protected void afterStart() {
		// Checked on every start, not only on creation, so the badge follows ids added or cleared
		// while other screens were in front.
		if (EcgOnceDetectionHint.getOnceIds(this).isEmpty()) {
			redDot.setVisibility(View.GONE);
		}else {
			redDot.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void afterResume() {
		setTitle(R.string.detection);;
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
		// Base handling runs first; the switch below acts only on the four row ids and ignores any
		// other view.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ll_detectionECG://心电采集
				String CurrentUK = MyApplication.currentUser.getInfoComplete();
				// Calling "Y".equals(...) rather than equals on the value means a null flag counts
				// as incomplete and takes the update path instead of throwing.
				if("Y".equals(CurrentUK)){
					ActivityNavigator.startActivity(this, ECGMainActivity.class, null, false);
				}else {
					// The DetectionType value tells the update page which measurement was picked:
					// "ECG" here, and "BP", "MP" or "BG" in the other cases, which repeat this
					// pattern.
					Bundle bundle = new Bundle();
					bundle.putString("DetectionType", "ECG");
					ActivityNavigator.startActivity(this, DetectionUpdateBaseActivity.class, bundle, false);
				}
				break;
			case R.id.ll_detectionBP://血压采集

				if("Y".equals(MyApplication.currentUser.getInfoComplete())){
					ActivityNavigator.startActivity(this, BloodPressureMainActivity.class, null, false);
				}else {
					Bundle bundle = new Bundle();
					bundle.putString("DetectionType", "BP");
					ActivityNavigator.startActivity(this, DetectionUpdateBaseActivity.class, bundle, false);
				}
				break;
			case R.id.ll_detectionMP://多参采集
				if("Y".equals(MyApplication.currentUser.getInfoComplete())){
					ActivityNavigator.startActivity(this, MPMainActivity.class, null, false);
				}else {
					Bundle bundle = new Bundle();
					bundle.putString("DetectionType", "MP");
					ActivityNavigator.startActivity(this, DetectionUpdateBaseActivity.class, bundle, false);
				}
				break;
			case R.id.ll_detectionBG://血糖采集
				if("Y".equals(MyApplication.currentUser.getInfoComplete())){
					ActivityNavigator.startActivity(this, BGMainActivity.class, null, false);
				}else {
					Bundle bundle = new Bundle();
					bundle.putString("DetectionType", "BG");
					ActivityNavigator.startActivity(this, DetectionUpdateBaseActivity.class, bundle, false);
				}
				break;
			default:
				break;
		}
	}
}
