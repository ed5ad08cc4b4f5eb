/*
 * Drives one blood glucose measurement from connection to upload. loadData reads the chosen
 * Bluetooth device and eating state from the launching intent, shows a loading dialog, arms a
 * 10-second initialization timeout, starts a BLE scan and connects the GlucometerDevice singleton
 * with a listener. BGDetectionHandler and BGDetectionCallback are both constructed with this
 * activity, so they can reach its package-visible fields. These include ready and value, which
 * this class reads but never sets. Once ready is true, tapping the action text posts the reading,
 * and a JSON success opens BGMainActivity.
 */
package com.welsaro.user.ui.detection.glucometer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.ui.detection.glucometer.device.GlucometerDevice;
import com.welsaro.user.ui.detection.glucometer.bluetooth.GlucometerListener;
import com.welsaro.user.ui.detection.glucometer.callback.GlucometerDeviceCallback;
import com.welsaro.user.ui.detection.glucometer.callback.GlucometerStatusCallback;
import com.welsaro.user.uitl.bluetooth.BleManager;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.wscnydx.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 
 * <p>
 * Title: 血糖仪检测界面
 * </p>
 * 
 * <p>
 * Description: 血糖仪检测界面
 * </p>
 */
public class BGDetectionActivity extends BaseActivity implements NetCallback {

    /**
     * Static, so it is shared by every instance of this screen. loadData replaces it on each
     * launch and afterDestroy releases it.
     */
    public static BleManager mECGDevice;

    /**
     * Static; loadData overwrites it with the "device" extra on each launch.
     */
    public static BluetoothDevice dev;
    private PowerManager pm;
    private PowerManager.WakeLock wakeLock;

    /**
     * 定义血糖指针图片
     */
    private ImageView needleImage;

    public static boolean connected = false;

    /**
     * connector and xDevice point at the same GlucometerDevice singleton. connector is used to
     * register the listener and connect, and xDevice is used to disconnect.
     */
    GlucometerDeviceCallback<? extends GlucometerStatusCallback> connector;
    GlucometerDevice xDevice;
    RelativeLayout contentLayout;

    /**
     * 定义当前血糖指针放回的角度
     */
    private Float angle = 0f;

    /**
     * 定义指针旋转的目标角度
     */
    private Float targetAngle = 0f;

    boolean started = false;
    private ImageView panelImage;
    private String eatState = "";
    float gv;
    /**
     * Sent unchanged as detectionResult, so a submit before any reading is stored would send
     * "0.0".
     */
    String value = "0.0";
    /**
     * Gates submission in onClick; nothing in this class sets it.
     */
    boolean ready = false;
    /**
     * Created at construction and cancelled in afterDestroy. A cancelled Timer cannot schedule
     * again, so it is single-use per activity.
     */
    Timer timer = new Timer();
    private long current = 0;
    boolean finish = false;
    TextView timeText, valueText, resultText, actionText;
    private TextView stateText;
    ArrayList<String> deviceNames = new ArrayList<>();
    boolean stopped = false;

    /**
     * 设备初始化超时计时器
     */
    Timer timeoutTimer = null;

