/*
 * Runs one blood pressure measurement against the Bluetooth device passed in the "device" extra,
 * then uploads the result. loadData builds a MeasureManager, passing this activity three times.
 * The action button starts scanning and connecting and arms an 8 second timeout. Progress values
 * in onPressValue cancel that timeout and show the animation, and onResult stores the reading and
 * reveals the result panel. The confirm button posts the reading through submitBloodPressure, and
 * onJsonSuccess releases the device and returns to BloodPressureMainActivity, while canStart,
 * measuring and submitted are flipped across these callbacks.
 */
package com.welsaro.user.ui.detection.bloodpressure;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.health.ble.BatteryInfo;
import com.bratevel.health.ble.DeviceInfo;
import com.bratevel.health.ble.IScanCallback;
import com.bratevel.health.ble.ResultInfo;
import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.uitl.measure.MeasureListener;
import com.welsaro.user.uitl.measure.MeasureManager;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.view.gif.GifMovieView;
import com.wscnydx.ActivityNavigator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 血压检测页面
 */
public class BloodPressureDetectionActivity extends BaseActivity implements IScanCallback, NetCallback, MeasureListener{

    /**
     * True when the action button should start a measurement; false while one is running, so the
     * same tap stops it. onResult and onError set it back to true.
     */
    public boolean canStart=false;
    LinearLayout detectionLayout;
    TextView valueText;//添充值(检测进度)
    TextView actionText;//动作(开始检测/重新检测/停止检测)
    TextView powerValueText;//电量
    TextView powerText;
    TextView powerSpeakText;//没电了
    LinearLayout resultLayout;
    TextView systolicText;//高压
    TextView diastolicText;//低压
    TextView heartRateText;//心率
    TextView sureText;//确定

    private MeasureManager bleManager;
    private BluetoothDevice device;//蓝牙设备
    /**
     * Filled by onResult from an accepted reading and sent as they are by submitBloodPressure;
     * they stay 0 until a reading is accepted.
     */
    private int systolic=0;//收缩压
    private int diastolic=0;//舒张压
    private int heartRate=0;//脉博
    private String analysis="";//结果分析
    /**
     * Both use the "yyyy-MM-dd HH:mm:ss" format: startTime is set when connecting, and endTime
     * when onResult takes the branch that shows results.
     */
    private String startTime="";//开始检测
    private String endTime="";//结束检测

    /**
     * False until the first progress value. onPressValue uses it to switch on the animation and
     * white background only once per measurement, and the stop, result and error paths reset it.
     */
    private boolean measuring=false;//是否正在检测中
    /**
     * Set on submit and cleared by onRequestSuccess or onRequestError, so repeat taps on confirm
     * send nothing while a request is pending; after onJsonSuccess it stays set.
     */
    private boolean submitted=false;

    /**
     * Armed by startTimeout, then cancelled and nulled by the first onPressValue or by
     * afterDestroy.
     */
    Timer timeoutTimer=null;
    boolean initFailed=false;//初始化设备是否失败，默认否
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private GifMovieView gifView;
    private RelativeLayout rootLayout;//根布局

