/*
 * Runs a Bluetooth multi-parameter measurement session covering blood oxygen, blood pressure, ECG
 * heart and breathing rate, and temperature. initData creates a BleManager that reports to
 * mainHandler, and loadData connects to the device passed in the intent, arming an 8-second
 * timeout task before each connect attempt. Live readings arrive through the public setters.
 * onClick switches panels, starts StageTimer countdowns and, when a result is accepted, copies it
 * into the shared MPDetectionRecordVo, marks the item done and greys its entry. Once all four
 * items are done the success panel appears, its confirm button posts the record, and onJsonSuccess
 * opens MPMainActivity.
 */
package com.welsaro.user.ui.detection.multiparametermonitor;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.bluetooth.BleManager;
import com.welsaro.user.ui.detection.multiparametermonitor.waveform.SampleConfig;
import com.welsaro.user.ui.detection.multiparametermonitor.waveform.WaveformView;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.uitl.MPCommands;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.view.gif.GifMovieView;
import com.welsaro.user.vo.MPDetectionRecordVo;
import com.wscnydx.ActivityNavigator;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Implements NetCallback so ServerRequest reports the upload's start, results and finish back to
 * this activity. setListeners passes this same object as the click listener, so every registered
 * button lands in onClick.
 */
public class MPDetectionActivity extends BaseActivity implements NetCallback {

    ///////////////// 顶部选择后的布局/////////////////////////
    private TextView boValueText;
    private TextView boBpmText;
    private TextView bpHighValueView;
    private TextView bpLowValueView;
    private TextView ecgHeartValueView;
    private TextView ecgBreatheValueView;
    private TextView tempValueView;

    ///////////////// 选择多参中的布局/////////////////////////
    LinearLayout selectPanel;
    /**
     * Heading above the selection entries; finishBoDetection, saveEcgResult and saveTempResult set
     * it to the next-item prompt after accepting a result.
     */
    private TextView titleText;
    private LinearLayout boEntry;
    private ImageView boEntryIcon;
    private TextView boEntryLabel;
    private LinearLayout bpEntry;
    private ImageView bpEntryIcon;
    private TextView bpEntryLabel;
    private LinearLayout ecgEntry;
    private ImageView ecgEntryIcon;
    private TextView ecgEntryLabel;
    private LinearLayout tempEntry;
    ImageView tempEntryIcon;
    TextView tempEntryLabel;
    private TextView exitText;
    ////////////测量血氧布局///////////////////////////////
    LinearLayout boPanel;
    TextView boValueView;
    TextView boBpmValueView;
    LinearLayout boWaveLayout;
    SurfaceView boWaveView;
    private View boLine;
    TextView boBeginButton;
    /**
     * A new timer is created on each start click; resetDetection cancels it and sets it to null
     * when leaving an unfinished oxygen panel, so no stage message is posted.
     */
    private StageTimer boCountdown;
    ////////////测量血压布局///////////////////////////////
    LinearLayout bpPanel;
    LinearLayout bpDetectionLayout;
    ImageView bpDetectionIcon;
    GifMovieView bpDetectionGif;
    private TextView bpDetectionValue;
    TextView bpBeginButton;
    LinearLayout bpResultPanel;
    TextView bpHeightValueView, bpLowValueResultView, bpAverageValueView, bpCuffValueView;
    private TextView bpSureButton;
    //////////////////测量心电布局//////////////////////////////////////
    LinearLayout ecgPanel;
    TextView ecgHeartValueResultView;
    TextView ecgBreatheValueResultView;
    LinearLayout ecgWaveLayout;
    SurfaceView ecgWaveView;
    TextView ecgBeginButton;
    private StageTimer ecgCountdown;
    //////////////////测量体温布局//////////////////////////////////////
    RelativeLayout tempPanel;
    TextView tempValueResultView;
    private ImageView tempPanelIcon;
    ImageView tempNeedleIcon;
    TextView tempBeginButton;
    private StageTimer tempCountdown;
    //////////////////测量成功布局//////////////////////////////////////
    RelativeLayout succeedPanel;
    private TextView succeedSureButton;

    /**
     * True while a measurement panel is shown. It decides whether back returns to the selection
     * panel or asks about leaving the whole session.
     */
    private boolean inSubPanel = false;
    /**
     * No code in this class clears these four flags once they are set, so a finished item stays
     * greyed and its entry stays disabled for the rest of the activity.
     */
    private boolean boDone = false;//血氧检测完成标志
    private boolean bpDone = false;//血压检测完成标志
    private boolean ecgDone = false;//心电检测完成标志
    private boolean tempDone = false;//体温检测完成标志
    /**
     * Zero means no start click has run yet. The first start click on any item stamps it through
     * markStartTime, later clicks keep that first value, and uploadMultiParams sends it.
     */
    private long startTime = 0;//检测开始时间
    /**
     * Collects accepted results across the four items; uploadMultiParams reads all six values from
     * it when posting.
     */
    MPDetectionRecordVo record = new MPDetectionRecordVo();
    //////////////////////////处理血氧检测的变量////////////////////////////////
    int boValue, boBpm, boBpmCheck, boValueCheck, boSpare;
    /**
     * Checked when back is pressed inside a panel, to offer a save dialog; finishBoDetection
     * clears it and no code in this class sets it.
     */
    public boolean boSaveDirty = false;
    boolean bpStopped = false;
    /**
     * Gates the four entry clicks. While it is false, a click starts a fresh connect attempt
     * instead of opening the panel. No code in this class sets it to true.
     */
    boolean connected = false;  // 连接蓝牙标识
    /**
     * Holds the timer from the most recent scheduleTimeout call; afterDestroy cancels whichever
     * timer is referenced at that moment.
     */
    Timer scanTimer = null;
    /**
     * When this is true at destroy time, afterDestroy shows the pairing hint dialog.
     */
    boolean firstUseShown = false; // 是否有连接蓝牙的提示框
    ////////////////////////////血压参数变量/////////////////////
    int bpHighResult, bpLowResult;
    boolean bpSaveDirty = false;
    boolean bpResultShown = false;
    ////////////////////////////心电参数变量/////////////////////
    int ecgHeartResult, ecgBreatheResult;
    int ecgHeartRate, ecgBreatheRate;
    boolean ecgStarted = false;
    public boolean ecgSaveDirtyFlag = false;

