/*
 * Home screen of the chronic-disease management section. initData sets the layout, bindViews looks
 * up a spring scroll view and four image buttons, and setListeners attaches a scroll listener and
 * makes this activity the click listener of each button. The management button opens
 * HealthManageListUI through ActivityNavigator, and the diary button starts HealthDiaryActivity.
 */
package com.welsaro.user.ui.healthmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.view.SpringScrollView;
import com.wscnydx.ActivityNavigator;

public class HealthManageMainActivity extends BaseActivity {

    SpringScrollView scrollView;
    ImageView manageButton;
    ImageView diaryButton;
    ImageView repositoryButton;
    ImageView nutritionButton;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_healthmanage_main);
    }

    @Override
    public void onBundleReceived(Bundle dataBundle) {

    }

    @Override
    protected void bindViews() {
        // findViewById can only find these views once initData has set the layout.
        scrollView = (SpringScrollView) findViewById(R.id.ssv);
        manageButton = (ImageView) findViewById(R.id.btn_health_manage);
        diaryButton = (ImageView) findViewById(R.id.btn_health_diary);
        repositoryButton = (ImageView) findViewById(R.id.btn_repository);
        nutritionButton = (ImageView) findViewById(R.id.btn_nutrition);

    }

    @Override
    protected void setListeners() {
        scrollView.setOnScrollListener(new HealthManageScrollListener(this));
        manageButton.setOnClickListener(this);
        diaryButton.setOnClickListener(this);
        repositoryButton.setOnClickListener(this);
        nutritionButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void afterRestart() {

    }

    @Override
    protected void afterStart() {
        setTitle("慢病管理");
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
        // The repository and nutrition buttons have no case here and fall through to default. Only
        // the call to super below sees their clicks.
        switch (v.getId()) {
            case R.id.btn_health_manage:
                ActivityNavigator.startActivity(this, HealthManageListUI.class, null, false);
                break;
            case R.id.btn_health_diary:
                startActivity(new Intent(this,HealthDiaryActivity.class));
                break;
            default:
                break;
        }
        // Every click is passed on to BaseActivity, after any navigation started above.
        super.onClick(v);

    }
}
