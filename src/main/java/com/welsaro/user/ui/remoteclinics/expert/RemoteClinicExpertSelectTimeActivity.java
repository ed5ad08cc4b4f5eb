/*
 * Lets the user pick one free clinic slot for an expert on a given day and then book it. loadData
 * reads the DoctorVo and DoctorOutCallTimeVo from the launching bundle, fills the header views and
 * calls findViews. onJsonSuccess turns the reply into clinicTimes, the adapter and the hasTimes
 * flag. SelectTimeSlotClickListener sets selectedTime from those fields. The order button then
 * calls createRecord, and the returned record id, with a reminder time five minutes before the
 * slot, goes to one of two follow-up screens chosen by the current user's data status.
 */
package com.welsaro.user.ui.remoteclinics.expert;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.adapter.remoteclinic.ClinicTimeAdapter;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteClinicVideoUpdateBaseActivity;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteClinicVideoUploadInfoActivity;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.RoundImageView;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.vo.DoctorClinicTimeVo;
import com.welsaro.user.vo.DoctorOutCallTimeVo;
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
import org.json.JSONObject;

/**
 * 专家预约具体可预约的时间
 */
public class RemoteClinicExpertSelectTimeActivity extends BaseActivity implements NetCallback {

    /** 头像 */
    private RoundImageView headImageView;

    /** 专家姓名 */
    private TextView nameView;
    /** 专家科室 */
    private TextView departmentView;
    /** 专家级别 */
    private TextView doctorLevelView;
    /** 专家医院 */
    private TextView hospitalView;
    /** 专家价格 */
    private TextView priceView;
    /** 出诊时间 */
    private TextView timeView;
    /** 出诊日期 */
    private TextView dateView;

    /** 选择预约就诊时间列表 */
    private ListView timeListView;
    /** 无数据布局 */
    private LinearLayout noDataLayout;
    /** 无数据显示文本 */
    private TextView noDataView;
    /** 确认预约布局 */
    private LinearLayout orderLayout;
    /** 立即预约 */
    private TextView orderView;

    /** 当前医生信息 */
    private DoctorVo doctor;
    /** 当前专家出诊时间信息 */
    private DoctorOutCallTimeVo outCallTime;
    /**
     * 选择的出诊时间
     */
    DoctorClinicTimeVo selectedTime;
    /**
     * 时间适配器
     */
    ClinicTimeAdapter adapter;

    /**
     * 当前专家的具体出诊时间列表
     */
    List<DoctorClinicTimeVo> clinicTimes = new ArrayList<>();

    /**
     * Becomes true only when a doctorDetail reply yields at least one slot. An error, a failure
     * code other than 300107 or an empty reply sets it false. onClick checks it before looking at
     * selectedTime.
     */
    private boolean hasTimes = false;
    /**
     * 创建预约返回的预约id
     */
    private int recordId = -1;

