/*
 * Shows the user's blood pressure readings as a paged list that grows on pull-up loading and
 * starts over on pull-down refresh. loadData and the two listener runnables all call
 * requestRecords, which posts the current pageNumber. onJsonSuccess flattens each day's readings
 * into BloodPressureVo rows and then either replaces or extends records, depending on loadMode.
 * pageNumber, hasMore, loadMode and refreshLayout are package-visible so that the refresh and
 * load-more runnables can set them before they request. The list and the empty-state layout are
 * swapped by visibility, depending on whether records holds any rows.
 */
package com.welsaro.user.ui.detection.bloodpressure;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.adapter.bloodpressure.BloodPressureRecordAdapter;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;
import com.welsaro.user.view.pickerview.TimePopupWindow;
import com.welsaro.user.vo.BloodPressureVo;
import com.stickylistheaders.StickyListHeadersListView;
import com.welsaro.user.view.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BloodPressureDetectionRecordActivity extends BaseActivity implements NetCallback {

    private ImageView backButton;
    private TextView titleText;
    private TextView rightButton;
    HasLoadSwipeRefresh refreshLayout;
    private StickyListHeadersListView recordList;
    private LinearLayout notDataLayout;
    private TextView notDataText;
    TimePopupWindow timePopupWindow;
    private BloodPressureRecordAdapter adapter;
    /**
     * Written by RecordDateSelectListener as a formatted date string, and empty until the user
     * picks a date.
     */
    String selectedDate = "";
    /**
     * Zero-based page index sent to the server. It advances only after a response yields a full
     * page of 20 rows, and RecordRefreshRunnable resets it to 0.
     */
    int pageNumber = 0;
    /**
     * Checked by RecordLoadMoreRunnable before it requests another page. It becomes false after a
     * short page, and a refresh sets it back to true.
     */
    boolean hasMore = true;
    /**
     * "refresh" makes onJsonSuccess clear records before it adds rows. Any other value, including
     * this initial empty string and "loadMore", appends.
     */
    String loadMode = "";
    /**
     * The same list instance is handed to the adapter and accumulates rows across pages.
     */
    private List<BloodPressureVo> records = new ArrayList<BloodPressureVo>();

    @Override
    protected void initData(Bundle savedInstanceState) {

        setContentView(R.layout.activity_detection_blood_pressure_detection_record);
    }

    @Override
    protected void bindViews() {

        backButton = (ImageView) findViewById(R.id.iv_rightBack);
        titleText = (TextView) findViewById(R.id.tv_rightTitle);
        rightButton = (TextView) findViewById(R.id.tv_rightDo);
        // The filter button is hidden here, so the date-picker branch in onClick runs only if this
        // visibility is changed elsewhere.
        rightButton.setVisibility(View.GONE);
        // Created once and reused by every filter click, which resets its range and time before
        // showing it.
        timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH);
        refreshLayout = (HasLoadSwipeRefresh) findViewById(R.id.swipe_bpdrRefresh);
        recordList = (StickyListHeadersListView) findViewById(R.id.slhs_bpdrList);
        refreshLayout.setColorScheme(R.color.bule_line, R.color.yellow, R.color.green, R.color.white);
        notDataLayout = (LinearLayout) findViewById(R.id.layout_bloodNotData);
        notDataText = (TextView) findViewById(R.id.tv_notData);
        notDataText.setText("您当前没有血压检测记录...");
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new RecordRefreshListener(this));
        refreshLayout.setOnLoadListener(new RecordLoadListener(this));
    }

    @Override
    protected void loadData() {

        // The dialog stays up until onRequestFinish, which runs for success and error alike.
        DialogUtil.showLoadingDialog(this, "正在检测记录,请稍等...", false);
        rightButton.setText(R.string.screen);
        titleText.setText(R.string.dection_record);
        requestRecords();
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

    }

    @Override
    public void onRequestStart(UrlType urlType, Object obj) {

    }

    @Override
    public void onJsonSuccess(UrlType urlType, String urlString, JSONObject result, Object obj) {

        // Clearing here rather than in the refresh runnable keeps the old rows on screen until new
        // data arrives.
        if ("refresh".equals(loadMode)) {
            records.clear();
        }
        List<BloodPressureVo> addList = new ArrayList<BloodPressureVo>();
        // Each element is one day, with its readings nested under bloodPressureDetailVO.
        JSONArray array = result.optJSONArray("bloodPressures");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = new JSONObject();
            // A JSONException skips the rest of that day. Readings already added from that day and
            // from earlier days stay in addList.
            try {
                object = array.getJSONObject(i);
                final String date = object.optString("detectionDate");
                // The day's date is parsed once and stamped onto every reading of that day, in
                // both string and millisecond form.
                long dateMillis = CommonUtil.parseDateToMillis(date, "yyyy-MM-dd");
                JSONArray details = object.optJSONArray("bloodPressureDetailVO");
                for (int j = 0; j < details.length(); j++) {
                    JSONObject o = new JSONObject();
                    o = details.getJSONObject(j);
                    final int systolic = o.optInt("systolicPressure");
                    final int diastolic = o.optInt("diastolicPressure");
                    final int heartRate = o.optInt("heartRate");
                    final String detectionTime = o.optString("detectionTime");
                    final BloodPressureVo vo = new BloodPressureVo();
                    vo.setDateMillis(dateMillis);
                    vo.setDate(date);
                    vo.setSystolic(systolic);
                    vo.setDiastolic(diastolic);
                    vo.setHeartRate(heartRate);
                    vo.setDetectionTime(detectionTime);
                    addList.add(vo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The flattened row count decides paging. For example, 45 rows in total arrive as 20
        // (pageNumber becomes 1), then 20 (pageNumber becomes 2), then 5, which sets hasMore to
        // false without advancing the page.
        if (addList.size() >= 20) {
            hasMore = true;
            pageNumber++;
            if (addList.size() > 0) {
                records.addAll(addList);
            }
        } else if (addList.size() < 20 && addList.size() > 0) {
            hasMore = false;
            if (addList.size() > 0) {
                records.addAll(addList);
            }
        }
        if (records.size() > 0) {
            // The adapter is built on the first non-empty result. Later results pass the same list
            // through setRecords.
            if (adapter == null) {
                adapter = new BloodPressureRecordAdapter(this, records);
                recordList.setAdapter(adapter);
            } else {
                adapter.setRecords(records);
            }
            refreshLayout.setVisibility(View.VISIBLE);
            notDataLayout.setVisibility(View.GONE);
        } else {
            // Reached when a refresh cleared records and the response held no rows, or when
            // nothing has loaded yet.
            refreshLayout.setVisibility(View.GONE);
            notDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestError(UrlType urlType, int error, String errorMsg, Throwable e,
                               Object obj) {

        // A network failure hides the list only when records holds no rows yet.
        if (records.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            notDataLayout.setVisibility(View.VISIBLE);
            notDataText.setText("网络连接异常,加载错误");
        }
        ToastUtil.show(this, "网络连接失败，请检查您的网络状态");
    }

    @Override
    public void onRequestSuccess(UrlType urlType, int status, String errorMsg, Object obj) {

        // This callback receives a status and message rather than JSON. It always replaces the
        // list with the error text, even when earlier pages were shown, and toasts the message
        // followed by the status in brackets, such as "msg[500]".
        refreshLayout.setVisibility(View.GONE);
        notDataLayout.setVisibility(View.VISIBLE);
        notDataText.setText("加载错误");
        ToastUtil.show(this, errorMsg + "[" + status + "]");
    }

    @Override
    public void onRequestFinish(UrlType urlType, Object obj) {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public void onBundleReceived(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_rightBack:
                // The slide-out animation must be set right after finish to apply to this exit.
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;

            case R.id.tv_rightDo:
                // Two fixed date strings are split on hyphens into year, month and day. setRange
                // takes them in the order start year, end year, start month, end month, start day,
                // end day.
                final String start = "2015-03-27";
                final String end = "2015-04-05";
                final String[] startArray = start.split("-");
                final String[] endArray = end.split("-");
                @SuppressLint("SimpleDateFormat") final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    timePopupWindow.setRange(Integer.parseInt(startArray[0]), Integer.parseInt(endArray[0]), Integer.parseInt(startArray[1]), Integer.parseInt(endArray[1]), Integer.parseInt(startArray[2]), Integer.parseInt(endArray[2]));
                    timePopupWindow.setTime(dateFormat.parse(start));
                    timePopupWindow.setOnTimeSelectListener(new RecordDateSelectListener(this));
                    // The popup is anchored to notDataLayout, which is attached to the window
                    // whether it is visible or not.
                    timePopupWindow.showAtLocation(notDataLayout, Gravity.BOTTOM, 0, 0, dateFormat.parse(start));
                } catch (ParseException e) {
                    // A ParseException arises only if the strings don't match yyyy-MM-dd, and the
                    // picker is then not shown.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Start and end times are always sent empty. The page size of 20 must stay in step with the
     * full-page check in onJsonSuccess.
     */
    public void requestRecords() {

        Map<String, String> params = new HashMap<String, String>();
        // The user id comes from the logged-in user held in MyApplication. That user must be set
        // before this screen loads.
        params.put("userId", "" + MyApplication.currentUser.getId());
        params.put("startTime", "");
        params.put("endTime", "");
        // Sends the page that the last full response advanced to, so the first request asks for
        // page 0.
        params.put("pageNumber", "" + pageNumber);
        params.put("pageSize", "20");
        // Results come back to this activity's NetCallback methods, and onRequestFinish closes the
        // loading dialog.
        ServerRequest.postJson(params, UrlType.bp_list, this, null);
    }
}
