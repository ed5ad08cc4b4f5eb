/*
 * Confirms and sends a single text-clinic payment. loadData picks a mode from the Intent extras:
 * an RcDoctorVo selects doctor mode, and otherwise a ClinicRecordVo is read. The pay button opens
 * a yes/no dialog with this activity as ActionCallback. onConfirm shows a loading dialog and posts
 * payCount with the id for the current mode. The reply forwards productNumber and the same object
 * to RemoteClinicTextSubmintSucceedActivity, and onRequestFinish closes the dialog.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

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
import com.welsaro.user.ui.remoteclinics.RemoteClinicMainActivity;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.vo.ClinicRecordVo;
import com.welsaro.user.vo.RcDoctorVo;
import com.wscnydx.ActivityNavigator;
import com.welsaro.user.view.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemoteClinicTextPayActivity extends BaseActivity implements ActionCallback,NetCallback{
    private TextView typeText;
    private TextView payCountText;
    private TextView payDoText;

    private RcDoctorVo doctorVo;
    private ClinicRecordVo clinicRecordVo;
    private int productNumber=0;
    /**
     * True when no RcDoctorVo came in; it chooses both where the request id comes from and which
     * object is forwarded on success.
     */
    private boolean isClinicRecordMode=false;
    private int payState=-1;

    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_remoteclinic_pay);
    }

    @Override
    public void onBundleReceived(Bundle bundle) {

    }

    @Override
    protected void bindViews() {
        typeText=(TextView)findViewById(R.id.tv_rcpType);
        payCountText=(TextView)findViewById(R.id.tv_rcpPayCount);
        payDoText=(TextView)findViewById(R.id.tv_rcpPaydDo);
    }

    @Override
    protected void setListeners() {
        payDoText.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        Bundle bundle=getIntent().getExtras();
        // getParcelable returns null when the key is absent, and that null is what switches to
        // record mode.
        doctorVo=bundle.getParcelable("RcDoctorVo");
        if(doctorVo!=null){
            isClinicRecordMode=false;
        }else{
            isClinicRecordMode=true;
            clinicRecordVo=bundle.getParcelable("ClinicRecordVo");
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
        setTitle(R.string.payment);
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
    public void onConfirm() {
        DialogUtil.showLoadingDialog(this,"正在支付,请稍等...",false);
        // Doctor mode sends the doctor's opId as recordId and record mode sends the record's own
        // id; both hit the same payCount endpoint.
        if(isClinicRecordMode){
            requestPayCountForRecord();
        }else {
            requestPayCountForDoctor();
        }
    }

    @Override
    public void onSelect(BluetoothDevice device) {

    }


    @Override
    public void onCancel() {

    }

    public void requestPayCountForDoctor(){
        Map<String,String> params=new HashMap<>();
        params.put("recordId",doctorVo.getOpId()+"");
        ServerRequest.postJson(params,UrlType.textOutPatient_payCount,this,null);
    }
    public void requestPayCountForRecord(){
        Map<String,String> params=new HashMap<>();
        params.put("recordId",clinicRecordVo.getId()+"");
        ServerRequest.postJson(params,UrlType.textOutPatient_payCount,this,null);
    }

    @Override
    public void onJsonSuccess(UrlType type, String originStr, JSONObject result, Object tag) {
        if(UrlType.textOutPatient_payCount.equals(type)){
            // optInt yields 0 when productNumber is missing, and that 0 is still forwarded.
            productNumber=result.optInt("productNumber");
            Bundle bundle=new Bundle();
            bundle.putInt("productNumber",productNumber);
            if(isClinicRecordMode){
                bundle.putParcelable("ClinicRecordVo",clinicRecordVo);
            }else {
                bundle.putParcelable("RcDoctorVo",doctorVo);
            }

            ActivityNavigator.startActivity(this, RemoteClinicTextSubmintSucceedActivity.class,bundle,false);
        }
    }

    @Override
    public void onRequestSuccess(UrlType type, int errorCode, String errorInfo, Object tag) {
        // Server-side errors show only the message, without the code.
        ToastUtil.show(this, errorInfo);
    }

    @Override
    public void onRequestError(UrlType type, int errorCode, String errorInfo, Throwable exception, Object tag) {
        ToastUtil.show(this, "网络连接异常！！！");
    }

    @Override
    public void onSelect(String absPwdStr) {

    }

    @Override
    public void onRequestStart(UrlType type, Object tag) {}

    @Override
    public void onRequestFinish(UrlType type, Object tag) {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_back:
                // Back clears the stack except main, reopens RemoteClinicMainActivity and plays
                // the right-push animation; home only clears the stack.
                finishActivitiesExceptMain();
                ActivityNavigator.startActivity(this, RemoteClinicMainActivity.class, null, false);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.iv_home:
                finishActivitiesExceptMain();
                break;
            case R.id.tv_rcpPaydDo:
                // The dialog text announces one text-clinic use being deducted; confirming calls
                // onConfirm on this activity.
                DialogUtil.showYesNoDialog(this,"支付提示","扣除文字门诊1次","确定","取消",false,this);
                break;
        }
    }
}
