/*
 * Shows one unpaid video-clinic order and lets the user either cancel it or go on to payment.
 * loadData reads the ClinicRecordVo from the intent extras, fills the views from it and stores a
 * reminder time. Each resume posts a detail request through findViews. Its JSON reply refills the
 * views, keeps the doctor level code and department id, and then calls loadBalance. The balance
 * reply sets balanceEnough, and the pay button reads that flag to choose between opening payment
 * and offering a recharge dialog.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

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
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.RoundImageView;
import com.welsaro.user.vo.ClinicRecordVo;
import com.wscnydx.ActivityNavigator;
import com.welsaro.user.view.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 远程会诊---->视频问诊未支付订单
 */
public class RemoteclinicVideoNotPayOrdeActivity extends BaseActivity implements NetCallback {

  // 视频问诊门诊记录
  private ClinicRecordVo clinicRecord;

  private RoundImageView headImage;
  private TextView timeText;
  private TextView nameText;
  private TextView departmentText;
  private TextView doctorLevelText;
  private TextView hospitalText;
  private TextView doctorSpeakText;
  private TextView dateText;
  private TextView startTimeText;
  private TextView endTimeText;
  private LinearLayout cancelOrderLayout;
  private LinearLayout payNowLayout;

  /**
   * Taken from the detail reply and sent as a balance request parameter. It stays 0 until that
   * reply arrives.
   */
  private int hospitalDeptId;

  /**
   * Read from the pay reply's JSON and handed on to RemoteClinicVideoPayActivity.
   */
  private int productNumber = 0;

  private String doctorLevelCode = "";

  /**
   * True only after a balance request returns JSON success. It is reset to false when a new detail
   * load starts, when the balance request fails on the network, or when the balance request
   * returns code 100503.
   */
  private boolean balanceEnough = false;

  /**
   * Epoch millis five minutes before the appointment starts, as computed in loadData. The pay
   * button goes on only when this is non-null.
   */
  Long reminderTime;