    private float tempRaw = 0f;
    /**
     * Only this temperature field is read here. The confirm click accepts it strictly between 35
     * and 42, and saveTempResult stores it through string concatenation, so 36.5f becomes "36.5".
     */
    float tempResult = 0f;
    Float tempBoxed = 0.0f, tempBoxedSpare = 0.0f;
    boolean tempSaveDirty = false;

    // 状态标识
    private boolean boStarted = false;
    /**
     * Public and static, so it can be read without an instance of the activity. The oxygen start
     * click sets it; resetDetection and afterDestroy clear it.
     */
    public static boolean boDetecting = false; // 血氧检测中
    //血压相关标识
    public static boolean bpSavePending = false;
    public static boolean bpDetecting = false;
    //体温相关标识
    public static boolean tempDetecting = false;// 正在检测体温
    public static boolean tempSavePending = false;
    /**
     * Each start click sets it. It is cleared when the session exits with nothing done, when the
     * success confirm starts the upload, and when the upload succeeds.
     */
    public static boolean detectionRunning = false; // 任意项目检测中
    //心电相关标识
    public static boolean ecgDetecting = false;// 心电检测中
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Both are created in bindViews, one per wave surface, each with its own sample settings.
     */
    public static WaveformView boWaveDrawer, ecgWaveDrawer;
    /**
     * Created in initData. afterDestroy disconnects, unregisters and releases it but leaves the
     * static reference in place.
     */
    public static BleManager detectionPresenter;
    public static BluetoothDevice bluetoothDevice;

