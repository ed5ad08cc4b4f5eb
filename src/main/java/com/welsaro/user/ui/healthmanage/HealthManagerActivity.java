/*
 * Shows the activity_health_manage layout and sets the title to 健康管理 (health management) on start.
 * Every other BaseActivity hook it overrides is empty, so it binds no views, sets no listeners and
 * loads no data.
 */
package com.welsaro.user.ui.healthmanage;

import android.os.Bundle;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;

public class HealthManagerActivity extends BaseActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_health_manage);
    }

    @Override
    public void onBundleReceived(Bundle dataBundle) {

    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void afterRestart() {

    }

    @Override
    protected void afterStart() {
        setTitle("健康管理");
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

}
