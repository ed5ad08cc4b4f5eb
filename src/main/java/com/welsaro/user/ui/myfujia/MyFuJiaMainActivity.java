/*
 * Shows the current user's name and head image and sends taps on each menu row to the matching
 * screen. bindViews looks up the rows, setListeners makes this activity the click handler for all
 * nine of them, and loadData and afterResume fill the header from MyApplication.currentUser. The
 * head image comes from a fixed local file when that file decodes, and otherwise from the user's
 * head URL. onClick dispatches on the tapped view's id, and logout goes through a confirmation
 * dialog.
 */
package com.welsaro.user.ui.myfujia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.ui.UpdateBaseActivity;
import com.welsaro.user.uitl.headImage.OSUtils;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.RoundImageView;
import com.wscnydx.ActivityNavigator;

public class MyFuJiaMainActivity extends BaseActivity {


    /**
     * Fixed local image path. It is assigned only in loadData and reused by afterResume.
     */
    private String headFilePath = "";// 从本地加载本地图片的路径
    /**
     * Head image URL from currentUser. It is read again on every resume, so a changed URL is
     * picked up.
     */
    private String headUrl = "";// 从服务器加载图片路径

    private RelativeLayout userHeadLayout;
    private RoundImageView headImage;
    private TextView userNameText;
    private RelativeLayout balanceLayout;
    private RelativeLayout buyServiceLayout;
    private RelativeLayout deviceLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout versionLayout;
    private RelativeLayout guardianLayout;
    private RelativeLayout accountSecurityLayout;
    private RelativeLayout logoutLayout;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets the layout whose ids bindViews looks up; findViewById returns null for these ids
        // until a layout containing them is set.
        setContentView(R.layout.activity_myfujia_main);

    }

    @Override
    public void onBundleReceived(Bundle savedInstanceState) {

    }

    @Override
    protected void bindViews() {
        // Each id must exist in activity_myfujia_main; a missing id gives null here, and the
        // matching setOnClickListener call in setListeners would then throw.
        userHeadLayout = (RelativeLayout) findViewById(R.id.rl_userHead);
        headImage = (RoundImageView) findViewById(R.id.iv_userHead);
        userNameText = (TextView) findViewById(R.id.tv_userName);
        balanceLayout = (RelativeLayout) findViewById(R.id.rl_mfBalance);
        buyServiceLayout = (RelativeLayout) findViewById(R.id.rl_mfBuyService);
        deviceLayout = (RelativeLayout) findViewById(R.id.rl_mfDevice);
        messageLayout = (RelativeLayout) findViewById(R.id.rl_mfMessage);
        versionLayout = (RelativeLayout) findViewById(R.id.rl_mfVersion);
        guardianLayout = (RelativeLayout) findViewById(R.id.rl_mfGuardian);
        accountSecurityLayout = (RelativeLayout) findViewById(R.id.rl_mfAccountSecurit);
        logoutLayout = (RelativeLayout) findViewById(R.id.rl_LoginOut);
    }

    @Override
    protected void setListeners() {
        // All nine rows share this activity as their listener, so onClick needs a case for each id
        // wired here.
        userHeadLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        buyServiceLayout.setOnClickListener(this);
        deviceLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        guardianLayout.setOnClickListener(this);
        accountSecurityLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        // currentUser must be set before this screen loads data, or this call throws before any
        // view is filled.
        userNameText.setText(MyApplication.currentUser.getUserName());
        // The local file sits under the shared image directory with a fixed name, so every load
        // checks the same file.
        headFilePath = OSUtils.getImageDir() + "/fujia_myHead.png";// 从本地加载
        headUrl = MyApplication.currentUser.getHeadUrl();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // decodeFile returns null when the file is missing or cannot be decoded, and that sends
        // control to the URL branch.
        Bitmap bitmap = BitmapFactory.decodeFile(headFilePath, options);
        if (bitmap != null) {
            headImage.setImageBitmap(bitmap);
        } else {
            // 没有本地文件，从网络加载
            if (!"".equals(headUrl)) {
                MyApplication.displayImageWithPlaceholder(headImage, headUrl);
            }
        }
        MyApplication.displayImageWithPlaceholder(headImage, MyApplication.currentUser.getHeadUrl());
    }

    @Override
    protected void afterRestart() {

    }

    @Override
    protected void afterStart() {

    }

    @Override
    protected void afterResume() {
        setTitle(R.string.my_app);
        // Repeats loadData's choice between local file and URL on each resume, so changes made
        // while this screen was hidden show on return.
        headUrl = MyApplication.currentUser.getHeadUrl();
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(headFilePath, options);
        if (bitmap != null) {
            headImage.setImageBitmap(bitmap);
        } else {
            if (!"".equals(headUrl)) {
                MyApplication.displayImageWithPlaceholder(headImage, headUrl);
            }
        }
        MyApplication.displayImageWithPlaceholder(headImage, MyApplication.currentUser.getHeadUrl());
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
        // Base click handling runs first; the switch below covers only this screen's rows.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_userHead://个人信息
                Bundle bundle4 = new Bundle();
                // Only the exact string "Y" counts as complete; any other value, null included,
                // opens UpdateBaseActivity instead.
                if("Y".equals(MyApplication.currentUser.getInfoComplete())){
                    ActivityNavigator.startActivity(this, MyFuJiaSetDataActivity.class, null, false);
                }else{
                    // Passes the literal name of this class under "ActivityTag" to the screen
                    // being started.
                    bundle4.putString("ActivityTag", "MyFuJiaMainActivity");
                    ActivityNavigator.startActivity(this, UpdateBaseActivity.class, bundle4, false);
                }
                break;
            case R.id.rl_mfBalance://服务余额
                ActivityNavigator.startActivity(this, MyFuJiaServiceBalanceActivity.class, null, false);
                break;
            case R.id.rl_mfBuyService://购买服务
                ActivityNavigator.startActivity(this, MyFuJiaServiceBuyActivity.class, null, false);
                break;
            case R.id.rl_mfDevice://设备管理
                ActivityNavigator.startActivity(this, MyFuJiaDeviceManageActivity.class, null, false);
                break;
            case R.id.rl_mfMessage://系统消息
                ActivityNavigator.startActivity(this, MyFuJiaSystemMessageActivity.class, null, false);
                break;
            case R.id.rl_mfVersion://版本信息
                ActivityNavigator.startActivity(this, MyFuJiaVersionsActivity.class, null, false);
                break;
            case R.id.rl_mfGuardian://护跑人
                ActivityNavigator.startActivity(this, MyFuJiaGuardianActivity.class, null, false);
                break;
            case R.id.rl_mfAccountSecurit://账户与安全
                ActivityNavigator.startActivity(this, MyFuJiaAccountSecurityActivity.class, null, false);
                break;
            case R.id.rl_LoginOut:
                // Logout is not done here; MainLoginCallback, built with this activity, receives
                // the dialog's answer.
                DialogUtil.showYesNoDialog(this, "提示", "您确定要退出登录吗？", "确定", "取消", false,
                        new MainLoginCallback(this));
                break;
        }
    }

}
