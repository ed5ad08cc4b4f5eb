package com.welsaro.user.ui.detection.multiparametermonitor;

import android.os.Bundle;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.vo.MPDetectionRecordVo;

/**
 * Read-only view of one multi-parameter detection record handed over by the launching intent.
 */
public class MPDetectionDetails extends BaseActivity {

	private MPDetectionRecordVo record;// 检测记录对象

	// View相关
	private TextView timeView, boView, ecgView, bphView, bplView, breatheView,
			tempView;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_detection_mp_detection_details);
	}

	@Override
	public void restoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	protected void initViews() {
		timeView = (TextView) findViewById(R.id.tv_dmpddTime);

		boView = (TextView) findViewById(R.id.tv_dmpddBOValue);
		ecgView = (TextView) findViewById(R.id.tv_dmpddECGValue);

		bphView = (TextView) findViewById(R.id.tv_dmpddBPHValue);
		bplView = (TextView) findViewById(R.id.tv_dmpddBPLValue);
		breatheView = (TextView) findViewById(R.id.tv_dmpddBreatheValue);
		tempView = (TextView) findViewById(R.id.tv_dmpddTempValue);
	}

	@Override
	protected void initListeners() {
	}

	/**
	 * Needs an extras Bundle with a MPDetectionRecordVo under the key "MPDetectionRecordVo";
	 * getExtras() returns null when no extras were put, and the chained call then throws.
	 */
	@Override
	protected void initData() {
		// 获取对象
		record = getIntent().getExtras().getParcelable("MPDetectionRecordVo");
		
		timeView.setText(record.getDetectionTime());

		// 填充数据
		if ("".equals(record.getBloodOxygen())) {
			// An empty value is shown as 0; the same rule repeats for every field below.
			boView.setText("0");
		} else {
			// Concatenating with "" passes a CharSequence; if the getter returned an int,
			// setText(int) would treat it as a string resource id instead.
			boView.setText(""+record.getBloodOxygen());
		}

		if ("".equals(record.getEcg())) {
			ecgView.setText("0");
		} else {
			ecgView.setText(""+record.getEcg());
		}

		if ("".equals(record.getBloodPressureHigh())) {
			bphView.setText("0");
		} else {
			bphView.setText(""+record.getBloodPressureHigh());
		}

		if ("".equals(record.getBloodPressureLow())) {
			bplView.setText("0");
		} else {
			bplView.setText(""+record.getBloodPressureLow());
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
	protected void onPageStart() {

	}

	@Override
	protected void onPageRestart() {
	}

	@Override
	protected void onPageResume() {
		// Title is set on every resume rather than once.
		setTitle("检测记录");
	}

	@Override
	protected void onPagePause() {

	}

	@Override
	protected void onPageStop() {
	}

	@Override
	protected void onPageDestroy() {
	}
}