  /**
   * Joins the date and time and parses them as "yyyy-MM-dd HH:mm". It then moves the result back
   * five minutes through Calendar, so a day, month or year boundary rolls over correctly. For
   * example, a start time of "09:00" gives "08:55", and "00:02" gives "23:57" on the previous day.
   * If parsing fails, the joined string is returned unshifted.
   */
  public String formatReminderTime(String currentDate, String currentTime) {
    String currentFormatTime = "";
    String end = currentDate + " " + currentTime;
    String pattern = "yyyy-MM-dd HH:mm";
    SimpleDateFormat dfs = new SimpleDateFormat(pattern);
    try {
      Date begin = dfs.parse(end);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(begin);
      calendar.add(Calendar.MINUTE, -5);
      calendar.getTime();
      currentFormatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
    } catch (ParseException e) {
      e.printStackTrace();
      currentFormatTime = end;
    }
    return currentFormatTime;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_remoteclinic_video_not_pay_order);

  }

  @Override
  public void onRequestSuccess(UrlType urlType, int code, String msg, Object tag) {
    // Handles replies whose code is not a JSON success. Most of them show the message with its
    // code in a toast.
    if (UrlType.videoOutPatient_nonePayLook.equals(urlType)) {
      ToastUtil.show(RemoteclinicVideoNotPayOrdeActivity.this, msg + "[" + code + "]");
    } else if (UrlType.videoOutPatient_balanceSelect.equals(urlType)) {
      // Code 100503 from the balance request only clears the flag, with no toast. The user sees
      // the recharge dialog when tapping pay.
      if (code == 100503) {
        balanceEnough = false;
      } else {
        ToastUtil.show(RemoteclinicVideoNotPayOrdeActivity.this, msg + "[" + code + "]");
      }
    } else {
      ToastUtil.show(RemoteclinicVideoNotPayOrdeActivity.this, msg + "[" + code + "]");
    }
  }

  @Override
  public void onRequestError(UrlType urlType, int errorType, String msg, Throwable e, Object tag) {
    // Any network failure shows a toast. A failed balance request also leaves payment blocked.
    ToastUtil.show(RemoteclinicVideoNotPayOrdeActivity.this, "网络连接异常！！！");
    if (UrlType.videoOutPatient_balanceSelect.equals(urlType)) {
      balanceEnough = false;
    }

  }

  @Override
  public void onRequestStart(UrlType urlType, Object tag) {

  }

  @Override
  public void onJsonSuccess(UrlType urlType, String msg, JSONObject data, Object tag) {
    // Four request types come back here: pay, detail, cancel and balance.
    if (UrlType.videoOutPatient_pay.equals(urlType)) {
      productNumber = data.optInt("productNumber");

      Bundle bundle = new Bundle();
      bundle.putInt("productNumber", productNumber);
      ActivityNavigator.startActivity(RemoteclinicVideoNotPayOrdeActivity.this,
              RemoteClinicVideoPayActivity.class, bundle, true);

    } else if (UrlType.videoOutPatient_nonePayLook.equals(urlType)) {
      // The detail reply supplies only the doctor summary, level code and department id. The other
      // views are refilled from the record passed in the intent.
      JSONObject videoOutOatientVo = data.optJSONObject("videoOutPatientVO");
      String headImageUrl = clinicRecord.getDoctorPicUrl();
      MyApplication.displayImageWithPlaceholder(headImage, headImageUrl);
      nameText.setText(clinicRecord.getDoctorName());
      departmentText.setText(clinicRecord.getDepartmentName());
      doctorLevelText.setText(clinicRecord.getDoctorLevelName());
      hospitalText.setText(clinicRecord.getHospitalName());
      doctorSpeakText.setText(videoOutOatientVo.optString("doctorSummary"));
      dateText.setText(clinicRecord.getDate());
      startTimeText.setText(clinicRecord.getStartTime());
      endTimeText.setText(clinicRecord.getEndTime());

      doctorLevelCode = videoOutOatientVo.optString("doctorLevelCode");
      hospitalDeptId = videoOutOatientVo.optInt("hospitalDeptId");
      // The balance check needs doctorLevelCode and hospitalDeptId, so it can only be sent once
      // this reply has stored them.
      loadBalance();

    } else if (UrlType.videoOutPatient_cancelOrder.equals(urlType)) {
      // A successful cancel closes this screen.
      finish();
    } else if (UrlType.videoOutPatient_balanceSelect.equals(urlType)) {
      balanceEnough = true;
    }
  }

  /*
   * 远程会诊---->视频问诊未支付订单详情
   */
  public void findViews() {
    // A new check starts: the old result no longer counts until this check succeeds.
    balanceEnough = false;
    // Posts the detail request for this outpatient id. It runs on every resume, so the data and
    // the balance are both fetched again each time the screen returns.
    Map<String, String> params = new HashMap<String, String>(1);
    params.put("outpatientId", clinicRecord.getId() + "");
    ServerRequest.postJson(params, UrlType.videoOutPatient_nonePayLook, this, null);
  }

  /**
   * 取消定单
   */
  public void cancelOrder() {
    // Only posts the request. This screen is closed in onJsonSuccess once the server confirms the
    // cancel.
    Map<String, String> params = new HashMap<String, String>(1);
    params.put("outpatientId", clinicRecord.getId() + "");
    ServerRequest.postJson(params, UrlType.videoOutPatient_cancelOrder, this, null);
  }

  @Override
  public void onBundleReceived(Bundle savedInstanceState) {

  }

  /**
   * Closes the loading dialog after any request finishes, whichever type it was.
   */
  @Override
  public void onRequestFinish(UrlType urlType, Object tag) {
    // 请求完成关闭弹出框
    DialogUtil.dismissLoadingDialog();
  }

  @Override
  protected void bindViews() {
    headImage = (RoundImageView) findViewById(R.id.iv_rcvnpoHead);
    timeText = (TextView) findViewById(R.id.tv_rcvnpoTime);
    nameText = (TextView) findViewById(R.id.tv_rcvnpoName);
    departmentText = (TextView) findViewById(R.id.tv_rcvnpoDepartment);
    doctorLevelText = (TextView) findViewById(R.id.tv_rcvnpoDoctorLevel);
    hospitalText = (TextView) findViewById(R.id.tv_rcvnpoHospital);
    doctorSpeakText = (TextView) findViewById(R.id.tv_rcvnpoDoctorSpeark);
    dateText = (TextView) findViewById(R.id.tv_rcvnpoDate);
    startTimeText = (TextView) findViewById(R.id.tv_rcvnpoStartTime);
    endTimeText = (TextView) findViewById(R.id.tv_rcvnpoEndTime);
    cancelOrderLayout = (LinearLayout) findViewById(R.id.ll_rcvnpoCancalOrder);
    payNowLayout = (LinearLayout) findViewById(R.id.ll_rcvnpoPayNow);
  }

  @Override
  protected void setListeners() {
    cancelOrderLayout.setOnClickListener(this);
    payNowLayout.setOnClickListener(this);
  }

  @Override
  protected void loadData() {
    // The record must be in the extras under "ClinicRecordVo". Every later request uses its id.
    Bundle bundle = this.getIntent().getExtras();
    clinicRecord = bundle.getParcelable("ClinicRecordVo");

    // Stays open until the first request finishes.
    DialogUtil.showLoadingDialog(RemoteclinicVideoNotPayOrdeActivity.this, "正在加载,请稍等...", true);

    // 初始化头像
    String headImageUrl = clinicRecord.getDoctorPicUrl();
    MyApplication.displayImageWithPlaceholder(headImage, headImageUrl);

    nameText.setText(clinicRecord.getDoctorName());
    departmentText.setText(clinicRecord.getDepartmentName());
    doctorLevelText.setText(clinicRecord.getDoctorLevelName());
    hospitalText.setText(clinicRecord.getHospitalName());
    doctorSpeakText.setText(clinicRecord.getDoctorSummary());
    dateText.setText(clinicRecord.getDate());
    startTimeText.setText(clinicRecord.getStartTime());
    endTimeText.setText(clinicRecord.getEndTime());
    String remiderTimeStr = formatReminderTime(clinicRecord.getDate(), clinicRecord.getStartTime());
    // Stored so the pay button can pass it on to the payment screen.
    reminderTime = CommonUtil.parseDateToMillis(remiderTimeStr, "yyyy-MM-dd HH:mm");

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
    findViews();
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
   * 加载余额
   */
  public void loadBalance() {
    Map<String, String> params = new HashMap<String, String>(1);
    // The balance request is sent as a form, not JSON.
    params.put("userId", MyApplication.currentUser.getUserId() + ""); // ID
    params.put("doctorLevel", doctorLevelCode); // 职称
    params.put("hospitalDeptId", hospitalDeptId + ""); // 所属科室
    ServerRequest.postForm(params, UrlType.videoOutPatient_balanceSelect, this, null);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.ll_rcvnpoCancalOrder:
        DialogUtil.showYesNoDialog(RemoteclinicVideoNotPayOrdeActivity.this, "支付提示",
            "您是否确定取消该视频门诊订单", "确定", "取消", false, new NotPayOrderCallback(this));

        break;
      case R.id.ll_rcvnpoPayNow:
        // Payment opens only when the latest balance check succeeded and a reminder time was
        // computed. If balanceEnough is false, the recharge dialog is shown instead.
        if (balanceEnough) {
          if (reminderTime != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("reminderTime", reminderTime);
            // The record id travels under the key "voideRecordId". The payment screen reads it
            // back by that name.
            bundle.putInt("voideRecordId", clinicRecord.getId());

            ActivityNavigator.startActivity(RemoteclinicVideoNotPayOrdeActivity.this,
              RemoteClinicVideoPayActivity.class, bundle, false);
          }
        } else {
          DialogUtil.showYesNoDialog(RemoteclinicVideoNotPayOrdeActivity.this, "提示",
              "对不起！您的账户余额已不足,请及时充值！", "去充值", "不充值", false, new ServiceBuyCallback(this));
        }

        break;
    }
  }

}