    /**
     * 设备是否初始化失败
     */
    boolean initFailed = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detection_bg_detection);
    }

    /**
     * 
     * <p>
     * Title: findViews
     * </p>
     * <p>
     * Description: 提交检测数据到服务器
     * </p>
     */
    public void findViews() {
        // The loading dialog is dismissed in onRequestFinish once the request ends.
        DialogUtil.showLoadingDialog(this, "正在保存数据,请稍等...", false);
        // Only the exact string 餐后2小时 sent by BGDressActivity maps to status "2"; 空腹 or any other
        // value gives "1".
        Map<String, String> params = new HashMap<String, String>();
        if ("餐后2小时".equals(eatState)) {
            params.put("detectionStatus", "2");
        } else {
            params.put("detectionStatus", "1");
        }
        params.put("detectionResult", "" + value);
        // Passing this as the NetCallback routes start, success, error and finish back to the
        // methods below.
        ServerRequest.postJson(params, UrlType.submint_BG, this, null);
    }

    @Override
    public void onRequestSuccess(UrlType type, int errno, String errmsg, Object obj) {
        // Only logs errmsg with errno, e.g. "msg【3】"; moving on to BGMainActivity happens only in
        // onJsonSuccess.
        if (type.equals(UrlType.submint_BG)) {
            LogUtil.logError("血糖上传", errmsg + "【" + errno + "】");
        }
    }

    @Override
    public void onRequestError(UrlType type, int errno, String errmsg,
            Throwable exp, Object obj) {

        if (type.equals(UrlType.submint_BG)) {
        }
        // The toast is shown for any failing request type, not just the glucose submit.
        ToastUtil.show(this, "网络连异常!");
    }

    @Override
    public void onRequestStart(UrlType type, Object obj) {
    }

    @Override
    public void onJsonSuccess(UrlType type, String statuscode, JSONObject json,
            Object obj) {
        if (type.equals(UrlType.submint_BG)) {
            LogUtil.logError("血糖上传", "血糖上传成功");
            // Passes true as the last argument, whereas BGDressActivity passes false when it opens
            // this screen.
            ActivityNavigator.startActivity(this, BGMainActivity.class, null, true);
        }
    }

    /**
     * 
     * 
     * <p>
     * Title: BGDetectionActivity
     * </p>
     * <p>
     * Description: BGDetectionActivity构造器
     * </p>
     */
    public BGDetectionActivity() {

    }

    /**
     * 接收蓝牙监测模块消息的Handler
     */
    Handler mHandler = new BGDetectionHandler(this);

    public void rotateNeedle(float sugarv) {
        // The angle scales linearly with the value: 5.0 gives 36 degrees and 50 gives a full
        // 360-degree turn.
        targetAngle = (sugarv * 7.2f);

        // Starts from the last stored angle and pivots on the image centre (0.5 of its own width
        // and height), so the needle sweeps from its previous reading.
        RotateAnimation anim = new RotateAnimation(angle, targetAngle,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F);

        anim.setDuration(2000);
        // Without fillAfter the needle would snap back to its start angle when the 2-second
        // animation ends.
        anim.setFillAfter(true);

        needleImage.startAnimation(anim);

        // Stored so the next call animates onward from here rather than from zero.
        angle = targetAngle;
    }

    /**
     * 10秒后执行设备初始化超时任务
     */
    public void startTimeout() {
        // A new Timer is created on each call; afterDestroy cancels whichever one this field
        // holds.
        timeoutTimer = new Timer();
        // The task receives this activity and runs once, 10000 ms later, on the Timer's background
        // thread.
        timeoutTimer.schedule(new BGDetectionTimeoutTask(this), 10000L);
    }

    /**
     * 
     * 
     * <p>
     * Title: onBundleReceived
     * </p>
     * <p>
     * Description: 初始化数据
     * </p>
     * 
     * @param params
     * @see com.welsaro.user.base.BaseActivity#onBundleReceived(android.os.Bundle)
     */
    @Override
    public void onBundleReceived(Bundle params) {

    }

    @Override
    public void onRequestFinish(UrlType type, Object obj) {
        // Dismisses the saving dialog from findViews, whichever request type finished.
        DialogUtil.dismissLoadingDialog();
    }

    /**
     * 
     * 
     * <p>
     * Title: bindViews
     * </p>
     * <p>
     * Description:绑定事件
     * </p>
     * 
     * @see com.welsaro.user.base.BaseActivity#bindViews()
     */
    @Override
    protected void bindViews() {
        // setListeners uses actionText and loadData uses stateText, so these lookups must run
        // before both.
        contentLayout = (RelativeLayout) findViewById(R.id.rl_bgDetectionConnent);
        valueText = (TextView) findViewById(R.id.tv_bgValue);
        panelImage = (ImageView) findViewById(R.id.iv_bgPanel);
        needleImage = (ImageView) findViewById(R.id.iv_bgNeedle);
        timeText = (TextView) findViewById(R.id.tv_dbgdTime);
        stateText = (TextView) findViewById(R.id.tv_dbgdState);
        resultText = (TextView) findViewById(R.id.tv_dbgdResult);
        actionText = (TextView) findViewById(R.id.tv_dbgdDo);

    }

    /**
     * 
     * 
     * <p>
     * Title: setListeners
     * </p>
     * <p>
     * Description: actionText设置监听器
     * </p>
     * 
     * @see com.welsaro.user.base.BaseActivity#setListeners()
     */
    @Override
    protected void setListeners() {
        actionText.setOnClickListener(this);
    }

    /**
     * 
     * 
     * <p>
     * Title: loadData
     * </p>
     * <p>
     * Description: 获取界面传过来的数据并连接血糖检测仪
     * </p>
     * 
     * @see com.welsaro.user.base.BaseActivity#loadData()
     */
    @Override
    protected void loadData() {
        // Assumes extras are present; BGDressActivity supplies "device" and "eatState".
        Bundle bundle = getIntent().getExtras();
        dev = bundle.getParcelable("device");
        eatState = bundle.getString("eatState");
        stateText.setText(eatState);

        DialogUtil.showLoadingDialog(this, "正在初始化设备,请稍等", false);
        startTimeout();
        // The wake lock is only created here. afterResume acquires it and skips that step while
        // wakeLock is still null.
        int mtype = PowerManager.SCREEN_BRIGHT_WAKE_LOCK;

        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        this.wakeLock = pm.newWakeLock(mtype, getClass().getName());
        // mHandler is passed in so the manager's scan messages are delivered to
        // BGDetectionHandler.
        mECGDevice = new BleManager(this, mHandler);
        mECGDevice.enableBluetooth();
        mECGDevice.startScan();

        connector = GlucometerDevice.getInstance();
        xDevice = (GlucometerDevice) connector;
        // The listener is registered before connect so that data arriving during connection has a
        // receiver.
        connector.onData(callback);
        // The application context is passed, so the connection does not hold a reference to this
        // activity's context.
        connector.connect(getApplicationContext(), dev);// 连接血糖检测仪
    }

    @Override
    protected void afterRestart() {

    }

    @Override
    protected void afterStart() {

    }

    /**
     * 
     * <p>
     * Title: afterResume
     * </p>
     * <p>
     * Description: 设置标题
     * </p>
     * 
     * @see com.welsaro.user.base.BaseActivity#afterResume()
     */
    @Override
    protected void afterResume() {
        setTitle(R.string.detection_pattern);
        // Wake locks are reference-counted by default; the isHeld check keeps repeated resumes to
        // a single hold.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    protected void afterPause() {
        // Releasing a reference-counted wake lock that is not held throws, hence the isHeld guard.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void afterStop() {

    }

    /**
     * 
     * <p>
     * Title: afterDestroy
     * </p>
     * <p>
     * Description: 取消超时计时、停止设备工作并判断是否初始化失败
     * </p>
     * 
     * @see com.welsaro.user.base.BaseActivity#afterDestroy()
     */
    @Override
    protected void afterDestroy() {
        // Cancelling first stops the timeout task from running against a destroyed screen.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        timer.cancel();
        if (mECGDevice != null) {
            mECGDevice.release();
            LogUtil.logError("ECGDeviceSelectActivity", "onPause1");
        }
        // The failure toast is shown on the way out, after the manager is released.
        if (initFailed) {
            ToastUtil.show(this, "设备初始化失败,请重试!");
        }
        if (xDevice != null) {
            xDevice.disconnect();
        }

    }

    /**
     * 血糖检测仪的数据回调
     */
    private GlucometerListener callback = new BGDetectionCallback(this);

    /**
     * 
     * <p>
     * Title: onClick
     * </p>
     * <p>
     * Description: 点击actionText按钮
     * </p>
     * 
     * @param v
     * @see com.welsaro.user.base.BaseActivity#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The base class handles the click first, then only the action text is acted on here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_dbgdDo:
                // Submits only once a reading is shown; the saving dialog blocks repeated taps.
                if (ready) findViews();
                break;

            default:
                break;
        }
    }


}
