/*
 * Shows one multiparameter monitor record that the launching Intent carries as a Parcelable.
 * initData sets the layout and bindViews looks up one TextView per value. loadData then writes the
 * record's time and its six readings into those views, so bindViews must already have run. The
 * title is set again each time the activity resumes.
 */
package com.welsaro.user.ui.detection.multiparametermonitor;

import android.os.Bundle;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.vo.MPDetectionRecordVo;

public class MPDetectionDetails extends BaseActivity {

	/**
	 * Read in loadData from the "MPDetectionRecordVo" extra; it stays null until then.
	 */
	private MPDetectionRecordVo record;// 检测记录对象

	// View相关
	private TextView timeView, boView, ecgView, bphView, bplView, breatheView,
			tempView;

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_detection_mp_detection_details);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {
	}

	@Override
	protected void bindViews() {
		timeView = (TextView) findViewById(R.id.tv_dmpddTime);

		boView = (TextView) findViewById(R.id.tv_dmpddBOValue);
		ecgView = (TextView) findViewById(R.id.tv_dmpddECGValue);

		bphView = (TextView) findViewById(R.id.tv_dmpddBPHValue);
		bplView = (TextView) findViewById(R.id.tv_dmpddBPLValue);
		breatheView = (TextView) findViewById(R.id.tv_dmpddBreatheValue);
		tempView = (TextView) findViewById(R.id.tv_dmpddTempValue);
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void loadData() {
		// 获取对象
		record = getIntent().getExtras().getParcelable("MPDetectionRecordVo");
		
		timeView.setText(record.getCreateTime());

		// 填充数据
		if ("".equals(record.getBloodOxygen())) {
			boView.setText("0");
		} else {
			boView.setText(""+record.getBloodOxygen());
		}

		if ("".equals(record.getHeartRate())) {
			ecgView.setText("0");
		} else {
			ecgView.setText(""+record.getHeartRate());
		}

		if ("".equals(record.getHighVoltage())) {
			bphView.setText("0");
		} else {
			bphView.setText(""+record.getHighVoltage());
		}

		if ("".equals(record.getLowVoltage())) {
			bplView.setText("0");
		} else {
			bplView.setText(""+record.getLowVoltage());
		}

		if ("".equals(record.getBreathe())) {
			breatheView.setText("0");
		} else {
			breatheView.setText(""+record.getBreathe());
		}

		if ("".equals(record.getTemperature())) {
			tempView.setText("0");
		} else {
			tempView.setText(""+record.getTemperature());
		}
	}

	@Override
	protected void afterStart() {

	}

	@Override
	protected void afterRestart() {
	}

	@Override
	protected void afterResume() {
		// Runs on every resume, so the title is restored after the activity returns to the front.
		setTitle("检测记录");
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
}
