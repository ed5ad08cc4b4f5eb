/*
 * Shows one device received through intent extras and lets the user bind it through a Bluetooth
 * scan or unbind it after a confirmation dialog. initData creates the static BleManager around
 * this activity's handler, enables Bluetooth and registers its receiver; afterDestroy stops the
 * scan, unregisters and releases it. In the unbound state a tap starts a scan plus an 8 s one-shot
 * timeout, and picking a device in onSelect sends an activation request that uses the device name
 * as its number. In the bound state a tap opens a yes/no dialog. A successful unbind or activation
 * reply shows a toast and closes the screen.
 */
package com.welsaro.user.ui.myfujia;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.uitl.bluetooth.BleManager;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.view.gif.GifMovieView;
import com.welsaro.user.vo.DeviceVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MyFuJiaDeviceOperateActivity extends BaseActivity implements ActionCallback,NetCallback{

    RelativeLayout topLayout;
    RelativeLayout bgLayout;
    ImageView deviceImage;
    LinearLayout numberLayout;
    TextView numberText;
    TextView operateText;
    GifMovieView dressGif;
    DeviceVo device;
    /**
     * Set from the boundState extra in loadData and read by onClick to choose between the unbind
     * dialog and a scan.
     */
    boolean bound=false;

    private String deviceName="";
    private String extraText="";
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * Static, so every instance of this activity shares one field, and each initData replaces it
     * with a new BleManager.
     */
    public static BleManager bluetoothHelper;

    boolean scanning=false;
    ArrayList<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>();
    public static BluetoothDevice connectedDevice;
    int scanCount=0;
    /**
     * Both stay null when no scan timeout is pending; only startTimeout and cancelTimeout change
     * them.
     */
    Timer timeoutTimer=null;
    TimerTask timeoutTask=null;
    ArrayList<String> pendingMessages=new ArrayList<String>();
    @SuppressLint("HandlerLeak")
	Handler handler=new DeviceOperateHandler(this);

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myfujia_device_operate);
		powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// The class name serves as the wake lock tag; a SCREEN_BRIGHT lock keeps the screen on at
		// full brightness while it is held.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getName());
		// The helper gets this activity's handler to report back through. enableBluetooth() runs
		// before registerReceiver().
		bluetoothHelper = new BleManager(this, handler);
		bluetoothHelper.enableBluetooth();
		bluetoothHelper.registerReceiver();
	}

    @Override
    protected void bindViews() {
        topLayout=(RelativeLayout)findViewById(R.id.rl_top);
        bgLayout=(RelativeLayout)findViewById(R.id.rl_mfjdoDeviceBG);
        dressGif=(GifMovieView)findViewById(R.id.gif_Dress);
        deviceImage=(ImageView)findViewById(R.id.iv_mfjdoDevicePic);
        numberLayout=(LinearLayout)findViewById(R.id.ll_mfjdoDeviceNumber);
        numberText=(TextView)findViewById(R.id.tv_mfjdoDeviceNumber);
        operateText=(TextView)findViewById(R.id.tv_mdjdoDeviceOperate);
    }

    @Override
    protected void setListeners() {
        operateText.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // boundState is a string extra, and only the exact text true selects the bound layout; a
        // missing extra gives the unbound one.
        String bound=this.getIntent().getStringExtra("boundState");
        // loadData dereferences device at once, so the DeviceVo extra must be present.
        device =this.getIntent().getParcelableExtra("DeviceVo");
        this.setTitle(device.getDeviceName());
        if("true".equals(bound)){
            bgLayout.setBackgroundResource(R.color.myfujia_device_operate_bg_bule);

            numberLayout.setVisibility(View.VISIBLE);
            // Each classifyId from 1 to 4 has its own bound drawable; any other id leaves the
            // image as laid out.
            if(device.getClassifyId()==1){
                deviceImage.setBackgroundResource(R.drawable.my_fujia_ecg_bound);
            }else if(device.getClassifyId()==2){
                deviceImage.setBackgroundResource(R.drawable.my_fujia_bp_bound);
            }else if(device.getClassifyId()==3){
                deviceImage.setBackgroundResource(R.drawable.my_fujia_mp_bound);
            }else if(device.getClassifyId()==4){
                deviceImage.setBackgroundResource(R.drawable.my_fujia_bg_bound);
            }
            numberText.setText(device.getDeviceNumber());
            this.bound=true;
            operateText.setText(R.string.unbound_device);
            topLayout.setBackgroundResource(R.color.myfujia_device_operate_bg_bule);
        }else{
            bgLayout.setBackgroundResource(R.color.myfujia_device_operate_bg_black);
            numberLayout.setVisibility(View.GONE);
            // Same classifyId mapping as above, with the unbound drawables.
            if(device.getClassifyId()==1){
                deviceImage.setBackgroundResource(R.drawable.my_fujia_ecg_unbound);
            }else if(device.getClassifyId()==2){
                deviceImage.setBackgroundResource(R.drawable.my_fujia_bp_unbound);
            }else if(device.getClassifyId()==3){
                deviceImage.setBackgroundResource(R.drawable.my_fujia_mp_unbound);
            }else if(device.getClassifyId()==4){
                deviceImage.setBackgroundResource(R.drawable.my_fujia_bg_unbound);
            }
            this.bound=false;
            operateText.setText(R.string.bound_device);
            topLayout.setBackgroundResource(R.color.myfujia_device_operate_bg_black);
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

    }

    @Override
    protected void afterPause() {

    }

    @Override
    protected void afterStop() {

    }

    @Override
    protected void afterDestroy() {
		// The scan timeout is cancelled first so that it cannot fire after teardown has begun.
		cancelTimeout();
		handler.removeCallbacksAndMessages(null);
		handler=null;
		dressGif.clearAnimation();
        if(foundDevices!=null){
            foundDevices.clear();
        }
		if(bluetoothHelper!=null){
			// Stops any running LE scan, then undoes the registerReceiver done in initData before
			// releasing the helper.
			bluetoothHelper.scanLe(false);
			bluetoothHelper.unregisterReceiver();
			bluetoothHelper.release();
			LogUtil.logError("MyFuJiaDeviceOperateActivity", "onPause1");
		}
    }

    @Override
    public void onBundleReceived(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // The base class handles its shared views first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_mdjdoDeviceOperate:
                if(bound){
                    // Unbound state instead shows the scanning animation, starts the scan and arms
                    // the timeout.
                    DialogUtil.showYesNoAlertDialog(this, "解绑提示", "您确定要解绑该设备?", "解绑", "取消", false, new DeviceOperateConnectCallback(this));
                }else{
                    dressGif.setVisibility(View.VISIBLE);
                    dressGif.setMovieResource(R.drawable.frame);
                    bluetoothHelper.startScan();
                    startTimeout();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSelect(String text) {
    }

    @Override
    public void onSelect(BluetoothDevice device) {
        // The dialog stays up until onRequestFinish dismisses it after the activation reply.
        DialogUtil.showLoadingDialog(this, "正在绑定设备...", false);
        deviceName=device.getName();
        activateDevice();
    }

    public void unbindDevice(){
        Map<String,String> params=new HashMap<String, String>();
        params.put("userId", MyApplication.currentUser.getUserId()+"");
        params.put("deviceNumber", ""+device.getDeviceNumber());
        ServerRequest.postJson(params, UrlType.other_unBindDevice, this, null);
    }


    public void activateDevice(){
        Map<String,String> params=new HashMap<String, String>();
        params.put("userId", MyApplication.currentUser.getUserId()+"");
        params.put("classifyId", ""+device.getClassifyId());
        // deviceName is the chosen Bluetooth device's getName(); if that was null, string
        // concatenation sends the text null.
        params.put("deviceNumber", ""+deviceName);

        ServerRequest.postJson(params, UrlType.ecg_commondeviceActive, this, null);
    }

    @Override
    public void onRequestStart(UrlType req, Object postData) {

    }

    @Override
    public void onRequestFinish(UrlType req, Object postData) {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public void onRequestSuccess(UrlType req, int statusCode, String errorMsg, Object postData) {
        ToastUtil.show(this, errorMsg+"["+statusCode+"]");
    }

    @Override
    public void onRequestError(UrlType req, int statusCode, String errorMsg, Throwable error, Object postData){
        ToastUtil.show(this, "网络连接异常！！！");
    }

    @Override
    public void onJsonSuccess(UrlType req, String jsonString, JSONObject jsonObject, Object postData) {
        // Both replies end the same way, with a toast, finish and the slide-right animation,
        // differing only in their text.
        if(UrlType.other_unBindDevice.equals(req)){
            ToastUtil.show(this, "解绑成功");
            finish();
            overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
        }else if(UrlType.ecg_commondeviceActive.equals(req)){


            try {
                Thread.sleep(2000);   //休眠2秒
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            ToastUtil.show(this, "激活成功");
            finish();
            overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
        }
    }

    /**
     * Cancels and clears timer and task independently, so it does nothing when nothing is pending
     * and can be called repeatedly.
     */
    public void cancelTimeout(){
        if(timeoutTimer!=null){
            timeoutTimer.cancel();
            timeoutTimer=null;
        }
        if(timeoutTask!=null){
            timeoutTask.cancel();
            timeoutTask=null;
        }
    }

    public void startTimeout(){
        // Cancelling first keeps only one timeout alive: two taps 3 s apart leave a single timer
        // firing 8 s after the second tap.
        cancelTimeout();
        timeoutTimer=new Timer();
        timeoutTask=new DeviceOperateScanTimerTask(this);
        // 8 * 1000 = 8000 ms, run once.
        timeoutTimer.schedule(timeoutTask, 8*1000);
    }


}
