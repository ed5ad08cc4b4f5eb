/*
 * Runs the charge step for an ECG diagnosis: it reads the detection id, pay type and condition
 * from the launching intent, shows a yes/no prompt when the pay button is tapped, and on
 * confirmation posts one of two JSON requests chosen by pay type. The network callbacks on this
 * activity then either open ECGSubmintSucceedActivity with the remaining product count or show a
 * toast, and the loading dialog is closed when a request finishes. Only the pay types "Once" and
 * "Month" lead anywhere; any other value shows an empty prompt and sends nothing.
 */
package com.welsaro.user.ui.detection.ecg;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.DialogUtil;
import com.wscnydx.ActivityNavigator;
import com.welsaro.user.view.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 心电诊断缴费
 */
public class ECGPayActivity extends BaseActivity implements ActionCallback,NetCallback{
    /**
     * Stays -1 until loadData reads ECGDetectionId; Bundle.getInt returns 0 for an absent key, so
     * a missing extra yields 0, not -1.
     */
    private int detectionId = -1;//检测ID
    private String payType = "";//缴费类型
    /**
     * Condition text from the intent, sent as conditionAndSymptoms or currentDisease depending on
     * which request is posted.
     */
    private String condition = "";
    private TextView payTypeText;//缴费类型描述
    private TextView payCountText;//扣除多少次
    private TextView payDoButton;//扣费


    @Override
    public void onSelect(BluetoothDevice device) {

    }

    @Override
    protected void bindViews() {
        payTypeText = (TextView) findViewById(R.id.tv_ecgpType);
        payCountText = (TextView) findViewById(R.id.tv_ecgPayCount);
        payDoButton = (TextView) findViewById(R.id.tv_ecgPaydDo);
    }

    @Override
    protected void setListeners() {
        payDoButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // getExtras returns null when the intent has no extras, so this screen must be launched
        // with a bundle holding ECGDetectionId, ECGPayType and condition.
        Bundle bunde = getIntent().getExtras();
        detectionId = bunde.getInt("ECGDetectionId");
        payType = bunde.getString("ECGPayType");
        condition = bunde.getString("condition");
        // equals is called on the literal, so a null payType from a missing key matches neither
        // branch and leaves the label as laid out.
        if("Once".equals(payType)){
            payTypeText.setText("当前心电诊断将扣除");
        }else if("Month".equals(payType)){
            payTypeText.setText("当前月度心电读解图将扣除");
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
        this.setTitle("缴费");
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
        switch (v.getId()){
            case R.id.tv_ecgPaydDo:
                // An unrecognised pay type leaves the message empty, yet the dialog still appears;
                // confirming it then sends nothing.
                String tipMessage = "";
                if("Once".equals(payType)){
                    tipMessage = "当前心电诊断将扣除1次";
                }else if("Month".equals(payType)){
                    tipMessage = "当前月度心电读解图将扣除1次";
                }
                // Nothing is charged here. The request starts only when the dialog calls back
                // onConfirm on this activity.
                DialogUtil.showYesNoDialog(this,"扣费提示",tipMessage,"确定","取消",false,this);
                break;
        }
    }

    /**
     * 确认扣费后按缴费类型提交申请
     */
    @Override
    public void onConfirm() {
        // Each branch opens a loading dialog before posting; onRequestFinish closes it for either
        // request type.
        if("Month".equals(payType)){
            DialogUtil.showLoadingDialog(this,"正在扣除月度心电读解...",false);
            submitMonthlyEcg();
        }else if("Once".equals(payType)){
            DialogUtil.showLoadingDialog(this,"正在扣除心电诊断...",false);
            submitDiseaseDetection();
        }
    }

    @Override
    public void onSelect(String message) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_detection_ecg_pay);
    }

    @Override
    public void onBundleReceived(Bundle bundle) {

    }

    @Override
    public void onRequestStart(UrlType urlType, Object tag) {

    }

    @Override
    public void onJsonSuccess(UrlType urlType, String result, JSONObject datas, Object tag) {
        // Both branches forward the same three extras; the monthly branch reads productNumber
        // strictly and skips navigation on a JSONException, while the one-off branch uses optInt,
        // which gives 0 when the key is missing.
        if(UrlType.ecg_SubmintMonthlyEcg == urlType){
            int productNumber;
            try {
                productNumber = datas.getInt("productNumber");
                Bundle bdl = new Bundle();
                bdl.putInt("ECGDetectionId",detectionId);
                bdl.putString("ECGPayType",payType);
                bdl.putInt("productNumber",productNumber);
                ActivityNavigator.startActivity(this, ECGSubmintSucceedActivity.class, bdl, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(UrlType.ecg_detectionDieaseSubmit == urlType){
            int productNumber = datas.optInt("productNumber");
            Bundle bdl = new Bundle();
            bdl.putInt("ECGDetectionId",detectionId);
            bdl.putString("ECGPayType",payType);
            bdl.putInt("productNumber",productNumber);
            ActivityNavigator.startActivity(this, ECGSubmintSucceedActivity.class, bdl, false);
        }
    }

    @Override
    public void onRequestSuccess(UrlType urlType, int errorCode, String description, Object tag) {
        if(UrlType.ecg_SubmintMonthlyEcg == urlType){
        }
        // Reached when the server answers with an error code; description "x" with code 3 shows as
        // "x[3]".
        ToastUtil.show(this,description+"["+errorCode+"]");
    }

    @Override
    public void onRequestError(UrlType urlType, int type, String tips, Throwable exception, Object tag) {
        // Every transport failure shows the same network message; type, tips and the exception are
        // not shown.
        ToastUtil.show(this, "网络连接失败，请检查您的网络状态");
    }

    @Override
    public void onRequestFinish(UrlType urlType, Object tag) {
        // Closes the loading dialog that onConfirm opened, whichever request it was.
        DialogUtil.dismissLoadingDialog();
    }

    /**
     * 提交月度心电读解服务包申请
     */
    private void submitMonthlyEcg(){
        // The id goes as text by concatenation, so 42 is sent as "42".
        Map<String,String> params = new HashMap<String,String>();
        params.put("processId", detectionId + "");
        params.put("conditionAndSymptoms", condition);
        // A null tag is passed, so the callbacks tell the two requests apart by UrlType alone.
        ServerRequest.postJson(params, UrlType.ecg_SubmintMonthlyEcg, this, null);
    }

    /**
     * 提交心电一次性心电诊断申请
     */
    private void submitDiseaseDetection(){
        Map<String, String> params = new HashMap<String,String>();
        // The same id is sent under testId here rather than processId, and uncomfortableTime is
        // always sent empty.
        params.put("testId", detectionId+"");
        params.put("currentDisease", condition);
        params.put("uncomfortableTime", "");
        ServerRequest.postJson(params, UrlType.ecg_detectionDieaseSubmit, this, null);
    }
}
