/*
 * Lets the user choose an eating state, fasting or two hours after a meal, and a glucometer before
 * a measurement. Tapping either state layout restyles both as a two-part toggle and sets eatState.
 * The action button opens BGDeviceSelectActivity for a result while no usable device is known.
 * Once a named device has come back and a state is chosen, it opens BGDetectionActivity with the
 * device and eatState in a bundle. onActivityResult keeps deviceReady and the button label in step
 * with the returned device.
 */
package com.welsaro.user.ui.detection.glucometer;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.adapter.BluetoothDeviceAdapter;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.uitl.bluetooth.BleManager;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.gif.GifMovieView;
import com.wscnydx.ActivityNavigator;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 
 * <p>
 * Title: 血糖仪检测状态选择界面
 * </p>
 * 
 * <p>
 * Description: 血糖仪检测状态选择界面，选择空腹还是餐后2小时然后判断是否连接设备
 * </p>
 */
public class BGDressActivity extends BaseActivity {

    public static BleManager bluetoothManager;
    public static BluetoothDevice device;
    private LinearLayout emptyStomachLayout;
    private TextView emptyStomachText;
    private LinearLayout twoHoursLayout;
    private TextView twoHoursText;
    private GifMovieView gifView;
    private TextView actionButton;
    /**
     * Set only from the selection result and forwarded under "device" to the detection screen.
     */
    private BluetoothDevice pairedDevice;
    ProgressDialog progressDialog;
    BluetoothDeviceAdapter deviceAdapter;
    private PowerManager pm;
    private PowerManager.WakeLock wakeLock;
    /**
     * Stays "" until a state layout is tapped. The exact strings are passed on, and the detection
     * screen maps 餐后2小时 to status 2.
     */
    private String eatState = "";
    /**
     * Chooses what the action button does: true opens detection, false opens device selection.
     */
    private boolean deviceReady = false;