    /**
     * Stamps the session start in epoch milliseconds from System.currentTimeMillis.
     */
    private void markStartTime() {
        Date date = new Date();
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Leaves any measurement panel for the selection panel. refreshEntries runs first so the
     * entries reflect the done flags. resetDetection then cancels the countdown of every
     * unfinished item and restores its placeholders, which discards a measurement in progress.
     */
    public void showSelectPanel() {
        selectPanel.setVisibility(View.VISIBLE);
        boPanel.setVisibility(View.GONE);
        boWaveView.setVisibility(View.GONE);
        bpPanel.setVisibility(View.GONE);
        bpResultPanel.setVisibility(View.GONE);
        ecgPanel.setVisibility(View.GONE);
        ecgWaveView.setVisibility(View.GONE);
        tempPanel.setVisibility(View.GONE);
        succeedPanel.setVisibility(View.GONE);
        refreshEntries();
        resetDetection();
        inSubPanel = false;
    }

    /**
     * Shows the live SpO2 in the reading color when it is 100 or less. Anything above 100 shows
     * the dash in the placeholder color. For example, 98 shows "98" and 127 shows the dash.
     */
    public void setBoValue(int spo2) {
        if (spo2 <= 100) {
            boValueView.setText("" + spo2);
            boValueView.setTextColor(Color.parseColor("#45cea9"));
        } else {
            boValueView.setText("——");
            boValueView.setTextColor(Color.parseColor("#8c8c8c"));
        }
    }

    public void updateBpValues(int high, int low) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detection_mp_detection);
        powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on while held. afterResume acquires it and
        // afterPause releases it, so it covers only the time the activity is in front.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getName());
        detectionPresenter = new BleManager(this, mainHandler);
        // The receiver registered here is unregistered in afterDestroy, together with disconnect
        // and release.
        detectionPresenter.enableBluetooth();
        detectionPresenter.registerReceiver();
    }

    @Override
    public void onRequestSuccess(UrlType urlType, int httpcode, String response, Object p) {
        // Only logs the response for the upload URL; leaving the screen after success happens in
        // onJsonSuccess.
        if (urlType.equals(UrlType.save_MultParamers)){
            LogUtil.logError("多参上传",response+"【"+httpcode+"】");
        }
    }

    @Override
    public void onRequestError(UrlType urlType, int errorcode, String errorMsg, Throwable e, Object p) {
        if (urlType.equals(UrlType.save_MultParamers)) {
        }
        // Every request error shows the network toast, whatever the URL. The loading dialog is
        // closed separately in onRequestFinish.
        ToastUtil.show(this,"网络连异常!");
    }

    @Override
    public void onRequestStart(UrlType urlType, Object p) {

    }

    @Override
    public void onJsonSuccess(UrlType urlType, String resultString, JSONObject response, Object p) {
        if (urlType.equals(UrlType.save_MultParamers)){
            LogUtil.logError("多参上传","多参上传成功");
            // Only a successful upload of the record leaves the screen this way, after clearing
            // the running flag.
            detectionRunning = false;
            ActivityNavigator.startActivity(this, MPMainActivity.class, null, true);
        }
    }

    /**
     * Accepts the current oxygen result. It stores boValue in the record as text, copies value and
     * pulse to the summary row, marks the item done and clears the dirty flag. Passing
     * boBeginButton makes showMPLayout take its completion branch, which shows the success panel
     * if all four items are done and the selection panel otherwise.
     */
    public void finishBoDetection() {
        // 记录测量数据
        record.setBloodOxygen("" + boValue);
        boValueText.setText("" + boValue);
        boBpmText.setText("" + boBpm);
        boSaveDirty = false;
        boDone = true;
        titleText.setText("请选择您下一个要检测的项目：");
        // Hidden here because showMPLayout's not-all-done branch leaves the wave surfaces
        // untouched.
        boWaveView.setVisibility(View.GONE);
        refreshEntries();
        showMPLayout(boBeginButton);
        inSubPanel = false;
    }

    /**
     * Any pulse other than 255 is shown as a number, including 0; 255 shows the dash in the
     * placeholder color.
     */
    public void setBpmValue(int pulseRate) {
        if (pulseRate != 255) {
            boBpmValueView.setText("" + pulseRate);
            boBpmValueView.setTextColor(Color.parseColor("#45cea9"));
        } else {
            boBpmValueView.setText("——");
            boBpmValueView.setTextColor(Color.parseColor("#8c8c8c"));
        }
    }

    /**
     * On the first call after a reset, swaps the static icon for the animated one; boStarted is
     * the guard and resetDetection clears it. When high is 0 the text is "000" and its color is
     * left as it was. Otherwise it shows high plus low, so 120 and 80 give "200".
     */
    public void setBpDetectionValue(int high,int low) {
        LogUtil.logError("arg1","arg1:"+high+"   arg2："+low);

        if (!boStarted) {
            boStarted = true;
            // 隐藏静态图像,展示动态效果
            bpDetectionIcon.setVisibility(View.GONE);
            bpDetectionGif.setVisibility(View.VISIBLE);
            bpDetectionGif.setMovieResource(R.drawable.mp_dp_detection);
        }
        if (high == 0){
            bpDetectionValue.setText("000");
        } else {
            bpDetectionValue.setText(""+ (high + low));
            bpDetectionValue.setTextColor(Color.parseColor("#45cea9"));
        }
    }

    @Override
    public void onBundleReceived(Bundle savedInstanceState) {

    }

    @Override
    public void onRequestFinish(UrlType urlType, Object p) {
        // Closes the loading dialog opened before the upload, whether the request succeeded or
        // failed.
        DialogUtil.dismissLoadingDialog();
    }

    /**
     * Zero shows the dash in the placeholder color; any other value is shown as a number in the
     * reading color.
     */
    public void setEcgHeartValue(int heartRate) {
        if (heartRate != 0) {
            ecgHeartValueResultView.setText("" + heartRate);
            ecgHeartValueResultView.setTextColor(Color.parseColor("#45cea9"));
        } else {
            ecgHeartValueResultView.setText("——");
            ecgHeartValueResultView.setTextColor(Color.parseColor("#8c8c8c"));
        }
    }

    public void setTempValue(int whole, int tenths) {
        if (whole != 0 || tenths != 0) {
            // whole is the whole part and tenths the tenths, e.g. 36 and 5 give 36.5 and show "36.5".
            // Only when both are 0 is the dash placeholder shown.
            float f = whole + (float) tenths / 10;
            // String.format uses the default locale, so the decimal separator follows the device
            // settings.
            tempValueResultView.setText(String.format("%.1f", f));
            tempValueResultView.setTextColor(Color.parseColor("#45cea9"));
        } else {
            tempValueResultView.setText("——");
            tempValueResultView.setTextColor(Color.parseColor("#8c8c8c"));
        }
    }

    @Override
    protected void bindViews() {
        // Looks up every view by id. This must run before setListeners or any setter, because they
        // dereference these fields.
        boValueText = (TextView)this.findViewById(R.id.tv_dmpdBOValue);
        boBpmText = (TextView)this.findViewById(R.id.tv_dmpdBObpmValue);
        bpHighValueView = (TextView)this.findViewById(R.id.tv_dmpdBPHeightValue);
        bpLowValueView = (TextView)this.findViewById(R.id.tv_dmpdBPlowValue);
        ecgHeartValueView = (TextView)this.findViewById(R.id.tv_dmpdECGHeartValue);
        ecgBreatheValueView = (TextView)this.findViewById(R.id.tv_dmpdECGBreatheValue);
        tempValueView = (TextView)this.findViewById(R.id.tv_dmpdTempValue);

        ///////////////// 选择多参中的布局/////////////////////////
        selectPanel = (LinearLayout)this.findViewById(R.id.ll_mpdSelect);
        titleText = (TextView)this.findViewById(R.id.tv_mpdsTitle);
        boEntry = (LinearLayout)this.findViewById(R.id.ll_mpdsBO);
        boEntryIcon = (ImageView)this.findViewById(R.id.iv_mpdsBO);
        boEntryLabel = (TextView)this.findViewById(R.id.tv_mpdsBO);
        bpEntry = (LinearLayout)this.findViewById(R.id.ll_mpdsBP);
        bpEntryIcon = (ImageView)this.findViewById(R.id.iv_mpdsBP);
        bpEntryLabel = (TextView)this.findViewById(R.id.tv_mpdsBP);
        ecgEntry = (LinearLayout)this.findViewById(R.id.ll_mpdsECG);
        ecgEntryIcon = (ImageView)this.findViewById(R.id.iv_mpdsECG);
        ecgEntryLabel = (TextView)this.findViewById(R.id.tv_mpdsECG);
        tempEntry = (LinearLayout)this.findViewById(R.id.ll_mpdsTemp);
        tempEntryIcon = (ImageView)this.findViewById(R.id.iv_mpdsTemp);
        tempEntryLabel = (TextView)this.findViewById(R.id.tv_mpdsTemp);
        exitText = (TextView)this.findViewById(R.id.tv_mpdsExit);
        ////////////测量血氧布局///////////////////////////////
        boPanel = (LinearLayout)this.findViewById(R.id.ll_mpdBO);
        boValueView = (TextView)this.findViewById(R.id.tv_mpdboBOValue);
        boBpmValueView = (TextView)this.findViewById(R.id.tv_mpdboBPMValue);
        boBpmValueView = (TextView)this.findViewById(R.id.tv_mpdboBPMValue);
        boWaveLayout = (LinearLayout)this.findViewById(R.id.ll_mpdboBOWave);
        // The wave container starts INVISIBLE, which keeps its space in the layout, while the
        // surface starts GONE. showMPLayout later toggles only the surface.
        boWaveLayout.setVisibility(View.INVISIBLE);
        boWaveView = (SurfaceView)this.findViewById(R.id.sv_mpdboBOWave);
        boWaveView.setVisibility(View.GONE);
        boLine = this.findViewById(R.id.v_mpdboLine);
        boBeginButton = (TextView)this.findViewById(R.id.tv_mpdboBegin);
        ////////////测量血压布局///////////////////////////////
        bpPanel = (LinearLayout)this.findViewById(R.id.ll_mpdBP);
        bpDetectionLayout = (LinearLayout)this.findViewById(R.id.ll_mpdbpDetection);
        bpDetectionIcon = (ImageView)this.findViewById(R.id.iv_mpdbpDetection);
        bpDetectionGif = (GifMovieView)this.findViewById(R.id.gif_mpdbpDetection);
        bpDetectionValue = (TextView)this.findViewById(R.id.tv_mpdbpDetectionValue);
        bpBeginButton = (TextView)this.findViewById(R.id.tv_mpdbpBegin);
        bpResultPanel = (LinearLayout)this.findViewById(R.id.ll_mpdbpResult);
        bpHeightValueView = (TextView)this.findViewById(R.id.tv_mpdbpHeightValue);
        bpLowValueResultView = (TextView)this.findViewById(R.id.tv_mpdbpLowValue);
        bpAverageValueView = (TextView)this.findViewById(R.id.tv_mpdbpAverageValue);
        bpCuffValueView = (TextView)this.findViewById(R.id.tv_mpdbpCuffValue);
        bpSureButton = (TextView)this.findViewById(R.id.tv_mpdbpSure);
        //////////////////测量心电布局//////////////////////////////////////
        ecgPanel = (LinearLayout)this.findViewById(R.id.ll_mpdECG);
        ecgHeartValueResultView = (TextView)this.findViewById(R.id.tv_mpdecgHeartValue);
        ecgBreatheValueResultView = (TextView)this.findViewById(R.id.tv_mpdecgBreatheValue);
        ecgWaveLayout = (LinearLayout)this.findViewById(R.id.ll_mpdecgECGWave);
        ecgWaveLayout.setVisibility(View.INVISIBLE);
        ecgWaveView = (SurfaceView)this.findViewById(R.id.sv_mpdecgECGWave);
        ecgBeginButton = (TextView)this.findViewById(R.id.tv_mpdecgBegin);
        ecgWaveView.setVisibility(View.GONE);
        //////////////////测量体温布局//////////////////////////////////////
        tempPanel = (RelativeLayout)this.findViewById(R.id.rl_mpdTemp);
        tempValueResultView = (TextView)this.findViewById(R.id.tv_mpdtempValue);
        tempPanelIcon = (ImageView)this.findViewById(R.id.iv_mpdtempPanel);
        tempNeedleIcon = (ImageView)this.findViewById(R.id.iv_mpdtempNeedle);
        tempBeginButton = (TextView)this.findViewById(R.id.tv_mpdtempBegin);
        //////////////////测量成功布局//////////////////////////////////////
        succeedPanel = (RelativeLayout)this.findViewById(R.id.rl_mpdSucceed);
        succeedSureButton = (TextView)this.findViewById(R.id.tv_mpdsSure);

        // Each wave gets its own sample settings: oxygen uses count 1 and step 4, ECG uses count 5
        // and step 2. Each WaveformView draws onto the surface it is given.
        SampleConfig config = new SampleConfig();
        config.count = 1;
        config.step = 4;
        boWaveDrawer = new WaveformView(boWaveView, config);
        SampleConfig config2 = new SampleConfig();
        config2.count = 5;
        config2.step = 2;
        ecgWaveDrawer = new WaveformView(ecgWaveView, config2);
    }

    public void setEcgBreatheValue(int breathRate) {
        // Zero shows the dash in the placeholder color; any other breathing rate is shown as a
        // number.
        if (breathRate != 0) {
            ecgBreatheValueResultView.setText("" + breathRate);
            ecgBreatheValueResultView.setTextColor(Color.parseColor("#45cea9"));
        } else {
            ecgBreatheValueResultView.setText("——");
            ecgBreatheValueResultView.setTextColor(Color.parseColor("#8c8c8c"));
        }
    }

    @Override
    protected void setListeners() {
        // Entries, begin, confirm and exit buttons all go to onClick. The iv_back and iv_home ids,
        // also handled there, are not registered in this method.
        boEntry.setOnClickListener(this);
        bpEntry.setOnClickListener(this);
        ecgEntry.setOnClickListener(this);
        tempEntry.setOnClickListener(this);
        exitText.setOnClickListener(this);
        boBeginButton.setOnClickListener(this);
        bpBeginButton.setOnClickListener(this);
        bpSureButton.setOnClickListener(this);
        ecgBeginButton.setOnClickListener(this);
        tempBeginButton.setOnClickListener(this);
        succeedSureButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // getExtras() is dereferenced directly, so the intent must carry extras. A missing
        // "device" entry only skips the first connect attempt.
        bluetoothDevice = this.getIntent().getExtras().getParcelable("device");
        if (bluetoothDevice != null) {
            scheduleTimeout();
            detectionPresenter.connectDevice(this, mainHandler, bluetoothDevice);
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
        // Acquired on every resume and released on every pause, so the lock is held only while the
        // activity is in front.
        wakeLock.acquire();
        setTitle(R.string.detection_pattern);
    }

    @Override
    protected void afterPause() {
        // WakeLock.release throws if the lock is not held. The catch keeps pause from crashing in
        // that case.
        try {
            wakeLock.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void afterStop() {
    }

    @Override
    protected void afterDestroy() {
        // Static flags outlive the activity, so they are reset here to stop a later instance, or
        // any other reader, from seeing a stale measuring state.
        boDetecting = false;
        boStarted = false;
        ecgDetecting = false;
        tempDetecting = false;
        bpSavePending = false;
        bpDetecting = false;
        tempSavePending = false;
        // Removes every pending message and callback on mainHandler, so none is handled after the
        // activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        // Cancelling stops MPDetectionTimeoutTask from running after destroy. Setting the field to
        // null prevents a second cancel.
        if (this.scanTimer != null) {
            this.scanTimer.cancel();
            this.scanTimer = null;
        }


	    // 	提示连接蓝牙
        if (firstUseShown) {
            DialogUtil.showHintDialog(this, "蓝牙提示", "第一次使用多参设备的用户," +
                    "需到手机设置中的蓝牙功能,对其设备进行蓝牙配对;配对成功,即可连接蓝牙进行检测！");
        }

        // Disconnects the device first, then unregisters the receiver, then releases the manager.
        if (detectionPresenter != null) {
            detectionPresenter.disconnect();
            detectionPresenter.unregisterReceiver();
            detectionPresenter.release();
        }

    }

    /**
     * Accepts the blood-pressure result from bpHighResult and bpLowResult. It copies both into the
     * record and the summary row and marks the item done. No range check is made here. Passing
     * bpSureButton makes showMPLayout take its completion branch.
     */
    public void saveBpResult() {
        // 记录血压检测数据
        record.setHighVoltage(bpHighResult);
        record.setLowVoltage(bpLowResult);
        bpHighValueView.setText("" + bpHighResult);
        bpLowValueView.setText("" + bpLowResult);
        bpSaveDirty = false;
        bpDone = true;
        refreshEntries();
        // 回到主菜单
        showMPLayout(bpSureButton);
        inSubPanel = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_mpdsBO:
                if (connected) {
                    inSubPanel = true;
                    showMPLayout(view);
                } else {
                    if (bluetoothDevice != null) {
                        scheduleTimeout();
                        detectionPresenter.connectDevice(this, mainHandler, bluetoothDevice);
                    }
                }
                break;
            case R.id.ll_mpdsBP:
                if (connected) {
                    inSubPanel = true;
                    showMPLayout(view);
                } else {
                    if (bluetoothDevice != null) {
                        scheduleTimeout();
                        detectionPresenter.connectDevice(this, mainHandler, bluetoothDevice);
                    }
                }
                break;
            case R.id.ll_mpdsECG:
                if (connected) {
                    inSubPanel = true;
                    showMPLayout(view);
                } else {
                    if (bluetoothDevice != null) {
                        scheduleTimeout();
                        detectionPresenter.connectDevice(this, mainHandler, bluetoothDevice);
                    }
                }
                break;
            case R.id.ll_mpdsTemp:
                if (connected) {
                    inSubPanel = true;
                    showMPLayout(view);
                } else {
                    if (bluetoothDevice != null) {
                        scheduleTimeout();
                        detectionPresenter.connectDevice(this, mainHandler, bluetoothDevice);
                    }
                }
                break;
            // 血氧监测
            case R.id.tv_mpdboBegin:
                // The button label holds the state. The start label means no countdown has begun,
                // and any other text sends the click to the confirm branch.
                String boButtonText = boBeginButton.getText().toString();
                // Only the first start click of the session sets startTime, whichever item it
                // comes from.
                if (startTime == 0) {
                    markStartTime();
                }
                if ("开始".equals(boButtonText)) {
                    // Inclusive range. The timer starts only when the SpO2 reading is between 70
                    // and 100; anything else just shows a hint and leaves the label as "开始".
                    if (boValueCheck >= 70 && boValueCheck <= 100) {
                        detectionRunning = true;
                        this.boDetecting = true;
                        boBeginButton.setText("检测时长约一分钟，请耐心等待...");
                        // Disabled so a second click cannot start another countdown while this one
                        // runs.
                        boBeginButton.setEnabled(false);
                        boBeginButton.setTextColor(Color.parseColor("#333333"));
                        boBeginButton.setBackgroundColor(Color.parseColor("#e8e9eb"));
                        boLine.setVisibility(View.VISIBLE);
                        // Counts 60000 ms in 1000 ms ticks. When it finishes, stage 1 is posted to
                        // timerHandler.
                        boCountdown = new StageTimer(60000, 1000, 1);
                        boCountdown.start();

                    } else {
                        ToastUtil.show(this,"请正确佩戴约15秒钟后,点击开始!");
                    }
                } else {
                    // Confirm also accepts only 70 to 100 inclusive: 69 shows the invalid toast
                    // and 70 finishes the item.
                    if (boValue >= 70 && boValue <= 100) {
                        finishBoDetection();
                    } else {
                        ToastUtil.show(this,"血氧测量值无效，请正确佩戴!");
                    }
                }
                break;
            // 血压监测点击保存
            case R.id.tv_mpdbpSure:
                saveBpResult();
                break;
            case R.id.tv_mpdbpBegin:
                if (startTime == 0) {
                    markStartTime();
                }
                // Blood pressure has no countdown. The start label sends BP_START and switches to
                // the stop label. The retry label does the same without setting detectionRunning.
                // Any other label sends BP_STOP and restores the start label.
                String bpButtonText = bpBeginButton.getText().toString();
                if ("开始".equals(bpButtonText)) {
                    detectionRunning = true;
                    bpStopped = false;
                    detectionPresenter.sendCommand(MPCommands.BP_START);
                    bpBeginButton.setText("停止");

                } else if ("重新检测".equals(bpButtonText)) {
                    bpStopped = false;
                    detectionPresenter.sendCommand(MPCommands.BP_START);
                    bpBeginButton.setText("停止");
                } else {
                    // 停止
                    bpStopped = false;
                    detectionPresenter.sendCommand(MPCommands.BP_STOP);
                    bpBeginButton.setText("开始");
                }
                break;
            case R.id.tv_mpdecgBegin:
                String ecgButtonText = ecgBeginButton.getText().toString();
                if (startTime == 0) {
                    markStartTime();
                }
                if ("开始".equals(ecgButtonText)) {
                    // Both bounds are exclusive, so heart rate must be 16 to 349 and breathing 17
                    // to 149. A heart rate of 15 or a breathing rate of 150 fails.
                    if ((ecgHeartRate > 15 && ecgHeartRate < 350)
                            && (ecgBreatheRate > 16 && ecgBreatheRate < 150)) {
                        detectionRunning = true;
                        this.ecgDetecting = true;
                        ecgBeginButton.setText("检测时长约一分半，请耐心等待...");
                        ecgBeginButton.setEnabled(false);
                        ecgBeginButton.setTextColor(Color.parseColor("#333333"));
                        ecgBeginButton.setBackgroundColor(Color.parseColor("#e8e9eb"));
                        // Counts 90000 ms in 1000 ms ticks. When it finishes, stage 2 is posted to
                        // timerHandler.
                        ecgCountdown = new StageTimer(90000, 1000, 2);
                        ecgCountdown.start();
                    } else {
                        ToastUtil.show(this,"请正确佩戴约15秒钟后,心率值和呼吸率稳定后,再点击开始!");
                    }
                } else {
                    // Uses the same exclusive ranges as the start check, but on the result fields
                    // rather than the live rates.
                    if ((ecgHeartResult > 15 && ecgHeartResult < 350)
                            && (ecgBreatheResult > 16 && ecgBreatheResult < 150)) {
                        // 提交数据
                        saveEcgResult();
                    } else {
                        ToastUtil.show(this,"心率值尚未达到，尽量放松并减少活动!");
                    }
                }
                break;
            case R.id.tv_mpdtempBegin:
                String tempButtonText = tempBeginButton.getText().toString();
                if (startTime == 0) {
                    markStartTime();
                }
                if ("开始".equals(tempButtonText)) {
                    // Temperature starts without checking any reading first, unlike oxygen and
                    // ECG.
                    detectionRunning = true;
                    this.tempDetecting = true;
                    tempBeginButton.setText("检测时长约三分钟，请耐心等待...");
                    tempBeginButton.setEnabled(false);
                    tempBeginButton.setTextColor(Color.parseColor("#333333"));
                    tempBeginButton.setBackgroundColor(Color.parseColor("#e8e9eb"));
                    // Counts 180000 ms in 1000 ms ticks. When it finishes, stage 3 is posted to
                    // timerHandler.
                    tempCountdown = new StageTimer(180000, 1000, 3);
                    tempCountdown.start();
                } else {
                    // Both bounds are exclusive: 35.0 and 42.0 fail, while 36.5 passes.
                    if (tempResult > 35 && tempResult < 42) {
                        // 提交数据
                        saveTempResult();
                    } else {
                        ToastUtil.show(this,"体温测量值尚未达到，请置于腋下待值再确定!");
                    }
                }
                break;
            case R.id.tv_mpdsSure:
                // uploadMultiParams then opens its own loading dialog; onRequestFinish dismisses
                // the dialog when the request ends.
                DialogUtil.showLoadingDialog(this, "正在保存多参,请稍等...", false);
                detectionRunning = false;
                uploadMultiParams();
                break;
            case R.id.iv_back:
                if (inSubPanel) {
                    // With unsaved data in a panel, one yes/no dialog is shown for each dirty
                    // flag, so several can stack up. Each dialog gets its own listener object
                    // holding this activity. Without dirty data, back just returns to the
                    // selection panel.
                    if (boSaveDirty || bpSaveDirty || ecgSaveDirtyFlag || tempSaveDirty) {
                        // 是否要保存当前检测数据
                        if (boSaveDirty) {
                            DialogUtil.showYesNoDialog(this, "检测提示", "是否保存该血氧检测数据",
                                    "保存", "取消", false, new MPDetectionBpListener(this));
                        }
                        if (bpSaveDirty) {
                            DialogUtil.showYesNoDialog(this, "检测提示", "是否保存该血压检测数据",
                                    "保存", "取消", false, new MPDetectionOxygenListener(this));
                        }
                        if (ecgSaveDirtyFlag) {
                            DialogUtil.showYesNoDialog(this, "检测提示", "是否保存该心电检测数据",
                                    "保存", "取消", false, new MPDetectionEcgListener(this));
                        }
                        if (tempSaveDirty) {
                            DialogUtil.showYesNoDialog(this, "检测提示", "是否保存该体温检测数据",
                                    "保存", "取消", false, new MPDetectionTempListener(this));
                        }
                    } else {
                        showSelectPanel();
                    }
                } else {
                    // With any item done, a confirmation dialog decides the exit. Reaching the
                    // else means no item is done, so the first inner test holds and the activity
                    // finishes without uploading.
                    if (boDone || bpDone || ecgDone || tempDone) {
                        DialogUtil.showYesNoDialog(this, "检测提示", "是否要退出该检测项目," +
                                "退出后，系统只保存您检测过的多参数据", "确定", "取消",
                                false, new MPDetectionFinishListener(this));
                    } else {
                        if (!boDone && !bpDone && !ecgDone && !tempDone) {
                            detectionRunning = false;
                            this.finish();
                        } else if (boDone && bpDone && ecgDone && tempDone) {
                            detectionRunning = false;
                            DialogUtil.showLoadingDialog(this, "正在保存多参数据,请稍等...", false);
                            uploadMultiParams();
                        }
                    }
                }
                break;
            case R.id.tv_mpdsExit:
                DialogUtil.showYesNoDialog(this, "检测提示", "是否要退出该检测项目," +
                        "退出后，系统只保存您检测过的多参数据", "确定", "取消",
                        false, new MPDetectionExitListener(this));
                break;
            case R.id.iv_home:
                finishActivitiesExceptMain();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inSubPanel) {
                showSelectPanel();

            } else {
                if (boDone || bpDone || ecgDone || tempDone) {
                    // 多参项目 是否要退出提示框
                    DialogUtil.showYesNoDialog(this, "检测提示", "是否要退出该检测项目," +
                            "退出后，系统只保存您检测过的多参数据", "确定", "取消",
                            false, new MPDetectionCloseListener(this));
                } else {
                    // 判空 如果有就提交
                    if (!boDone && !bpDone && !ecgDone && !tempDone) {
                        detectionRunning = false;
                        finish();
                    } else if (boDone && bpDone && ecgDone && tempDone) {
                        detectionRunning = false;
                        DialogUtil.showLoadingDialog(this, "正在保存多参数据,请稍等...", false);
                        uploadMultiParams();
                    }

                }
            }
        }
        return false;
    }

    /**
     * Stores both ECG results in the record and the summary row. The conditional yields either the
     * int or "0", and concatenation with "" turns it into text, so zero shows as "0".
     */
    public void saveEcgResult() {
        // 记录心电测量数据
        record.setHeartRate(ecgHeartResult);
        record.setBreathe(ecgBreatheResult);
        ecgHeartValueView.setText((ecgHeartResult != 0 ? ecgHeartResult : "0") + "");
        ecgBreatheValueView.setText((ecgBreatheResult != 0 ? ecgBreatheResult : "0") + "");
        ecgSaveDirtyFlag = false;
        ecgDone = true;
        titleText.setText("请选择您下一个要检测的项目：");
        // Hidden here because showMPLayout's not-all-done branch leaves the wave surfaces
        // untouched.
        ecgWaveView.setVisibility(View.GONE);
        refreshEntries();
        showMPLayout(ecgBeginButton);
        inSubPanel = false;
    }

    /**
     * Stores tempResult in the record and the summary as text and marks the item done. Temperature
     * has no wave surface, so only the panel switch follows.
     */
    public void saveTempResult() {
        // 记录体温测量数据
        record.setTemperature("" + tempResult);
        tempValueView.setText("" + tempResult);
        tempSaveDirty = false;
        tempDone = true;
        titleText.setText("请选择您下一个要检测的项目：");
        refreshEntries();
        showMPLayout(tempBeginButton);
        inSubPanel = false;
    }

    /**
     * Creates a new Timer for each connect attempt and runs MPDetectionTimeoutTask once after 8000
     * ms. java.util.Timer runs that task on its own background thread, not on the UI thread.
     */
    public void scheduleTimeout() {
        this.scanTimer = new Timer();
        this.scanTimer.schedule(new MPDetectionTimeoutTask(this), 8000);
    }

    /**
     * Greys and disables each finished entry. Unfinished entries get their normal icon and label
     * color, and their enabled state is left unchanged.
     */
    public void refreshEntries() {
        if (this.boDone) { // 血氧完成 置灰
            this.boEntry.setEnabled(false);
            this.boEntryIcon.setBackgroundResource(R.drawable.mp_bo_pressed);
            this.boEntryLabel.setTextColor(Color.parseColor("#b3b3b3"));
        } else {
            this.boEntryIcon.setBackgroundResource(R.drawable.mp_bo_normal);
            this.boEntryLabel.setTextColor(Color.parseColor("#f65475"));
        }
        if (this.bpDone) { // 血压完成 置灰
            this.bpEntry.setEnabled(false);
            this.bpEntryIcon.setBackgroundResource(R.drawable.mp_bp_pressed);
            this.bpEntryLabel.setTextColor(Color.parseColor("#b3b3b3"));
        } else {
            this.bpEntryIcon.setBackgroundResource(R.drawable.mp_bp_normal);
            this.bpEntryLabel.setTextColor(Color.parseColor("#6c95f3"));
        }
        if (this.ecgDone) { // 心电完成 置灰
            this.ecgEntry.setEnabled(false);
            this.ecgEntryIcon.setBackgroundResource(R.drawable.mp_ecg_pressed);
            this.ecgEntryLabel.setTextColor(Color.parseColor("#b3b3b3"));
        } else {
            this.ecgEntryIcon.setBackgroundResource(R.drawable.mp_ecg_normal);
            this.ecgEntryLabel.setTextColor(Color.parseColor("#65cf74"));
        }
        if (this.tempDone) { // 体温完成 置灰
            this.tempEntry.setEnabled(false);
            this.tempEntryIcon.setBackgroundResource(R.drawable.mp_ah_pressed);
            this.tempEntryLabel.setTextColor(Color.parseColor("#b3b3b3"));
        } else {
            this.tempEntryIcon.setBackgroundResource(R.drawable.mp_ah_normal);
            this.tempEntryLabel.setTextColor(Color.parseColor("#f3b26c"));
        }
    }

    /**
     * The view passed in only selects a case by its id. Completion ids (the oxygen, ECG and
     * temperature begin buttons and the blood-pressure confirm) show the success panel once all
     * four items are done, and the selection panel otherwise. Entry ids show the matching
     * measurement panel and hide the rest. Any other id changes nothing.
     */
    public void showMPLayout(View view) {

        switch (view.getId()) {
            // 测量完成返回主面板,全部完成时显示结果
            case R.id.tv_mpdboBegin:
            case R.id.tv_mpdbpSure:
            case R.id.tv_mpdecgBegin:
            case R.id.tv_mpdtempBegin:
                if (boDone && bpDone && ecgDone && tempDone) {
                    this.selectPanel.setVisibility(View.GONE);
                    this.boPanel.setVisibility(View.GONE);
                    this.boWaveView.setVisibility(View.GONE);
                    this.bpPanel.setVisibility(View.GONE);
                    this.bpResultPanel.setVisibility(View.GONE);
                    this.ecgPanel.setVisibility(View.GONE);
                    this.ecgWaveView.setVisibility(View.GONE);
                    this.tempPanel.setVisibility(View.GONE);
                    this.succeedPanel.setVisibility(View.VISIBLE);
                } else {
                    // This branch does not touch the wave surfaces; finishBoDetection and
                    // saveEcgResult hide them before calling.
                    this.selectPanel.setVisibility(View.VISIBLE);
                    this.boPanel.setVisibility(View.GONE);
                    this.bpPanel.setVisibility(View.GONE);
                    this.bpResultPanel.setVisibility(View.GONE);
                    this.ecgPanel.setVisibility(View.GONE);
                    this.tempPanel.setVisibility(View.GONE);
                    this.succeedPanel.setVisibility(View.GONE);
                }
                break;
            // 选中检测项目,选择表隐藏,显示检测面板
            case R.id.ll_mpdsBO:
                this.selectPanel.setVisibility(View.GONE);
                this.boPanel.setVisibility(View.VISIBLE);
                this.boWaveView.setVisibility(View.VISIBLE);
                this.bpPanel.setVisibility(View.GONE);
                this.bpResultPanel.setVisibility(View.GONE);
                this.ecgPanel.setVisibility(View.GONE);
                this.ecgWaveView.setVisibility(View.GONE);
                this.tempPanel.setVisibility(View.GONE);
                this.succeedPanel.setVisibility(View.GONE);
                break;
            case R.id.ll_mpdsBP:
                this.selectPanel.setVisibility(View.GONE);
                this.boPanel.setVisibility(View.GONE);
                this.boWaveView.setVisibility(View.GONE);
                this.bpPanel.setVisibility(View.VISIBLE);
                this.bpResultPanel.setVisibility(View.GONE);
                this.ecgPanel.setVisibility(View.GONE);
                this.tempPanel.setVisibility(View.GONE);
                this.succeedPanel.setVisibility(View.GONE);
                break;
            case R.id.ll_mpdsECG:
                this.selectPanel.setVisibility(View.GONE);
                this.boPanel.setVisibility(View.GONE);
                this.boWaveView.setVisibility(View.GONE);
                this.bpPanel.setVisibility(View.GONE);
                this.bpResultPanel.setVisibility(View.GONE);
                this.ecgPanel.setVisibility(View.VISIBLE);
                this.ecgWaveView.setVisibility(View.VISIBLE);
                this.tempPanel.setVisibility(View.GONE);
                this.succeedPanel.setVisibility(View.GONE);
                break;
            case R.id.ll_mpdsTemp:
                this.selectPanel.setVisibility(View.GONE);
                this.boPanel.setVisibility(View.GONE);
                this.boWaveView.setVisibility(View.GONE);
                this.bpPanel.setVisibility(View.GONE);
                this.bpResultPanel.setVisibility(View.GONE);
                this.ecgPanel.setVisibility(View.GONE);
                this.ecgWaveView.setVisibility(View.GONE);
                this.tempPanel.setVisibility(View.VISIBLE);
                this.succeedPanel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * For each unfinished oxygen, ECG or temperature item, cancels its countdown so no stage
     * message is posted, then restores the dashes and an enabled start button. Blood-pressure
     * views are not reset here. The detecting and pending flags are cleared whatever the done
     * flags say.
     */
    public void resetDetection() {
        if (!this.boDone) { // 血氧未完成时重置检测面板
            if (this.boCountdown != null) {
                this.boCountdown.cancel();
                this.boCountdown = null;
            }
            this.boValueView.setText("——");
            this.boValueView.setTextColor(Color.parseColor("#8c8c8c"));
            this.boBpmValueView.setText("——");
            this.boBpmValueView.setTextColor(Color.parseColor("#8c8c8c"));
            this.boBeginButton.setText(R.string.begin);
            this.boBeginButton.setEnabled(true);
            this.boBeginButton.setTextColor(Color.parseColor("#ffffff"));
            this.boBeginButton.setBackgroundResource(R.drawable.btn_bottom_bule);
        }
        if (!this.ecgDone) { // 心电未完成时重置检测面板
            if (this.ecgCountdown != null) {
                this.ecgCountdown.cancel();
                this.ecgCountdown = null;
            }
            this.ecgHeartValueResultView.setText("——");
            this.ecgHeartValueResultView.setTextColor(Color.parseColor("#8c8c8c"));
            this.ecgBreatheValueResultView.setText("——");
            this.ecgBreatheValueResultView.setTextColor(Color.parseColor("#8c8c8c"));
            this.ecgBeginButton.setText(R.string.begin);
            this.ecgBeginButton.setEnabled(true);
            this.ecgBeginButton.setTextColor(Color.parseColor("#ffffff"));
            this.ecgBeginButton.setBackgroundResource(R.drawable.btn_bottom_bule);
        }
        if (!this.tempDone) {
            if (this.tempCountdown != null) {
                this.tempCountdown.cancel();
                this.tempCountdown = null;
            }
            this.tempValueResultView.setText("——");
            this.tempValueResultView.setTextColor(Color.parseColor("#8c8c8c"));
            this.tempBeginButton.setText(R.string.begin);
            this.tempBeginButton.setEnabled(true);
            this.tempBeginButton.setTextColor(Color.parseColor("#ffffff"));
            this.tempBeginButton.setBackgroundResource(R.drawable.btn_bottom_bule);

            // A rotation from 0 to 0 degrees about the view centre (type 1 is RELATIVE_TO_SELF,
            // with 0.5 pivots) with fillAfter set leaves the needle at its rest angle.
            RotateAnimation localRotateAnimation = new RotateAnimation(0.0F, 0.0F, 1, 0.5F, 1, 0.5F);
            localRotateAnimation.setDuration(2000L);
            localRotateAnimation.setFillAfter(true);
            this.tempNeedleIcon.startAnimation(localRotateAnimation);

            this.tempEntryIcon.setBackgroundResource(R.drawable.mp_ah_normal);
            this.tempEntryLabel.setTextColor(Color.parseColor("#f3b26c"));
        }

        this.boDetecting = false;
        this.boStarted = false;
        this.ecgDetecting = false;
        this.tempDetecting = false;
        this.tempSavePending = false;
        this.bpDetecting = false;
        this.bpSavePending = false;
    }

    // 提交多参数据到服务器
    public void uploadMultiParams() {
        // onRequestFinish dismisses this loading dialog once the request ends.
        DialogUtil.showLoadingDialog(this, "正在保存数据,请稍等...", false);

        Map<String, String> param = new HashMap<String, String>();
        // Keys are sent exactly as spelled here, including heighVoltagge, so renaming a key
        // changes the request. Numeric getters are concatenated with "" to become text.
        param.put("bloodOxygen", this.record.getBloodOxygen());
        param.put("heighVoltagge", this.record.getHighVoltage() + "");
        param.put("lowVoltage", this.record.getLowVoltage() + "");
        param.put("heartRate", this.record.getHeartRate() + "");
        param.put("breathe", this.record.getBreathe() + "");
        param.put("temperature", this.record.getTemperature() + "");
        // MyApplication.currentUser must be set, since it is dereferenced without a check.
        param.put("userId", MyApplication.currentUser.getUserId()+"");
        // Sent as epoch milliseconds, or 0 if no start click ran during the session.
        param.put("startTime", startTime + "");
        ServerRequest.postJson(param, UrlType.save_MultParamers, this,null);
    }

    // 检测倒计时,结束时按阶段通知处理
    class StageTimer extends CountDownTimer {
        private int stage;// 阶段

        /**
         * Posts a Message whose what is the stage (1 for oxygen, 2 for ECG, 3 for temperature, as
         * used in onClick) to timerHandler when the countdown ends. CountDownTimer calls back on
         * the looper of the thread that created it, which is the UI thread here.
         */
        public StageTimer(long millisInFuture, long countDownInterval, int stage) {
            super(millisInFuture, countDownInterval);
            this.stage = stage;
        }

        @Override
        public void onFinish() {
            // If cancel() runs before the end, onFinish is never called, which is how
            // resetDetection stops the stage message.
            Message localMessage = new Message();
            localMessage.what = this.stage;
            timerHandler.sendMessage(localMessage);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished / 1000L == 1L) {// 剩余1秒
            }
        }
    }

    /**
     * Field initialisers run during construction, before any lifecycle callback, so both handlers
     * exist by the time initData passes mainHandler to BleManager, even though they are declared
     * last.
     */
    private Handler mainHandler = new MPDetectionHandler(this);
    /**
     * Receives the StageTimer messages; how each stage is handled is decided in
     * MPDetectionCheckHandler.
     */
    private Handler timerHandler = new MPDetectionCheckHandler(this);

}
