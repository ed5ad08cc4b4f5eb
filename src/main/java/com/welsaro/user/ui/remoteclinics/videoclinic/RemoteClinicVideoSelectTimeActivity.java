/*
 * Shows a chosen date and a doctor's clinic time slots, all taken from the intent in loadData and
 * bound through a ClinicTimeAdapter. Picks in the list go to a TimeSlotItemClickListener given
 * this activity, and the back button returns result code 4000 with an empty bundle.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.adapter.doctor.ClinicTimeAdapter;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.vo.DoctorClinicTimeVo;

import java.util.ArrayList;
import java.util.List;

//远程门诊->视频门诊->选择预约的时间段
public class RemoteClinicVideoSelectTimeActivity extends BaseActivity {

	private TextView dateText; 					// 视频门诊日期
	private ListView timeList; 					// 出诊时间段
	private LinearLayout notDataLayout;			// 时间段没有数据布局
	private TextView notDataText;				// 时间段没有数据布局文本框

	private ClinicTimeAdapter timeAdapter;
	private String selectedDate = "";
	/**
	 * The int extra doctorId converted to a string, so an absent extra becomes "-1".
	 */
	private String doctorId = "";
	/**
	 * Replaced in loadData by the Parcelable list from the intent, which the adapter then shows.
	 */
	List<DoctorClinicTimeVo> clinicTimes = new ArrayList<DoctorClinicTimeVo>();


	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remoteclinic_video_select_time);

	}
	@Override
	public void onBundleReceived(Bundle savedInstanceState) {

	}
	@Override
	protected void bindViews() {
		this.dateText = (TextView) this.findViewById(R.id.tv_rcvstDate);
		this.timeList = (ListView) this.findViewById(R.id.lv_rcvstTime);
		this.notDataLayout = (LinearLayout) this.findViewById(R.id.layout_rcvstNotData);
		this.notDataText = (TextView) this.findViewById(R.id.tv_notData);
		// The message the no-data layout shows when the doctor has no clinic times.
		this.notDataText.setText("当前医生没有出诊时间");

	}

	@Override
	protected void setListeners() {
		// The listener is given this activity so it can act on the selected slot.
		timeList.setOnItemClickListener(new TimeSlotItemClickListener(this));
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		doctorId = String.valueOf(intent.getIntExtra("doctorId",-1));
		selectedDate = intent.getStringExtra("selectDate");
		dateText.setText(selectedDate);
		// The list is handed to the adapter as it is; if the extra is absent this is null.
		clinicTimes = intent.getParcelableArrayListExtra("DoctorClinicTimeVoList");

		timeAdapter = new ClinicTimeAdapter(clinicTimes,this);
		timeList.setAdapter(timeAdapter);

	}

	@Override
	protected void afterRestart() {

	}
	@Override
	protected void afterStart() {

	}
	@Override
	protected void afterResume() {
		setTitle("选择预约时间");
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
			// Back returns result code 4000 with an empty bundle under "bundleData" before
			// finishing.
			Bundle bundle=new Bundle();
			Intent intent=new Intent();
			intent.putExtra("bundleData", bundle);
			this.setResult(4000, intent);
			this.finish();
			break;
		case R.id.iv_home:
			// Home closes every activity except main.
			finishActivitiesExceptMain();
			break;
		default:
			break;
		}

	}
}
