/*
 * Entry screen for blood pressure detection, offering detection, the record list and device
 * management. Each resume asks the server for the user's devices of type "2", and onJsonSuccess
 * turns the returned deviceNumbers string into a list and sets hasDevice. Detection opens
 * BloodPressureDressActivity only when hasDevice is true and the OS check passes, and it passes
 * the device numbers along under "DeviceList". Without a device, a yes/no dialog is shown with
 * BloodPressureMainListener.
 */
package com.welsaro.user.ui.detection.bloodpressure;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.ui.myfujia.MyFuJiaDeviceManageActivity;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.wscnydx.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BloodPressureMainActivity extends BaseActivity implements NetCallback {

    RelativeLayout detectionPatternLayout, detectionListLayout, deviceManageLayout;
    /**
     * Updated by every device response: true after a parsed list, false on errors or a short
     * string. Until the first response, it stays false.
     */
    boolean hasDevice = false;
    /**
     * Cleared and refilled on each successful response, so it reflects the most recent request.
     */
    ArrayList<String> deviceNumbers = new ArrayList<>();

    @Override
    protected void initData(Bundle savedInstanceState) {

        setContentView(R.layout.activity_detection_blood_pressure_main);
    }

    @Override
    public void onRequestSuccess(UrlType urlType, int status, String errorMsg, Object obj) {
        // Hides detection behind the bind dialog until a later resume gets a good response.
        ToastUtil.show(this, errorMsg + ",您的设备加载错误！");
        hasDevice = false;
    }

    @Override
    public void onRequestError(UrlType urlType, int error, String errorMsg, Throwable e, Object obj) {
        ToastUtil.show(this, "网络连接异常,无法进行加载您的设备！");
        hasDevice = false;
    }

    @Override
    public void onRequestStart(UrlType urlType, Object obj) {

    }

    @Override
    public void onJsonSuccess(UrlType urlType, String urlString, JSONObject result, Object obj) {

        deviceNumbers.clear();
        JSONObject deviceObject = result.optJSONObject("deviceVO");
        // The value is a bracketed list held as one string, parsed by hand below.
        String devices = deviceObject.optString("deviceNumbers");
        String deviceArray;
        // Strings of five characters or fewer, such as "[]", count as no devices.
        if (devices.length() > 5) {
            // For example, ["A1","B2"] loses its outer brackets and becomes "A1","B2". Splitting
            // on commas gives "A1" and "B2", and each then loses its first and last character to
            // yield A1 and B2.
            deviceArray = devices.substring(1, devices.length());
            deviceArray = deviceArray.substring(0, deviceArray.length() - 1);
            String[] numbers = deviceArray.split(",");
            for (int i = 0; i < numbers.length; i++) {
                deviceArray = numbers[i];
                deviceArray = deviceArray.substring(1, deviceArray.length() - 1).trim();
                deviceNumbers.add(deviceArray);
            }
            if (deviceNumbers.size() > 0) {
                hasDevice = true;
            }
        } else {
            hasDevice = false;
        }
    }

    @Override
    public void onBundleReceived(Bundle savedInstanceState) {

    }

    @Override
    public void onRequestFinish(UrlType urlType, Object obj) {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    protected void bindViews() {

        detectionPatternLayout = (RelativeLayout) findViewById(R.id.rl_bpmDetectionPattem);
        detectionListLayout = (RelativeLayout) findViewById(R.id.rl_bpmDetectionList);
        deviceManageLayout = (RelativeLayout) findViewById(R.id.rl_bpmDeviceManagement);
    }

    @Override
    protected void setListeners() {

        detectionPatternLayout.setOnClickListener(this);
        detectionListLayout.setOnClickListener(this);
        deviceManageLayout.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

        // Dismissed in onRequestFinish once the device request from afterResume completes.
        DialogUtil.showLoadingDialog(this, "正在加载您的血压设备,请稍等...", false);
    }

    @Override
    protected void afterRestart() {

    }

    @Override
    protected void afterStart() {

    }

    @Override
    protected void afterResume() {

        setTitle(R.string.blood_pressure_detection);
        // Requested on every resume, so devices bound on the management screen show up on return.
        // The loading dialog shown in loadData closes in onRequestFinish.
        requestDevices("2");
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

        super.onClick(v);
        switch (v.getId()) {

            case R.id.rl_bpmDetectionPattem:
                if (hasDevice) {
                    // Both conditions must pass. With a device but an older OS, only a toast is
                    // shown.
                    if (CommonUtil.isKitKatOrLater()) {
                        Bundle bundle = new Bundle();
                        // The key must match the one BloodPressureDressActivity reads in loadData.
                        bundle.putStringArrayList("DeviceList", deviceNumbers);
                        ActivityNavigator.startActivity(this, BloodPressureDressActivity.class, bundle, false);
                    } else {
                        ToastUtil.show(this, "手机系统版本过低，请升级到4.3以上系统...");
                    }
                } else {
                    DialogUtil.showYesNoDialog(this, "提示", "您当前没有绑定的血压计,是否进行绑定", "去绑定", "取消", false, new BloodPressureMainListener(this));
                }
                break;

            case R.id.rl_bpmDetectionList:
                // The record screen loads its own data, so no bundle is passed.
                ActivityNavigator.startActivity(this, BloodPressureDetectionRecordActivity.class, null, false);
                break;

            case R.id.rl_bpmDeviceManagement:
                ActivityNavigator.startActivity(this, MyFuJiaDeviceManageActivity.class, null, false);
                break;
            default:
                break;
        }
    }

    public void requestDevices(String deviceType) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", "" + MyApplication.currentUser.getId());
        params.put("deviceType", deviceType);
        ServerRequest.postJson(params, UrlType.other_getUserTypeDevice, this, null);
    }
}
