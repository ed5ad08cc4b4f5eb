/*
 * Shows a doctor's clinical ECG result. The data comes from a record passed in the intent or, for
 * a monthly result, from a server query. loadData reads the extras: "Month" hides the look button
 * and posts diagnoseId to the monthly query, and the JSON reply in onJsonSuccess fills the time,
 * suggestion and doctor views; "Once" shows the look button. A passed record fills the views at
 * once and sets the alarm badge. The look button opens ECGSurfaceActivity with the record's times
 * in milliseconds, its data path and its heart rate.
 */
package com.welsaro.user.ui.detection.ecg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.ui.detection.ecg.check.ECGSurfaceActivity;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.vo.ECGDetectionRecordVo;
import com.welsaro.user.vo.ECGMonthListVo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心电临床诊断结果显示
 */
public class ECGClinicResultActivity extends BaseActivity implements NetCallback {
    /**
     * These views are set only in bindViews, and loadData and onJsonSuccess write to them, so
     * bindViews must run before either.
     */
    TextView startTimeView;
    TextView endTimeView;
    TextView lookButton;
    TextView alarmView;
    TextView clinicResultView;
    TextView doctorView;


    /**
     * Holds "Month" or "Once" from the intent; any other value, or null, leaves the look button as
     * the layout sets it.
     */
    private String ecgResultType = "";
    /**
     * Stays -1 when the extra is missing, and in that case it is still sent to the monthly query
     * as "-1".
     */
    private int diagnoseId = -1;
    /**
     * Set only when the caller passes an ECGDetectionRecordVo; it feeds the views and the look
     * button's intent.
     */
    private ECGDetectionRecordVo recordVo;
    private ECGMonthListVo monthListVo;
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detection_ecg_clinic_result);
    }


    /**
     * Sends diagnoseId as text (42 becomes "42") under the key processId; the reply comes back
     * through onJsonSuccess and the other request callbacks.
     */
    public void loadMonthlyResult() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("processId", diagnoseId + "");
        ServerRequest.postForm(params, UrlType.ecg_SelectMonthlyEcg, this, null);
    }


    @Override
    public void onRequestSuccess(UrlType type, int code, String msg, Object tag) {
        if (UrlType.ecg_SubmintMonthlyEcg == type) {

        }
        ToastUtil.show(ECGClinicResultActivity.this, msg + "[" + code + "]");
    }

    @Override
    public void onRequestError(UrlType type, int statusCode, String msg, Throwable throwable, Object param3) {
        ToastUtil.show(ECGClinicResultActivity.this, "网络连接失败，请检查您的网络状态");
    }

    @Override
    public void onRequestStart(UrlType type, Object tag) {

    }

    @Override
    public void onJsonSuccess(UrlType urlType, String results, JSONObject result, Object param) {
        // Only the monthly response is handled, and it is read from the "processVO" object. Times
        // come as milliseconds and are shown without seconds, e.g. "08:30:15" becomes
        // "08:30". A JSONException leaves the views as they were.
        if (UrlType.ecg_SelectMonthlyEcg == urlType) {
            try {
                JSONObject jsonObject = result.getJSONObject("processVO");
                monthListVo = new ECGMonthListVo();
                monthListVo.fromJson(jsonObject);
                String  formatString = "yyyy-MM-dd HH:mm";
                String startTime = CommonUtil.formatDateWithPattern(CommonUtil.toDate(monthListVo.getCreateTime(), "yyyy-MM-dd HH:mm:ss"), formatString);
                startTimeView.setText(startTime);
                String endTime = CommonUtil.formatDateWithPattern(CommonUtil.toDate(monthListVo.getSubDoctorTime(), "yyyy-MM-dd HH:mm:ss"),formatString);
                endTimeView.setText(endTime);
                clinicResultView.setText(monthListVo.getDoctorSuggest());
                doctorView.setText(monthListVo.getDoctorName());
                // This reply has no alarm value to read, so the alarm badge is hidden.
                alarmView.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onBundleReceived(Bundle arg0) {
    }

    @Override
    public void onRequestFinish(UrlType type, Object tag) {
        // Only the ecg_checkMonthlyEcgNumber type closes the loading dialog; other request types
        // leave it as it is.
        if (UrlType.ecg_checkMonthlyEcgNumber == type) {
            DialogUtil.dismissLoadingDialog();
        }
    }

    @Override
    protected void bindViews() {
        startTimeView = (TextView) findViewById(R.id.tv_ecgcrStartTime);
        endTimeView = (TextView) findViewById(R.id.tv_ecgcrEndTime);
        lookButton = (TextView) findViewById(R.id.tv_ecgcrLook);
        alarmView = (TextView) findViewById(R.id.tv_ecgcrAlarm);
        clinicResultView = (TextView) findViewById(R.id.tv_ecgcrClinicResult);
        doctorView = (TextView) findViewById(R.id.tv_ecgcrDoctor);
    }

    @Override
    protected void setListeners() {
        // Clicks come back to onClick in this activity, which handles only the look button after
        // BaseActivity's own handling.
        lookButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        ecgResultType = intent.getStringExtra("ECGResultType");
        diagnoseId = intent.getIntExtra("diagnoseId", -1);
        recordVo = intent.getParcelableExtra("ECGDetectionRecordVo");
        // equals is called on the literal, so a missing extra (null) matches neither branch and
        // does not throw.
        if ("Month".equals(ecgResultType)) {
            lookButton.setVisibility(View.GONE);
            loadMonthlyResult();
        } else if ("Once".equals(ecgResultType)) {
            lookButton.setVisibility(View.VISIBLE);
        }
        // In Month mode the monthly reply, when it arrives, overwrites the values set here.
        if (recordVo!=null) {
            startTimeView.setText(recordVo.getStartTime());
            endTimeView.setText(recordVo.getEndTime());
            clinicResultView.setText(recordVo.getDoctorSuggest());
            doctorView.setText(recordVo.getDoctorName());

            // Alarm 0 hides the badge, and 1 or 2 set its text and background; any other value
            // leaves the badge as laid out.
            if (recordVo.getEcgAlarm() == 0) {
                alarmView.setVisibility(View.GONE);
            } else if (recordVo.getEcgAlarm() == 1) {
                alarmView.setText("一级警报");
                alarmView.setBackgroundResource(R.drawable.alarm_one);
            } else if (recordVo.getEcgAlarm() == 2) {
                alarmView.setText("二级警报");
                alarmView.setBackgroundResource(R.drawable.alarm_two);
            }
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
        this.setTitle(R.string.clinic_result);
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
        // super.onClick runs first so BaseActivity can handle its own views before the look button
        // is checked.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_ecgcrLook:
                Intent intent = new Intent();
                intent.setClass(ECGClinicResultActivity.this, ECGSurfaceActivity.class);
                // The record stores its times as "yyyy-MM-dd HH:mm:ss" text, and they are turned
                // into milliseconds because ECGSurfaceActivity receives startTime and endTime as
                // longs.
                long startTime = CommonUtil.parseDateToMillis(recordVo.getStartTime(),"yyyy-MM-dd HH:mm:ss");
                intent.putExtra("startTime",startTime);
                long endTime = CommonUtil.parseDateToMillis(recordVo.getEndTime(),"yyyy-MM-dd HH:mm:ss");
                intent.putExtra("endTime",endTime);
                intent.putExtra("url",recordVo.getDataPath());
                // The heart rate is passed as text, e.g. 72 becomes "72".
                intent.putExtra("readHeartNum",recordVo.getHeartRate()+"");
                startActivity(intent);
                break;
        }

    }
}