    private Handler handler;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detection_blood_pressure_detection);
        handler = new Handler();
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created once here; afterResume acquires it and afterPause releases it only if held,
        // which keeps acquire and release paired.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());//保持屏幕常亮
    }

    @Override
    public void onBundleReceived(Bundle savedInstanceState) {

    }

    /**
     * 找到相应的控件
     */
    @Override
    protected void bindViews() {
        detectionLayout = (LinearLayout)findViewById(R.id.ll_dbdDetection);//检测
        valueText = (TextView)findViewById(R.id.tv_dbdValue);//值
        actionText = (TextView)findViewById(R.id.tv_dbdDo);//动作
        powerValueText = (TextView)findViewById(R.id.tv_dbdPowerValue);//电量
        powerText = (TextView)findViewById(R.id.tv_dbdPower);
        powerSpeakText = (TextView)findViewById(R.id.tv_dbdPowerSpeak);//电量没电
        resultLayout = (LinearLayout)findViewById(R.id.ll_dbdResult);//检查结果
        systolicText = (TextView)findViewById(R.id.tv_dbdHeight);//高压
        diastolicText = (TextView)findViewById(R.id.tv_dbdLow);//低压
        heartRateText = (TextView)findViewById(R.id.tv_dbdHeart);//脉博
        sureText = (TextView)findViewById(R.id.tv_dbdSure);
        gifView = (GifMovieView)findViewById(R.id.gif_BPDress);//动态图
        rootLayout = (RelativeLayout)findViewById(R.id.rl_dbpdBg);//背景
    }

    /**
     * 设置监听器
     */
    @Override
    protected void setListeners() {
        actionText.setOnClickListener(this);
        sureText.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry a BluetoothDevice under "device"; its address decides
        // below whether a measurement can start.
        device = bundle.getParcelable("device");//获取设备
        // If BleManager cannot be built, the error is only printed and bleManager stays null. The
        // release calls check for null, and scanLeDevice runs inside a try.
        try {
            //实例化蓝牙管理者
            bleManager=new MeasureManager(this,this,this);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        //已获取到设备
        if(!"".equals(device.getAddress())){
            canStart=true;
            actionText.setText("开始检测");
            actionText.setBackgroundResource(R.drawable.btn_dialog_bule);
        }else{
            // With an empty address the button reads "重新连接设备" and canStart is false, so the first
            // tap runs the stop branch of onClick, which sets canStart true for the next tap.
            canStart=false;
            ToastUtil.show(this, "没有连接地址");
            actionText.setText("重新连接设备");//设备没有连接,需要连接设备
            actionText.setBackgroundResource(R.drawable.btn_all_green);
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
        wakeLock.acquire();//保持屏幕常亮
        setTitle(R.string.detection_pattern);
    }

    @Override
    protected void afterPause() {
        if (wakeLock.isHeld()) {
            wakeLock.release();//取消屏幕常亮
        }
    }

    @Override
    protected void afterStop() {

    }

    @Override
    protected void afterDestroy() {
        if(bleManager!=null)
            bleManager.release();//关闭设备
        // A null token removes every pending callback and message on this handler, so nothing
        // queued on it runs after destroy.
        handler.removeCallbacksAndMessages(null);//移除所有消息
        if (timeoutTimer != null) {
            timeoutTimer.cancel();//关闭超时
            timeoutTimer=null;
        }
        // When initFailed is set, this toast reports the failed device setup as the page goes
        // away.
        if(initFailed){
            ToastUtil.show(this, "设备初始化失败,请重试!");
        }
        rootLayout.setBackgroundColor(Color.parseColor("#109be6"));//设置背景颜色
        gifView.clearAnimation();//清除动画
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId())
        {
            case R.id.tv_dbdDo://开始检测
                // The start branch ends with the break inside this if. When canStart is false, the
                // code below runs instead and acts as the stop button.
                if (canStart) {
                    // The 8 second timeout is armed before scanning and is cancelled by the first
                    // progress value in onPressValue.
                    startTimeout();//开始超时
                    DialogUtil.showLoadingDialog(this, "正在初始化设备,请稍等...", false);
                    // An exception from scanning or connecting is only printed: canStart and the
                    // button stay unchanged, while the timeout and loading dialog already started
                    // remain.
                    try {
                        //开始扫描
                        bleManager.getBleManager().scanLeDevice(true);
                        // Connects only when the device has an address. With an empty one the scan
                        // still starts, but no start time is recorded and canStart stays true.
                        if (!"".equals(device.getAddress())) {
                            bleManager.connect(device.getAddress());//连接设备
                            startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());//获得当前时间--作为开始时间
                            canStart = false;
                            actionText.setText("停止检测");
                            actionText.setBackgroundResource(R.drawable.btn_all_green);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                measuring=false;//不在测量
                gifView.clearAnimation();//清空动画
                gifView.setVisibility(View.GONE);//动图隐藏
                rootLayout.setBackgroundColor(Color.parseColor("#109be6"));//背景改变
                // bleManager is null if its constructor threw in loadData, hence the check before
                // release.
                if(bleManager!=null)
                    bleManager.release();//关闭设备链接
                actionText.setText("开始检测");
                actionText.setBackgroundResource(R.drawable.btn_dialog_bule);
                canStart = true;//表示可以重新连接设备
                break;
            case R.id.tv_dbdSure://确定
                if(!submitted){
                    submitBloodPressure();//提交血压数据
                }
                break;
        }
    }

    /**
     * 上传血压数据
     */
    public void submitBloodPressure() {//上传血压数据
        // Posts the stored reading and times for the current user as JSON to UrlType.bp_submit,
        // with this activity as callback; numbers are sent as strings, so systolic 128 becomes
        // "128".
        submitted=true;//提交中,防止重复提交
        Map<String, String> paramMap=new HashMap<String, String>();
        paramMap.put("userId",""+MyApplication.currentUser.getUserId());
        paramMap.put("systolicPressure",""+systolic);//收缩压
        paramMap.put("diastolicPressure",""+diastolic);//舒张压
        paramMap.put("heartRate",""+heartRate);//心率
        paramMap.put("analyticResult", analysis);//分析结果
        paramMap.put("startTime",startTime);//数据开始检测时间
        paramMap.put("endTime",endTime);//数据检测结束时间
        LogUtil.logError("UrlType.bp_submit","提交了一次血压");
        //将数据post到服务器并接收回调
        ServerRequest.postJson(paramMap,UrlType.bp_submit,this,null);
    }

    @Override
    public void onBleScan(BluetoothDevice device) {

    }

    @Override
    public void onBleScanStart() {

    }

    @Override
    public void onBleScanStop(HashMap data) {

    }

    /**
     * 连接设备后获取到电量信息的回调
     * @param batteryInfo
     */
    @Override
    public void onBatteryInfo(BatteryInfo batteryInfo) {
        // The threshold is strict: a value of 14 turns the texts red and shows the low-battery
        // note, while 15 keeps the grey colour and hides it.
        if(batteryInfo.value<15){
            //电量低于15%
            powerValueText.setTextColor(getResources().getColor(R.color.red_two));
            powerText.setTextColor(getResources().getColor(R.color.red_two));
            powerSpeakText.setVisibility(View.VISIBLE);//显示，我没电了
        }else{
            //电量不低于15%
            powerValueText.setTextColor(Color.parseColor("#a8abb1"));
            powerText.setTextColor(Color.parseColor("#a8abb1"));
            powerSpeakText.setVisibility(View.GONE);//隐藏
        }
        powerValueText.setText(batteryInfo.value+"%");//更新电量
    }

    /**
     * 获取到设备版本信息的回调
     * @param deviceInfo
     */
    @Override
    public void onDeviceInfo(DeviceInfo deviceInfo) {

    }

    /**
     * 获取到结果信息的回调
     */
    @Override
    public void onResult(ResultInfo resultInfo) {
        // A reading counts only when pulse and systolic are non-zero, and diastolic is not
        // checked; a reading failing this test is ignored entirely, leaving measuring and the
        // button as they are.
        if(resultInfo.hhValue!=0 && resultInfo.sbpValue!=0)
        {
            systolic=resultInfo.sbpValue;//高压
            diastolic=resultInfo.dbpValue;//低压
            heartRate=resultInfo.hhValue;//脉博
            // Set before the range check, so the button reads "重新检测" and the next tap starts a new
            // measurement whichever branch follows.
            canStart = true;//再次回复到可以重新检测的状态
            actionText.setText("重新检测");
            // The true branch records the end time and reveals the result panel with a top
            // slide-in; the false branch shows a retry message and releases the device instead.
            if(isAbnormalPressure(systolic, diastolic)){
                valueText.setText("000");
                endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());//检测结束的时间
                systolicText.setText(systolic+"");
                diastolicText.setText(diastolic+"");
                heartRateText.setText(heartRate+"");
                setTitle("检测完成");
                resultLayout.setVisibility(View.VISIBLE);//显示
                Animation animTop = AnimationUtils.loadAnimation(this, R.anim.in_translate_top);
                resultLayout.startAnimation(animTop);//开启动画
            }else{
                //检测值有误
                valueText.setText("检测有误,请重测");
                valueText.setTextSize(18f);
                valueText.setTextColor(Color.parseColor("#e73636"));
                if(bleManager!=null)
                    bleManager.release();
            }
            measuring=false;
            gifView.clearAnimation();//清除动图
            gifView.setVisibility(View.GONE);//隐藏动图
            rootLayout.setBackgroundColor(Color.parseColor("#109be6"));//背景复原
        }
    }

    /**
     * 设备报错的回调
     * @param status
     */
    @Override
    public void onError(String status) {
        // Shows the device's status text first. With a known address it is then replaced by
        // "检测错误", and canStart and the button return to the start state; otherwise canStart stays
        // false.
        valueText.setText(status);//报错
        valueText.setTextColor(Color.parseColor("#f05050"));
        valueText.setTextSize(25f);
        if(!"".equals(device.getAddress())){
            canStart=true;
            actionText.setText("重新检测");
            valueText.setText("检测错误");
            actionText.setText("开始检测");
        }else{
            canStart=false;
            ToastUtil.show(this, "没有连接地址");
        }
        measuring=false;//不在测量
        gifView.clearAnimation();//清除动画
        gifView.setVisibility(View.GONE);//隐藏动图
        rootLayout.setBackgroundColor(Color.parseColor("#109be6"));//背景复原
    }

    /**
     * 判断血压值是否落在可识别的分级范围内
     *
     * @param systolic 	收缩压
     * @param diastolic 舒张压
     * @return
     */
    public boolean isAbnormalPressure(int systolic, int diastolic){
        // Either value in its high-normal range (120-139 or 80-89) is a graded pair, so 125/70 and
        // 115/85 pass like 118/78 (second clause) and 150/70 (fourth).
        return (systolic<90&&diastolic<60)||
                (systolic<120&&diastolic<80)||
                (systolic>=120&&systolic<=139)||(diastolic>=80&&diastolic<=89)||
                (systolic>=140&&systolic<=159)||
                (diastolic>=90&&diastolic<=99)||
                (systolic>=160&&systolic<=179)||
                (diastolic>=100&&diastolic<=109)||
                (systolic>=180)||
                (diastolic>=110);
    }


    /**
     * 开启超时检测
     */
    public void startTimeout() {
        // Each call creates a fresh Timer, and java.util.Timer runs the task on its own background
        // thread, not the UI thread, after 8000 ms.
        timeoutTimer = new Timer();
        BloodPressureTimeoutTask task = new BloodPressureTimeoutTask(this);//若8秒内没有回调,则认为失败
        timeoutTimer.schedule(task, 8000);
    }

    /**
     * 网络连接错误和失败时调用
     * @param urlType
     * @param i
     * @param s
     * @param o
     */
    @Override
    public void onRequestSuccess(UrlType urlType, int i, String s, Object o) {
        // Clearing submitted lets the user tap confirm again, and the server's message s is shown
        // as a toast.
        submitted=false;
        ToastUtil.show(this, s);
    }

    /**
     * 网络连接错误和失败时调用
     * @param urlType
     * @param i
     * @param s
     * @param throwable
     * @param o
     */
    @Override
    public void onRequestError(UrlType urlType, int i, String s, Throwable throwable, Object o) {
        // Also clears submitted so the upload can be retried; the error text s is not shown, only
        // a fixed network error toast.
        submitted=false;
        ToastUtil.show(this, "网络连错误!!!");
    }

    @Override
    public void onRequestStart(UrlType urlType, Object o) {

    }

    /**
     * 回调成功
     * @param urlType
     * @param s
     * @param jsonObject
     * @param o
     */
    @Override
    public void onJsonSuccess(UrlType urlType, String s, JSONObject jsonObject, Object o) {
        // Releases the device, calls finishActivitiesExceptMain, then opens
        // BloodPressureMainActivity; submitted stays true, so no second upload follows from this
        // page.
        if(bleManager!=null)
            bleManager.release();//进行结束连接时的关闭处理
        finishActivitiesExceptMain();
        ActivityNavigator.startActivity(BloodPressureDetectionActivity.this, BloodPressureMainActivity.class, null, true);//跳转到血压主页面
    }

    /**
     * 隐藏等待Dialog的回调
     * @param urlType
     * @param o
     */
    @Override
    public void onRequestFinish(UrlType urlType, Object o) {

    }

    @Override
    public void onPressValue(int i) {
        // The first progress value closes the loading dialog and cancels the timeout; later calls
        // find timeoutTimer already null.
        DialogUtil.dismissLoadingDialog();//结束等待
        if (timeoutTimer != null) {
            timeoutTimer.cancel();//关闭超时
            timeoutTimer=null;
        }
        if(!measuring){
            //如果没有在检测中
            gifView.setVisibility(View.VISIBLE);//显示动图
            gifView.setMovieResource(R.drawable.bp_detection);//动图设置
            rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));//白色背景
        }
        valueText.setTextSize(100f);//字号
        valueText.setTextColor(getResources().getColor(R.color.white));//白色
        measuring=true;//设备正在检测中
        // Pads to three digits by string length: 7 shows "007", 45 shows "045", and 123 or more
        // show as they are.
        String valueStr=i+"";
        if(valueStr.length()==1){
            //1位数,前面补两个0
            valueText.setText("00"+i);
        }else if(valueStr.length()==2){
            //2位数,前面补一个0
            valueText.setText("0"+i);
        }else if(valueStr.length()>=3){
            //3位及以上,直接显示
            valueText.setText(""+i);
        }else {
            valueText.setText(i + "");
        }
    }
}
