/*
 * Shows the title, content and time of one system message passed in as the "SysMessageVo"
 * parcelable extra, and sets the screen title again on each resume.
 */
package com.welsaro.user.ui.myfujia;

import android.os.Bundle;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.vo.SysMessageVo;

/**
 * 系统消息详细信息界面
 */
public class MyFuJiaSystemMessageDetailsActivity extends BaseActivity {
    private TextView titleView, contentView, timeView;//标题，内容，时间
    private SysMessageVo message;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myfujia_system_message_details);
    }

    @Override
    protected void bindViews() {
        this.titleView =  findViewById(R.id.tv_smdTitle);
        this.contentView =  findViewById(R.id.tv_smdContent);
        this.timeView =  findViewById(R.id.tv_smdTime);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void loadData() {
        // If the extra is missing, the three views keep their layout text and nothing else
        // happens.
        message = getIntent().getParcelableExtra("SysMessageVo");
        if(message!=null){
            titleView.setText(message.getTitle());
            contentView.setText(message.getContent());
            timeView.setText(message.getTime());
        }
    }

    @Override
    protected void afterRestart() {

    }

    @Override
    protected void afterStart() {

    }

    @Override
    protected void afterResume() {
        // Setting the title here rather than once in loadData means it is applied again every time
        // the screen comes back to the foreground.
        setTitle(R.string.message_details);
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
    public void onBundleReceived(Bundle outState) {

    }
}