    /*
     * (non-Javadoc)
     * 
     * @see com.welsaro.user.base.BaseActivity#initData(android.os.Bundle)
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detection_bg_device_dress);
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                this.getClass().getName());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welsaro.user.base.BaseActivity#onBundleReceived(android.os.Bundle)
     */
    @Override
    public void onBundleReceived(Bundle params) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welsaro.user.base.BaseActivity#bindViews()
     */
    @Override
    protected void bindViews() {
        emptyStomachLayout = (LinearLayout) findViewById(R.id.ll_dbgddNull);
        emptyStomachText = (TextView) findViewById(R.id.tv_dbgddNull);
        twoHoursLayout = (LinearLayout) findViewById(R.id.ll_dbgddTwoHours);
        twoHoursText = (TextView) findViewById(R.id.tv_dbgddTwoHours);
        gifView = (GifMovieView) findViewById(R.id.gif_dbgddDress);
        actionButton = (TextView) findViewById(R.id.tv_dbgddDo);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welsaro.user.base.BaseActivity#setListeners()
     */
    @Override
    protected void setListeners() {
        actionButton.setOnClickListener(this);
        emptyStomachLayout.setOnClickListener(this);
        twoHoursLayout.setOnClickListener(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welsaro.user.base.BaseActivity#loadData()
     */
    @Override
    protected void loadData() {
        // Assumes the launching intent carries extras; the list is passed on to device selection
        // unchanged.
        deviceNames = this.getIntent().getExtras().getStringArrayList(
                "DeviceList");
        gifView.setMovieResource(R.drawable.bg_dress);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welsaro.user.base.BaseActivity#afterRestart()
     */
    @Override
    protected void afterRestart() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welsaro.user.base.BaseActivity#afterStart()
     */
    @Override
    protected void afterStart() {

    }

    @Override
    protected void afterResume() {
        setTitle(R.string.detection_pattern);
    }

    @Override
    protected void afterPause() {
        // Clears the GIF view's animation when the screen leaves the foreground.
        gifView.clearAnimation();
    }

    @Override
    protected void afterStop() {

    }

    @Override
    protected void afterDestroy() {
        gifView.clearAnimation();
    }

    boolean selecting = false;
    ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
    ArrayList<String> deviceNames = new ArrayList<String>();
    boolean searching = false;
    Timer timer = null;
    @SuppressLint("HandlerLeak")
    Handler handler = new BGDressHandler(this);

    /**
     * 
     * <p>
     * Title: onActivityResult
     * </p>
     * <p>
     * Description: 处理设备选择界面返回的设备
     * </p>
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     * @see com.welsaro.user.base.BaseActivity#onActivityResult(int, int,
     *      android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only request code 6002 is handled, whatever the result code. Paths that return no
            // "bundleData", such as the back button, change nothing.
            case 6002:
                Bundle bundle = data == null ? null : data.getBundleExtra("bundleData");
                if (bundle != null) {
                    pairedDevice = (BluetoothDevice) bundle
                            .getParcelable("device");
                    // A device whose getName() is null or empty counts as a failed pick: a hint is
                    // shown, deviceReady becomes false and the button offers to select again.
                    if (pairedDevice == null || pairedDevice.getName() == null
                            || "".equals(pairedDevice.getName())) {
                        DialogUtil.showHintDialog(this, "连接提示", "设备获取失败,请重新选择设备");
                        deviceReady = false;
                        actionButton.setText(R.string.select_device_again);
                    } else {
                        deviceReady = true;
                        actionButton.setText(R.string.go_detection);
                    }
                }
                break;
        }
    }

    /**
     * 
     * <p>
     * Title: onClick
     * </p>
     * <p>
     * Description: 选择饮食状态；已选设备时跳转到检测界面，否则跳转到设备选择界面
     * </p>
     * 
     * @param v
     * @see com.welsaro.user.base.BaseActivity#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle;
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_dbgddNull:
                // Selected side gets white text and the selected left background; the other side
                // gets blue text and its unselected background.
                emptyStomachText.setTextColor(Color.parseColor("#ffffff"));
                emptyStomachLayout
                        .setBackgroundResource(R.drawable.bg_state_left_select);
                twoHoursText.setTextColor(Color.parseColor("#11a0ee"));
                twoHoursLayout
                        .setBackgroundResource(R.drawable.bg_state_right_unselect);
                eatState = "空腹";
                break;
            case R.id.tv_dbgddDo:
                // Checks the device first, so a missing device sends the user to selection even if
                // no eating state is chosen yet.
                if (deviceReady) {
                    if ("".equals(eatState)) {
                        DialogUtil.showHintDialog(this, "选择提示", "请选择您检测时的饮食状态");
                        return;
                    } else {
                        bundle = new Bundle();
                        bundle.putParcelable("device", pairedDevice);
                        bundle.putString("eatState", eatState);
                        // Passes false as the last argument, whereas the detection screen passes
                        // true when it moves on to BGMainActivity.
                        ActivityNavigator.startActivity(this,
                                BGDetectionActivity.class, bundle, false);
                    }
                } else {
                    intent = new Intent();
                    intent.setClass(BGDressActivity.this,
                            BGDeviceSelectActivity.class);
                    intent.putStringArrayListExtra("DeviceList", deviceNames);
                    // Request code 6002 matches the case handled in onActivityResult.
                    startActivityForResult(intent, 6002);
                }
                break;
            case R.id.ll_dbgddTwoHours:
                // Mirror of the fasting case: the two-hour side becomes selected and the left side
                // unselected.
                emptyStomachText.setTextColor(Color.parseColor("#11a0ee"));
                emptyStomachLayout
                        .setBackgroundResource(R.drawable.bg_state_left_unselect);
                twoHoursText.setTextColor(Color.parseColor("#ffffff"));
                twoHoursLayout
                        .setBackgroundResource(R.drawable.bg_state_right_select);
                eatState = "餐后2小时";
                break;
        }
    }
}
