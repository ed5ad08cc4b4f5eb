/*
 * Shows one doctor's video-clinic profile for a chosen date and books a time slot. loadData fills
 * the views from the DoctorVo in the extras, then sends two requests: the doctor's slots for the
 * date, and the user's balance. The callbacks tell these apart by UrlType. Free slots are kept in
 * availableTimes and handed to RemoteClinicVideoSelectTimeActivity under request code 4000. The
 * chosen slot comes back into selectedTime. hasClinicTime must be true, and a slot must be chosen,
 * before createVideoRecord runs. A successful booking opens RemoteClinicVideoUploadInfoActivity
 * with the new record id and a reminder time five minutes before the slot starts.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.vo.DoctorClinicTimeVo;
import com.welsaro.user.vo.DoctorVo;
import com.wscnydx.ActivityNavigator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteclinicVideoDoctorDetailsActivity extends BaseActivity implements NetCallback {

    private RoundImageView ivHead;

    private TextView tvName, tvDepartment, tvDoctorLevel, tvHospital, tvPrice, tvTime;

    private RelativeLayout rlSelectTime;


    private TextView tvStartTime, tvEndTime, tvDate, tvDoctorIntro, tvOrder;


    /**
     * Comes from the extras; it supplies every id sent in the requests.
     */
    private DoctorVo doctor;

    /**
     * selectedTime is set only when the time picker returns a slot; both booking and the reminder
     * calculation need it.
     */
    private DoctorClinicTimeVo selectedTime, returnedTime;
    /**
     * selectDate keeps the form from the extras; every request replaces "/" with "-".
     */
    private String selectDate = "", hospitalId = "", departmentId = "", doctorLevelCode = "";

    /**
     * Holds the slots whose isUse() is false, taken from the details response and passed to the
     * time picker.
     */
    private List<DoctorClinicTimeVo> availableTimes = new ArrayList<DoctorClinicTimeVo>();

    /**
     * Controls both the time picker and the booking button; without it they only show a hint.
     */
    private boolean hasClinicTime = false;

    private int recordId = -1;

    /**
     * Joins the date and time, parses them as "yyyy-MM-dd HH:mm" and subtracts five minutes. For
     * example, "09:03" becomes "08:58" on the same day, and "00:02" rolls back to "23:57" on the
     * previous day. If parsing fails, the joined input is returned unchanged.
     */
    public String formatMinusFiveMinutes(String dateStr, String timeStr) {
        String sd = dateStr + " " + timeStr;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = sdf.parse(sd);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.MINUTE, -5);
            cal.getTime();
            sd = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(cal.getTime());
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return sd;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remoteclinic_video_doctor_details);
    }

    @Override
    protected void bindViews() {
        ivHead = (RoundImageView) findViewById(R.id.iv_rcvddHead);
        tvName = (TextView) findViewById(R.id.tv_rcvddName);
        tvDepartment = (TextView) findViewById(R.id.tv_rcvddDepartment);
        tvDoctorLevel = (TextView) findViewById(R.id.tv_rcvddDoctorLevel);
        tvHospital = (TextView) findViewById(R.id.tv_rcvddHospital);
        tvPrice = (TextView) findViewById(R.id.tv_rcvddPrice);
        tvTime = (TextView) findViewById(R.id.tv_rcvddTime);

        rlSelectTime = (RelativeLayout) findViewById(R.id.rl_rcvddSelectTime);
        tvStartTime = (TextView) findViewById(R.id.tv_rcvddStartTime);
        tvEndTime = (TextView) findViewById(R.id.tv_rcvddEndTime);
        tvDate = (TextView) findViewById(R.id.tv_rcvddDate);
        tvDoctorIntro = (TextView) findViewById(R.id.tv_rcvddDoctorIntro);
        tvOrder = (TextView) findViewById(R.id.tv_rcvddOrder);

    }

    @Override
    protected void setListeners() {
        rlSelectTime.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The ids read from the extras are overwritten just below with the doctor's own values.
        Bundle bundle = getIntent().getExtras();
        doctor = (DoctorVo) bundle
                .getParcelable("DoctorVo");
        selectDate = bundle.getString("selectDate");
        hospitalId = bundle.getString("videohospitalId");
        departmentId = bundle.getString("videodivisionId");
        doctorLevelCode = bundle
                .getString("videodoctorLevelCode");
        // 用医生信息填充数据
        hospitalId = doctor.getHospitalId() + "";
        departmentId = doctor.getHospitalDepartmentsId() + "";
        doctorLevelCode = doctor.getDoctorLevel();
        // 医生头像
        String headurl = doctor.getDoctorPicUrl();
        MyApplication.displayImageWithPlaceholder(
                ivHead, headurl);
        // 医生名字
        tvName.setText(doctor.getDoctorName());
        // 医生所在科室
        tvDepartment.setText(doctor.getHospitalDepartmentsName());
        // 医生级别
        tvDoctorLevel.setText(doctor.getDoctorLevelName());
        // 医院名字
        tvHospital.setText(doctor.getHospitalName());

        // 费用
        tvPrice.setText(doctor.getCost());
        // Shows the department type from the parcel until the details response replaces it.
        tvTime.setText(doctor.getHospitalDeptType());
        // 预约日期
        tvDate.setText(selectDate);
        // 医生简介
        tvDoctorIntro.setText(doctor.getDoctorSummary());
        // Starts the slot request and the balance request; each reply is handled by its UrlType.
        findViews();
        requestBalance();
    }

    @Override
    protected void afterRestart() {

    }

    @Override
    protected void afterStart() {

    }

    @Override
    protected void afterResume() {
        // The title is set again on every resume.
        setTitle(doctor.getDoctorName());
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
     * Filled from the details response and passed on to the time picker.
     */
    private String hospitalDeptType = "";

    @Override
    public void onRequestSuccess(UrlType urlType, int faileType,
                               String message, Object attachment) {

        if (UrlType.videoOutPatient_doctorDetail.equals(urlType)) {
            // Code 300107 on the details request only asks the user to choose the date and doctor
            // again; any other code shows the message and turns off hasClinicTime. On the balance
            // request, code 100503 marks no balance without a toast.
            if (faileType == 300107) {
                ToastUtil.show(this,
                        "重新选择预约日期和医生");
            } else {
                ToastUtil.show(this,
                        message);
                hasClinicTime = false;
            }
        } else if (UrlType.videoOutPatient_balanceSelect.equals(urlType)) {
            if (faileType == 100503) {
                hasBalance = false;
            } else {
                ToastUtil.show(this, message
                        + "[" + faileType + "]");
            }
        } else if (UrlType.videoOutPatient_recordCreate.equals(urlType)) {
            ToastUtil.show(this, message);
        }

    }

    @Override
    public void onRequestError(UrlType urlType, int errorType, String message,
                              Throwable error, Object attachment) {
        // After a network error the flags for that request are reset, so taps on the time row or
        // the booking button show the no-time hint.
        ToastUtil.show(this, "网络连接异常！！！");
        if (UrlType.videoOutPatient_balanceSelect.equals(urlType)) {
            hasBalance = false;
        } else if (UrlType.videoOutPatient_doctorDetail.equals(urlType)) {
            hasClinicTime = false;
        }

    }

    @Override
    public void onBundleReceived(Bundle instanceState) {

    }

    @Override
    public void onJsonSuccess(UrlType urlType, String print,
                                JSONObject jsonObject, Object attachment) {
        if (UrlType.videoOutPatient_doctorDetail.equals(urlType)) {
            try {
                // If the JSON lacks these keys, the error is only logged and reading the times
                // still goes on.
                JSONObject js_1 = jsonObject.getJSONObject("doctorVO");
                // 科室类型
                hospitalDeptType = js_1.getString("hospitalDeptType");
                tvTime.setText(hospitalDeptType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // optJSONArray gives null when "times" is missing, which leaves the list empty and
            // hasClinicTime false.
            JSONArray array = jsonObject.optJSONArray("times");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    DoctorClinicTimeVo vo = new DoctorClinicTimeVo();
                    vo.fromJson(array.optJSONObject(i));
                    // 寻找可用的时间段
                    if (!vo.isUse()) {
                        availableTimes.add(vo);
                    }
                }
            }
            if (availableTimes.size() > 0) {
                DoctorClinicTimeVo vo = availableTimes.get(0);
                // Both branches show "00:00" placeholders; the real times appear only after a slot
                // is picked.
                tvStartTime.setText("00:00");
                tvEndTime.setText("00:00");

                hasClinicTime = true;
            } else {
                hasClinicTime = false;
                tvStartTime.setText("00:00");
                tvEndTime.setText("00:00");
            }
        } else if (UrlType.videoOutPatient_recordCreate.equals(urlType)) {
            // The reminder is the slot start minus five minutes on selectDate, in milliseconds;
            // for a start of "10:00" it is "09:55". selectedTime is set here because booking
            // cannot start without it.
            Long reminderMills = CommonUtil.parseDateToMillis(formatMinusFiveMinutes(selectDate.replace("/", "-"), selectedTime.getStartTime()), "yyyy-MM-dd HH:mm");
            recordId = jsonObject.optInt("recordId");
            // optInt returns 0 when "recordId" is missing, so 0 is treated as a failed booking.
            if (recordId != 0) {
                //创建成功
                Bundle bundle = new Bundle();
                bundle.putInt("voideRecordId", recordId);
                bundle.putLong("reminderTime", reminderMills);
                ActivityNavigator.startActivity(this, RemoteClinicVideoUploadInfoActivity.class,
                        bundle, false);

            } else {
                DialogUtil.showHintDialog(this,
                        "预约提示", "视频门诊预约错误，请重新预约！");
            }
        } else if (UrlType.videoOutPatient_balanceSelect.equals(urlType)) {
            hasBalance = true;
        }

    }

    @Override
    public void onRequestStart(UrlType urlType, Object attachment) {

    }

    @Override
    public void onRequestFinish(UrlType urlType, Object attachment) {
        // Closes the loading dialog after any request, whether it succeeded or failed.
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 开始结束时间选择
            case R.id.rl_rcvddSelectTime:
                // The picker gets the date, the doctor id, the department type and the free slots;
                // the cast works because the field is an ArrayList.
                if (hasClinicTime) {
                    Intent it3 = new Intent();
                    it3.setClass(this,
                            RemoteClinicVideoSelectTimeActivity.class);
                    it3.putExtra("selectDate", selectDate);
                    it3.putExtra("doctorId", doctor.getDoctorId());
                    it3.putExtra("hospitalDeptType",
                            hospitalDeptType);
                    it3.putParcelableArrayListExtra("DoctorClinicTimeVoList",
                            (ArrayList<? extends Parcelable>) availableTimes);
                    startActivityForResult(it3, 4000);
                } else {
                    DialogUtil.showHintDialog(this,
                            "预约提示", "医生 " + selectDate
                                    + " 没有出诊时间");
                }
                break;
            // 预约
            case R.id.tv_rcvddOrder:
                // A loading dialog is shown before the booking request and is closed in
                // onRequestFinish.
                if (hasClinicTime) {
                    if (selectedTime != null) {
                        DialogUtil.showLoadingDialog(this,
                                "正在努力预约医生,请稍等...", false);
                        createVideoRecord();
                    } else {
                        DialogUtil.showHintDialog(this,
                                "预约提示", "请选择预约诊断时间");
                    }
                } else {
                    DialogUtil.showHintDialog(this,
                            "预约提示", "医生 " + selectDate
                                    + " 没有出诊时间");
                }
                break;
        }
    }

    /**
     * 查找信息
     */
    public void findViews() {
        // Requests the doctor's slots for the date, with the date written using dashes.
        Map<String, String> params = new HashMap<String, String>();
        params.put("doctorId", doctor.getDoctorId() + "");
        params.put("reserveDate", selectDate.replace("/", "-"));
        // 科室id
        params.put("hospitalDeptId", departmentId);
        ServerRequest.postForm(params, UrlType.videoOutPatient_doctorDetail,
                this, null);
    }

    /**
     * 创建记录
     */
    public void createVideoRecord() {
        Map<String, String> params = new HashMap<String, String>();
        // The department id is read from the doctor again; after loadData it matches departmentId.
        params.put("startTime", selectedTime.getStartTime() + "");
        params.put("endTime", selectedTime.getEndTime());
        params.put("doctorId", doctor.getDoctorId() + "");
        // 用户ID
        params.put("userId", MyApplication.currentUser.getUserId()
                + "");
        // 预约日期
        params.put("reserveDate", selectDate.replace("/", "-"));
        // 用户姓名
        params.put("userTrueName", MyApplication.currentUser
                .getTrueName());

        params.put("hospitalDeptId", doctor.getHospitalDepartmentsId() + "");
        ServerRequest.postJson(params,
                UrlType.videoOutPatient_recordCreate, this, null);
    }

    private boolean hasBalance = false;

    /**
     * Asks for the user's balance for this doctor's level and department; the reply only sets
     * hasBalance.
     */
    public void requestBalance() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", MyApplication.currentUser.getUserId()
                + "");
        params.put("doctorLevel", doctor.getDoctorLevel() + "");
        params.put("hospitalDeptId", doctor.getHospitalDepartmentsId() + "");
        ServerRequest.postForm(params,
                UrlType.videoOutPatient_balanceSelect, this, null);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 预约时间
            case 4000:
                // Leaving the picker with the back key returns no data, so the earlier choice is
                // kept.
                if (data == null) break;// 系统返回键：没有选择
                Bundle bundle = new Bundle();
                bundle = data.getBundleExtra("bundleData");
                returnedTime = bundle.getParcelable("DoctorClinicTimeVo");
                // The slot comes back under "bundleData" as "DoctorClinicTimeVo"; if it is null,
                // the earlier choice and labels stay as they were.
                if (returnedTime != null) {
                    selectedTime = returnedTime;
                    tvStartTime.setText(selectedTime.getStartTime());
                    tvEndTime.setText(selectedTime.getEndTime());
                }

                break;
            default:
                break;
        }
    }
}
