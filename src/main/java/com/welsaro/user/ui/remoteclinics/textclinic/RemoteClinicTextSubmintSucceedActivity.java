/*
 * Confirmation screen shown after a text-clinic purchase. loadData reads the paid quantity and
 * either a doctor or a clinic record from the launching intent, then fills fixed labels and the
 * count. The go button opens RemoteChatActivity with clinic and doctor details taken from
 * whichever object arrived.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.ui.remoteclinics.RemoteChatActivity;
import com.welsaro.user.ui.remoteclinics.RemoteClinicMainActivity;
import com.welsaro.user.vo.ClinicRecordVo;
import com.welsaro.user.vo.RcDoctorVo;
import com.wscnydx.ActivityNavigator;

public class RemoteClinicTextSubmintSucceedActivity extends BaseActivity {

	private TextView typeText;
	private TextView countSpeakText;
	private TextView countText;
	private TextView goText;
	/**
	 * Bundle.getInt yields 0 when the key is absent, so a missing extra shows "0".
	 */
	private int productNumber = 0;// 支付的数量

	private RcDoctorVo doctor;
	private ClinicRecordVo clinicRecordVo;
	/**
	 * True when the intent carried no RcDoctorVo; onClick then reads the clinic record instead.
	 */
	private boolean fromRecord = false;
	@Override
	protected void initData(Bundle savedInstanceState) {
		// 初始化窗口使用的布局
		setContentView(R.layout.activity_remoteclinic_submint_succeed);

		finishOtherActivities(this);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {
	}

	@Override
	protected void bindViews() {
		typeText = (TextView) findViewById(R.id.tv_rcssType);
		countSpeakText = (TextView) findViewById(R.id.tv_rcssCountSpeak);
		countText = (TextView) findViewById(R.id.tv_rcssCount);
		goText = (TextView) findViewById(R.id.tv_rcssGo);
	}

	@Override
	protected void setListeners() {
		goText.setOnClickListener(this);
	}

	@Override
	protected void loadData() {

		// 获取intent中的参数
		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras; getExtras returns null otherwise and this line fails.
		productNumber = bundle.getInt("productNumber");
		doctor = bundle.getParcelable("RcDoctorVo");
		// A doctor object takes priority; the ClinicRecordVo is read only when no doctor arrived.
		if (doctor != null) {
			fromRecord = false;
		} else {
			fromRecord = true;
			clinicRecordVo = bundle.getParcelable("ClinicRecordVo");
		}

		typeText.setText("文字门诊记录");
		countSpeakText.setText("文字门诊");
		countText.setText(productNumber + "");
		goText.setText("前往文字门诊");
	}

	@Override
	protected void afterRestart() {

	}

	@Override
	protected void afterStart() {

	}

	@Override
	protected void afterResume() {
		setTitle(R.string.order_succeed);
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
		switch (v.getId()) {
		case R.id.iv_back:
			// finishActivitiesExceptMain runs first, and the clinic main screen is started after
			// it.
			finishActivitiesExceptMain();
			ActivityNavigator.startActivity(this, RemoteClinicMainActivity.class, null,
					false);
			break;
		case R.id.iv_home:
			this.finishActivitiesExceptMain();
			break;
		case R.id.tv_rcssGo:// 前往_支付成功
			this.finishActivitiesExceptMain();
			// Both branches fill the same four keys, so RemoteChatActivity reads them the same way
			// whatever the source.
			Bundle cbundle = new Bundle();
			if (fromRecord) {
				cbundle.putInt("opId", clinicRecordVo.getId());// 门诊id
				cbundle.putInt("doctorId", clinicRecordVo.getDoctorId());// 医生id
				cbundle.putString("doctorName", clinicRecordVo.getDoctorName());// 医生姓名
				cbundle.putString("doctorImage", clinicRecordVo.getDoctorPicUrl());// 医生图像
			} else {
				cbundle.putInt("opId", doctor.getOpId());// 门诊id
				cbundle.putInt("doctorId", doctor.getDoctorId());// 医生id
				cbundle.putString("doctorName", doctor.getDoctorName());// 医生姓名
				cbundle.putString("doctorImage", doctor.getDoctorImage());// 医生图像
			}
			ActivityNavigator.startActivity(this, RemoteChatActivity.class, cbundle,
					false);
			// return ends the handler just as break would.
			return;
		}
	}
}
