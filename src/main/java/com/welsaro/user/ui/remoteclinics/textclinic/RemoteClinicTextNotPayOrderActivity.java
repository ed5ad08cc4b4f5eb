/*
 * Shows an unpaid text-clinic order and lets the user cancel it or go to payment. loadData reads a
 * ClinicRecordVo Parcelable from the "ClinicRecordVo" extra and fills the doctor header from it.
 * It then opens a loading dialog and posts the nonePayLook request, whose finish callback closes
 * the dialog. Cancelling goes through a yes/no dialog whose callback receives this activity, and a
 * successful cancelOrder reply opens RemoteClinicTextRecordActivity. Paying forwards the same
 * record to RemoteClinicTextPayActivity.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.RoundImageView;
import com.welsaro.user.vo.ClinicRecordVo;
import com.wscnydx.ActivityNavigator;
import com.welsaro.user.view.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemoteClinicTextNotPayOrderActivity extends BaseActivity implements NetCallback{
    private RoundImageView headImage;
    private TextView nameText;
    private TextView levelText;
    private TextView hospitalText;
    private LinearLayout cancelOrderLayout;
    private LinearLayout payNowLayout;

    /**
     * Set in loadData and read by every request and by the pay button. The extra must be present,
     * since getParcelableExtra gives null without it and the getters in loadData are called on the
     * result directly.
     */
    private ClinicRecordVo clinicRecordVo;
    private int productNumber=0;

    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_remoteclinic_text_not_pay_order);
    }

    @Override
    public void onBundleReceived(Bundle bundle) {

    }

    @Override
    protected void bindViews() {
        headImage=(RoundImageView)findViewById(R.id.iv_rctnpoHead);
        nameText=(TextView)findViewById(R.id.tv_rctnpoName);
        levelText=(TextView)findViewById(R.id.tv_rctnpoDoctorLevel);
        hospitalText=(TextView)findViewById(R.id.tv_rctnpoHospital);
        cancelOrderLayout=(LinearLayout)findViewById(R.id.ll_rctnpoCancalOrder);
        payNowLayout=(LinearLayout)findViewById(R.id.ll_rctnpoPayNow);
    }

    @Override
    protected void setListeners() {
        cancelOrderLayout.setOnClickListener(this);
        payNowLayout.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        Intent intent=getIntent();
        clinicRecordVo=intent.getParcelableExtra("ClinicRecordVo");

        String imageUrl=clinicRecordVo.getDoctorPicUrl();
        MyApplication.displayImageWithPlaceholder(headImage, imageUrl);

        nameText.setText(clinicRecordVo.getDoctorName());
        levelText.setText(clinicRecordVo.getDoctorLevelName());
        hospitalText.setText(clinicRecordVo.getHospitalName());

        // The dialog is not cancelable and stays up until onRequestFinish dismisses it, which
        // happens for any request type.
        DialogUtil.showLoadingDialog(this, "正在加载详情,请稍等...", false);
        findViews();
    }

    @Override
    protected void afterRestart() {

    }

    @Override
    protected void afterStart() {

    }

    @Override
    protected void afterResume() {
        setTitle(R.string.not_pay_order);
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

    public void findViews(){
        Map<String, String> params = new HashMap<String, String>();
        // The record id is sent as outpatientId, the same key the cancel request uses.
        params.put("outpatientId", clinicRecordVo.getId()+"");
        ServerRequest.postJson(params, UrlType.textOutPatient_nonePayLook, this,
                null);
    }

    @Override
    public void onJsonSuccess(UrlType type, String originStr, JSONObject result, Object tag) {
        if(UrlType.textOutPatient_payCount.equals(type)){
            productNumber=result.optInt("productNumber");
            Bundle bundle=new Bundle();
            bundle.putString("typePage","RCTextClinicGoPayFragment");
            bundle.putInt("productNumber",productNumber);
            bundle.putInt("doctorId",clinicRecordVo.getDoctorId());
            bundle.putInt("opId",clinicRecordVo.getId());
            bundle.putString("doctorName",clinicRecordVo.getDoctorName());
        }else if(UrlType.textOutPatient_nonePayLook.equals(type)){
            JSONObject json=result.optJSONObject("textOutPatientVO");
        }else if(UrlType.textOutPatient_cancelOrder.equals(type)){
            ActivityNavigator.startActivity(this, RemoteClinicTextRecordActivity.class, null, true);
        }
    }
    @Override
    public void onRequestSuccess(UrlType type, int errorCode, String errorInfo, Object tag) {
        // A server error on the lookup is reported to the user as a missing order with a fixed
        // hint; errors from other requests show the server message with its code in brackets.
        if(UrlType.textOutPatient_nonePayLook.equals(type)){
            ToastUtil.show(this, "该门诊不存在，请刷新文字门诊后重试");
        }else{
            ToastUtil.show(this, errorInfo + "[" + errorCode + "]");
        }
    }

    @Override
    public void onRequestError(UrlType type, int errorCode, String errorInfo, Throwable exception, Object tag) {
        ToastUtil.show(this, "网络连接异常！！！");
    }

    /**
     * Sends the cancel request for this record; success is handled in the cancelOrder branch of
     * onJsonSuccess.
     */
    public void requestCancelOrder(){
        Map<String,String> params=new HashMap<>();
        params.put("outpatientId",clinicRecordVo.getId()+"");
        ServerRequest.postJson(params,UrlType.textOutPatient_cancelOrder,this,null);
    }


    @Override
    public void onRequestStart(UrlType type, Object tag) {}

    @Override
    public void onRequestFinish(UrlType type, Object tag) {
        // Closes the loading dialog opened in loadData after any request, successful or not.
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_rctnpoCancalOrder:
                // The user's choice goes to NotPayOrderCallback, which is built with this
                // activity.
                DialogUtil.showYesNoDialog(this,"支付提示","您是否确定取消该文字门诊订单","确定",
                        "取消",false,new NotPayOrderCallback(this));
                break;
            case R.id.ll_rctnpoPayNow:
                Bundle bundle = new Bundle();
                // The key "ClinicRecordVo" matches the one RemoteClinicTextPayActivity reads when
                // no RcDoctorVo is present, which puts that screen in record mode.
                bundle.putParcelable("ClinicRecordVo",clinicRecordVo);
                ActivityNavigator.startActivity(this, RemoteClinicTextPayActivity.class, bundle, false);
                break;
        }
    }
}
