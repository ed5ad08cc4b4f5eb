/*
 * Entry screen for glucometer detection with three tiles: start a measurement, view records, or
 * manage devices. Starting a measurement depends on hasBoundDevice and boundDeviceNames, which the
 * NetCallback methods fill from a device-list response; a failed request marks no device as bound.
 * When a device is bound and the OS check passes, the names go to BGDressActivity under the key
 * DeviceList. Otherwise a bind prompt handled by BGMainDialogCallback is shown.
 */
package com.welsaro.user.ui.detection.glucometer;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.ui.myfujia.MyFuJiaDeviceManageActivity;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.wscnydx.ActivityNavigator;

import java.util.ArrayList;

import org.json.JSONObject;

public class BGMainActivity extends BaseActivity implements NetCallback {

    // 布局控件....
    RelativeLayout detectionPatternLayout, detectionListLayout, deviceManagementLayout;

    /**
     * Starts true, so detection is offered until a response or an error says otherwise.
     */
    boolean hasBoundDevice = true;

    /**
     * Rebuilt by onJsonSuccess and passed to BGDressActivity; the same list object is reused each
     * time.
     */
    ArrayList<String> boundDeviceNames = new ArrayList<>();

    //------------------------------------------------------------------------

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detection_bg_main);
    }

    @Override
    public void onBundleReceived(Bundle bundle) {

    }

    @Override
    protected void bindViews() {
        detectionPatternLayout = (RelativeLayout) findViewById(R.id.rl_bgDetectionPattem);
        detectionListLayout = (RelativeLayout) findViewById(R.id.rl_bgDetectionList);
        deviceManagementLayout = (RelativeLayout) findViewById(R.id.rl_bgDeviceManagement);
    }

    @Override
    protected void setListeners() {
        detectionPatternLayout.setOnClickListener(this);
        detectionListLayout.setOnClickListener(this);
        deviceManagementLayout.setOnClickListener(this);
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
        // Set each time afterResume runs, not once when the layout is set.
        setTitle(R.string.glucometer_detection);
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

    /**
     * 所有View的点击事件集合
     */
    @Override
    public void onClick(View v) {
        // The base handler runs first, then the tile ids below are dispatched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_bgDetectionPattem:
                /**
                 * 血糖检测
                 */
                if (hasBoundDevice) {
                    // Detection needs CommonUtil.isKitKatOrLater; on older systems only a toast is
                    // shown.
                    if (CommonUtil.isKitKatOrLater()) {
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("DeviceList", boundDeviceNames);
                        ActivityNavigator.startActivity(this, BGDressActivity.class, bundle, false);
                    } else {
                        ToastUtil.show(this, "手机系统版本过低，请升级到4.3以上系统...");
                    }
                } else {
                    // The answer is routed to BGMainDialogCallback, which opens device management
                    // on confirm.
                    DialogUtil.showYesNoDialog(this,
                            "提示",
                            "您当前没有绑定血糖仪,是否进行绑定",
                            "去绑定",
                            "取消",
                            false,
                            new BGMainDialogCallback(this)
                    );
                }
                break;

            case R.id.rl_bgDetectionList:
                /**
                 * 检测列表
                 */
                ActivityNavigator.startActivity(this, BGDetectionRecordActivity.class, null, false);
                break;

            case R.id.rl_bgDeviceManagement:
                /**
                 * 多参设备管理
                 */
                ActivityNavigator.startActivity(this, MyFuJiaDeviceManageActivity.class, null, false);
                break;

            default:

        }
    }

    @Override
    public void onRequestStart(UrlType urlType, Object obj) {
    }

    @Override
    public void onJsonSuccess(UrlType urlType, String TAG, JSONObject response,
                          Object obj) {
        // Cleared first so a repeated response replaces the names instead of adding to them.
        boundDeviceNames.clear();
        String all = response.optJSONObject("deviceVO").optString("deviceNumbers");
        // A string of 5 characters or fewer counts as no device. Example: ["A1","B2"] becomes
        // "A1","B2" once its ends are dropped, splits into "A1" and "B2", and each loses its
        // quotes to give A1 and B2.
        if (all.length() > 5) {
            // drop the enclosing characters of the list, then of each name
            String deviceIds = all.
                    substring(1, all.length());
            deviceIds = deviceIds.substring(0, deviceIds.length() - 1);
            String[] deviceNames = deviceIds.split(",");
            for (int i = 0; i < deviceNames.length; i++) {
                String name = deviceNames[i];
                name = name.substring(1, name.length() - 1);
                name = name.trim();
                boundDeviceNames.add(name);
            }
            // hasBoundDevice is only raised here; it keeps its earlier value if no name was
            // parsed.
            if (boundDeviceNames.size() > 0)
                hasBoundDevice = true;

        } else {
            hasBoundDevice = false;
        }
    }

    @Override
    public void onRequestFinish(UrlType urlType, Object obj) {
        // Closes the loading dialog when a request finishes.
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public void onRequestSuccess(UrlType urlType, int errorCode, String TAG, Object obj) {
        // This path shows a load-error toast with the tag and blocks detection by clearing
        // hasBoundDevice.
        ToastUtil.show(this, TAG + ",您的设备加载错误！");
        hasBoundDevice = false;
    }

    @Override
    public void onRequestError(UrlType urlType, int urlTypeCode, String TAG,
                            Throwable error, Object obj) {
        ToastUtil.show(this, "网络连接异常,无法进行加载您的设备！");
        // A network failure also blocks detection until a later response sets the flag again.
        hasBoundDevice = false;
    }

}
