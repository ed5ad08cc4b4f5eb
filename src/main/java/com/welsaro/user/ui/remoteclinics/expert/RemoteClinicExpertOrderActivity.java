/*
 * Screen that shows an expert's booking details and sends the user on to the video-clinic upload
 * screen. initData sets the layout, bindViews looks the views up by id, and setListeners wires the
 * order button to onClick and the time list to OrderTimeClickListener. The lookups in bindViews
 * depend on the layout from initData already being set, because findViewById returns null before
 * setContentView. The lifecycle hooks have empty bodies, so all behaviour comes from these three
 * methods and onClick.
 */
package com.welsaro.user.ui.remoteclinics.expert;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteClinicVideoUploadInfoActivity;

/**
 * 视频预约挂号
 */
public class RemoteClinicExpertOrderActivity extends BaseActivity {

    /** 专家姓名 */
    private TextView nameView;
    /** 专家科室 */
    private TextView departmentView;
    /** 专家级别 */
    private TextView doctorLevelView;
    /** 专家医院 */
    private TextView hospitalView;
    /** 专家价格 */
    private TextView priceView;
    /** 出诊时间 */
    private TextView timeView;
    /** 出诊日期 */
    private TextView dateView;
    /** 出诊星期 */
    private TextView weekView;
    /** 选择预约就诊时间列表 */
    private ListView timeListView;
    /** 立即预约 */
    private TextView orderView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remoteclinic_expert_order);
    }

    @Override
    public void onBundleReceived(Bundle extras) {

    }

    @Override
    protected void bindViews() {
        // Every id here must exist in activity_remoteclinic_expert_order; a missing id gives null,
        // and setListeners would then throw.
        nameView = (TextView) findViewById(R.id.tv_rceoName);
        departmentView = (TextView) findViewById(R.id.tv_rceoDepartment);
        doctorLevelView = (TextView) findViewById(R.id.tv_rceoDoctorLevel);
        hospitalView = (TextView) findViewById(R.id.tv_rceoHospital);
        priceView = (TextView) findViewById(R.id.tv_rceoPrice);
        timeView = (TextView) findViewById(R.id.tv_rceoTime);
        dateView = (TextView) findViewById(R.id.tv_rceoDate);
        weekView = (TextView) findViewById(R.id.tv_rceoWeek);
        timeListView = (ListView) findViewById(R.id.lv_rceoSelectTime);
        orderView = (TextView) findViewById(R.id.tv_rceoOrder);
    }

    @Override
    protected void setListeners() {
        // The activity itself is the click handler, so order-button taps reach the onClick
        // override below.
        orderView.setOnClickListener(this);
        timeListView.setOnItemClickListener(new OrderTimeClickListener(this));
    }

    @Override
    protected void loadData() {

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
        // The base class handles the click first; the switch then acts only on the order button.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.tv_rceoOrder:
            // This intent carries no extras. The route from the select-time screen, by contrast,
            // passes voideRecordId and reminderTime.
            Intent intent = new Intent();
            // 进入就诊上传信息界面
            intent.setClass(this, RemoteClinicVideoUploadInfoActivity.class);
            startActivity(intent);
            break;

        default:
            break;
        }

    }
}
