/*
 * Entry screen of the reminder feature. One row opens OutPationtAlarmUI and the other opens
 * ReminderListUI, both through ActivityNavigator with no extras. initData sets the layout and then
 * calls finishOtherActivities with this activity. The two rows and the back button report clicks
 * to onClick, which calls BaseActivity.onClick first.
 */
package com.welsaro.user.ui.reminder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.wscnydx.ActivityNavigator;

/**
 * 自定义闹钟和门诊提醒的主界面
 * 
 */
public class ReminderMainUI extends BaseActivity {
	// 组件声明
	private RelativeLayout opReminderLayout;
	private RelativeLayout customReminderLayout;
	private ImageView backButton;
	private ImageView homeButton;
	private TextView titleText;

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reminder_main);
		// Called with this activity as its argument, right after the layout is set.
		finishOtherActivities(this);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {

	}

	@Override
	protected void bindViews() {
		opReminderLayout = (RelativeLayout) findViewById(R.id.rl_opReminder);
		customReminderLayout = (RelativeLayout) findViewById(R.id.rl_customReminder);
		backButton = (ImageView) findViewById(R.id.iv_back);
		homeButton = (ImageView)findViewById(R.id.iv_home);
		titleText = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	protected void setListeners() {
		opReminderLayout.setOnClickListener(this);
		customReminderLayout.setOnClickListener(this);
		// homeButton is bound but gets no listener, so its taps never reach onClick.
		backButton.setOnClickListener(this);
		
	}

	@Override
	protected void loadData() {
		titleText.setText("便捷工具");
	}

	@Override
	protected void afterRestart() {

	}

	@Override
	protected void afterStart() {

	}

	@Override
	protected void afterResume() {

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
		// The back button has no case in the switch below, so any handling of it comes from
		// super.onClick.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_opReminder:
			ActivityNavigator.startActivity(this, OutPationtAlarmUI.class, null, false);
			break;
		case R.id.rl_customReminder:
			ActivityNavigator.startActivity(this, ReminderListUI.class, null, false);
			break;
		default:
			break;
		}
	}
}