    /**
     * @描述 ：动态设置ListView高度
     */
    private void setListViewHeight(ListView listView, BaseAdapter mAdapter, int numColumns) {
        // Adds the measured heights of the first numColumns item views, plus one divider for each,
        // and fixes the list at that height so all rows show at once. For example, three rows of
        // 60 px with a 1 px divider give 3*60 + 3*1 = 183. numColumns must not be larger than the
        // adapter's count.
        int totalHeight = 0;
        for (int i = 0; i < numColumns; i++) {
            View listItem = mAdapter.getView(i, null, listView);
            // Both specs are 0, which is MeasureSpec.UNSPECIFIED, so each row reports its natural
            // height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * numColumns);
        listView.setLayoutParams(params);
    }

    /**
     * Joins the date and start time, parses them as yyyy-MM-dd HH:mm, moves the result back five
     * minutes and formats it the same way. A start of 09:00 gives 08:55, and 00:03 gives 23:58 on
     * the previous day. If parsing fails, for example because the date uses other separators, the
     * joined string is returned unchanged.
     */
    public String formatReminderTime(String date, String startTime) {
        String result = date + " " + startTime;
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d = formatDate.parse(result);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            calendar.add(Calendar.MINUTE, -5);// 提前五分钟提醒
            calendar.getTime();
            result = formatDate.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @描述：获取专家详情
     */
    public void findViews() {
        // Requests the doctor's slots for the chosen date; the reply is handled in
        // onJsonSuccess. Requires doctor and outCallTime, which loadData sets before calling
        // this.
        Map<String, String> params = new HashMap<String, String>();
        // The doctor id and department id come from the DoctorVo. The date comes from the chosen
        // out-call day, and this same triple is sent again by createRecord.
        params.put("doctorId", doctor.getDoctorId() + "");
        params.put("reserveDate", outCallTime.getDate());// 出诊时间
        params.put("hospitalDeptId", doctor.getHospitalDepartmentsId() + "");// 科室id
        ServerRequest.postForm(params, UrlType.videoOutPatient_doctorDetail, this, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remoteclinic_expert_select_time);
    }

    @Override
    public void onRequestSuccess(UrlType urlType, int code, String msg, Object userData) {
        // Only doctorDetail failures are handled here. Code 300107 prompts the user to pick the
        // date and doctor again and leaves hasTimes as it was; any other code shows the server
        // message and clears hasTimes. A failed recordCreate shows no message from this method.
        if (UrlType.videoOutPatient_doctorDetail.equals(urlType)) {
            if (code == 300107) {
                ToastUtil.show(RemoteClinicExpertSelectTimeActivity.this, "重新选择预约日期和医生");
            } else {
                ToastUtil.show(RemoteClinicExpertSelectTimeActivity.this, msg);
                hasTimes = false;
            }
        }
    }

    @Override
    public void onRequestError(UrlType urlType, int code, String msg, Throwable error, Object userData) {
        // Runs for either request. After a failed booking, hasTimes is also false, so the next tap
        // on the order button shows the no-times hint.
        ToastUtil.show(RemoteClinicExpertSelectTimeActivity.this, "网络连接异常！！！");
        hasTimes = false;
    }

    @Override
    public void onRequestStart(UrlType urlType, Object userData) {
    }

    @Override
    public void onJsonSuccess(UrlType urlType, String message, JSONObject jsonObj, Object obj) {
        DoctorClinicTimeVo time;
        if (UrlType.videoOutPatient_doctorDetail.equals(urlType)) {

            // optJSONArray returns null when "times" is missing or is not an array, and both cases
            // lead to the empty branch below. Slots whose isUse() is true are left out.
            JSONArray jsonTimes = jsonObj.optJSONArray("times");
            if (jsonTimes != null && jsonTimes.length() > 0) {
                for (int n = 0; n < jsonTimes.length(); n++) {
                    time = new DoctorClinicTimeVo();
                    time.fromJson(jsonTimes.optJSONObject(n));
                    if (!time.isUse()) {
                        clinicTimes.add(time);
                    }
                }
            }

            // clinicTimes starts empty and is only appended to here. findViews is called only from
            // loadData.
            if (clinicTimes.size() > 0) {
                time = clinicTimes.get(0);
                hasTimes = true;
                // List rows, and so taps, exist only once this adapter is set. That lets
                // SelectTimeSlotClickListener use adapter and clinicTimes directly.
                adapter = new ClinicTimeAdapter(clinicTimes, this);
                timeListView.setAdapter(adapter);
                // Passes the full slot count, so the list is sized to show every slot.
                setListViewHeight(timeListView, adapter, clinicTimes.size());
                timeListView.setVisibility(View.VISIBLE);
                orderLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                // With no usable slot, the list and order area are hidden and the no-data text is
                // shown instead.
                hasTimes = false;
                timeListView.setVisibility(View.GONE);
                orderLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                noDataView.setText("医生没有出诊时间");
            }

        } else if (UrlType.videoOutPatient_recordCreate.equals(urlType)) {
            // selectedTime is non-null here because onClick calls createRecord only after checking
            // it. The reminder is the slot start minus five minutes, converted to milliseconds.
            Long reminderTime = CommonUtil.parseDateToMillis(
                    formatReminderTime(outCallTime.getDate(), selectedTime.getStartTime()), "yyyy-MM-dd HH:mm");
            // 获取创建视频预约返回的预约id
            recordId = jsonObj.optInt("recordId");
            // optInt returns 0 when recordId is missing or not a number, so 0 is treated as a
            // failed booking.
            if (recordId != 0) {

                // Only the exact value "Y" opens the upload-info screen. Any other status,
                // including null, goes to the base-update screen, and both receive the same two
                // extras.
                if ("Y".equals(MyApplication.currentUser.getOrganizingDataStatus())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("voideRecordId", recordId);
                    bundle.putLong("reminderTime", reminderTime);// 视频门诊开始提醒时间
                    ActivityNavigator.startActivity(this, RemoteClinicVideoUploadInfoActivity.class, bundle, false);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("voideRecordId", recordId);
                    bundle.putLong("reminderTime", reminderTime);// 视频门诊开始提醒时间
                    ActivityNavigator.startActivity(this, RemoteClinicVideoUpdateBaseActivity.class, bundle, false);
                }
            } else {
                DialogUtil.showHintDialog(this, "预约提示", "视频门诊预约错误，请重新预约！");
            }
        }
    }

    /**
     * @描述：创建预约
     */
    public void createRecord() {
        // Sent as JSON. The loading dialog opened in onClick is closed in onRequestFinish.
        Map<String, String> params = new HashMap<String, String>();
        // selectedTime must be non-null, which onClick ensures. doctor and outCallTime come from
        // loadData.
        params.put("startTime", "" + selectedTime.getStartTime());
        params.put("endTime", selectedTime.getEndTime());
        params.put("doctorId", "" + doctor.getDoctorId());// 医生ID
        params.put("userId", "" + MyApplication.currentUser.getUserId());// 当前用户ID
        params.put("reserveDate", outCallTime.getDate());
        params.put("userTrueName", MyApplication.currentUser.getTrueName());
        params.put("hospitalDeptId", "" + doctor.getHospitalDepartmentsId());
        ServerRequest.postJson(params, UrlType.videoOutPatient_recordCreate, this, null);
    }

    @Override
    public void onBundleReceived(Bundle extras) {

    }

    @Override
    public void onRequestFinish(UrlType urlType, Object userData) {
        // Closes the loading dialog for every request, whichever one opened it.
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    protected void bindViews() {
        // Every id must exist in activity_remoteclinic_expert_select_time, because later methods
        // use these views without null checks.
        headImageView = (RoundImageView) findViewById(R.id.iv_rcestHead);
        nameView = (TextView) findViewById(R.id.tv_rcestName);
        departmentView = (TextView) findViewById(R.id.tv_rcestDepartment);
        doctorLevelView = (TextView) findViewById(R.id.tv_rcestDoctorLevel);
        hospitalView = (TextView) findViewById(R.id.tv_rcestHospital);
        priceView = (TextView) findViewById(R.id.tv_rcestPrice);
        timeView = (TextView) findViewById(R.id.tv_rcestTime);
        dateView = (TextView) findViewById(R.id.tv_rcestDate);

        timeListView = (ListView) findViewById(R.id.lv_rcestTime);

        noDataLayout = (LinearLayout) findViewById(R.id.layout_rcestNotData);
        noDataView = (TextView) findViewById(R.id.tv_notData);

        orderLayout = (LinearLayout) findViewById(R.id.ll_rcestOrder);
        orderView = (TextView) findViewById(R.id.tv_rcestOrder);
    }

    @Override
    protected void setListeners() {
        // The activity's onClick handles the order button, and slot taps update selectedTime
        // through the listener.
        orderView.setOnClickListener(this);
        timeListView.setOnItemClickListener(new SelectTimeSlotClickListener(this));
    }

    @Override
    protected void loadData() {
        // Closed by onRequestFinish once the findViews request ends.
        DialogUtil.showLoadingDialog(RemoteClinicExpertSelectTimeActivity.this, "正在加载专家信息,请稍等...", false);

        // 获取从专家详情页面传过来的数据
        Bundle bundle = getIntent().getExtras();
        // The launching bundle must carry both parcelables under these keys, as the details-screen
        // slot listeners write them; without them the calls below throw.
        doctor = bundle.getParcelable("DoctorVo");
        outCallTime = bundle.getParcelable("DoctorOutCallTimeVo");
        String url = doctor.getDoctorPicUrl();
        MyApplication.displayImageWithPlaceholder(headImageView, url);
        nameView.setText(doctor.getDoctorName());

        departmentView.setText(doctor.getHospitalDepartmentsName());
        doctorLevelView.setText(doctor.getDoctorLevelName());
        hospitalView.setText(doctor.getHospitalName());
        priceView.setText(doctor.getCost());
        timeView.setText(doctor.getHospitalDeptType());
        // Slashes are shown as dashes only on screen. The raw date is still sent to the server and
        // passed to formatReminderTime.
        dateView.setText(outCallTime.getDate().replace("/", "-"));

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
        // Relies on doctor already being set by loadData.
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.tv_rcestOrder:
            // Checks run in order: no usable slots shows a hint about the date, and a missing
            // selection asks the user to pick a time. Only when both pass is the dialog shown and
            // the booking sent; onRequestFinish closes the dialog.
            if (hasTimes) {
                if (selectedTime != null) {
                    DialogUtil.showLoadingDialog(RemoteClinicExpertSelectTimeActivity.this, "正在努力预约医生,请稍等...",
                            false);
                    createRecord();
                } else {
                    DialogUtil.showHintDialog(this, "预约提示", "请选择预约诊断时间");
                }
            } else {
                DialogUtil.showHintDialog(this, "预约提示", "医生 " + outCallTime.getDate() + " 没有出诊时间");
            }
            break;

        default:
            break;
        }

    }
}
