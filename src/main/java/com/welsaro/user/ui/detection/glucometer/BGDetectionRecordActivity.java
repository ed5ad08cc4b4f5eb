/*
 * Shows the user's blood glucose records page by page in a sticky-header list. loadData shows a
 * loading dialog and calls loadRecords, which posts the current pageNumber with page size 20.
 * onJsonSuccess flattens each day's detail entries into BGVo records stamped with that day's date,
 * appends them, and decides from the count whether another page exists. RecordRefreshListener and
 * RecordLoadMoreListener are built with this activity and can reach loadMode, pageNumber and
 * hasMore. onRequestFinish dismisses the dialog, and the network callbacks switch between the list
 * and the empty layout.
 */
package com.welsaro.user.ui.detection.glucometer;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.bgrecord.BgRecordAdapter;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;
import com.welsaro.user.view.pickerview.TimePopupWindow;
import com.welsaro.user.vo.BGVo;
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

/**
 * <p>
 * Title: 血糖仪检测记录界面
 * </p>
 * 
 * <p>
 * Description: 血糖仪检测记录界面，展示检测的记录，并供用户查阅
 * </p>
 */
public class BGDetectionRecordActivity extends BaseActivity implements NetCallback {

    /**
     * 声明选择血糖时间的窗口
     */
    TimePopupWindow timePicker;

    /**
     * 定义上一个被点击的日期
     */
    String lastDate = "";

    private ImageView backButton;
    private TextView titleText;
    private TextView rightButton;
    /**
     * 定义刷新控件对象
     */
    HasLoadSwipeRefresh refreshLayout;
    /**
     * 定义回显的ListView控件
     */
    private StickyListHeadersListView recordList;
    /**
     * 定义没有数据的布局
     */
    private LinearLayout emptyLayout;
    /**
     * 定义无数据时显示的文字
     */
    private TextView emptyText;

    /**
     * Only the value "refresh" makes onJsonSuccess clear the existing records.
     */
    String loadMode = "";
    /**
     * Starts at 0 and advances by one only when a full page of 20 records arrives.
     */
    int pageNumber = 0;
    /**
     * Set false on a short, non-empty page; left unchanged when a page comes back empty.
     */
    boolean hasMore = true;
    /**
     * Accumulates across pages. The same list instance is given to the adapter, both at creation
     * and through setRecords.
     */
    private List<BGVo> records = new ArrayList<>();
    private BgRecordAdapter recordAdapter;

    /**
     * 
     * <p>
     * Title: loadRecords
     * </p>
     * <p>
     * Description: 根据page的大小，从服务器获取数据
     * </p>
     */
    public void loadRecords() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNumber", "" + pageNumber);
        // Must match the 20 used in onJsonSuccess to decide whether another page exists.
        params.put("pageSize", "20");
        // this receives the response, so onJsonSuccess must handle whatever page was asked for.
        ServerRequest.postJson(params, UrlType.searchList_BG, this, null);
    }


    /*
     * <p>Title: initData</p> <p>Description: 初始化布局文件对象</p>
     * 
     * @param savedInstanceState
     * 
     * @see com.welsaro.user.base.BaseActivity#initData(android.os.Bundle)
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detection_bg_detection_record);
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

    /*
     * (non-Javadoc)
     * 
     * @see com.welsaro.user.callback.NetCallback#onRequestSuccess(com.welsaro.user.net.UrlType,
     * int, java.lang.String, java.lang.Object)
     */
    @Override
    public void onRequestSuccess(UrlType type, int errno, String errmsg, Object obj) {
        // Switches to the empty layout with a load-error message and toasts the server's errmsg
        // with errno, e.g. "msg[3]".
        refreshLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText("加载错误");
        ToastUtil.show(this, errmsg + "[" + errno + "]");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welsaro.user.callback.NetCallback#onRequestError(com.welsaro.user.net.UrlType,
     * int, java.lang.String, java.lang.Throwable, java.lang.Object)
     */
    @Override
    public void onRequestError(UrlType type, int errno, String errmsg,
            Throwable exp, Object obj) {
        // Already loaded records stay on screen; the empty layout with the error text replaces the
        // list only when nothing has been loaded yet.
        if (records.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("网络连接异常,加载错误");
        }
        ToastUtil.show(this, "网络连接失败，请检查您的网络状态");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welsaro.user.callback.NetCallback#onRequestStart(com.welsaro.user.net.UrlType,
     * java.lang.Object)
     */
    @Override
    public void onRequestStart(UrlType type, Object obj) {

    }

    @Override
    public void onJsonSuccess(UrlType type, String statuscode, JSONObject json,
            Object obj) {
        // Clearing before parsing makes a refresh replace the list instead of appending to it;
        // loadMode is not reset here.
        if ("refresh".equals(loadMode)) {
            records.clear();
        }
        List<BGVo> list = new ArrayList<BGVo>();

        // Each element of bloodSugars is one day: a detectionDate string plus a bloodSugarDetailVO
        // array of that day's readings.
        JSONArray bgArray = json.optJSONArray("bloodSugars");
        for (int i = 0; i < bgArray.length(); i++) {
            JSONObject hgEntity = new JSONObject();
            // A JSONException skips the rest of that day only; the outer loop continues with the
            // next day.
            try {
                hgEntity = bgArray.getJSONObject(i);
                String date = hgEntity.optString("detectionDate");
                // Parsed once per day with pattern yyyy-MM-dd, so every detail of the day gets the
                // same timestamp and date string.
                long time = CommonUtil.parseDateToMillis(date, "yyyy-MM-dd");
                JSONArray detailArray = hgEntity.optJSONArray("bloodSugarDetailVO");

                for (int j = 0; j < detailArray.length(); j++) {
                    JSONObject detail = new JSONObject();
                    detail = detailArray.getJSONObject(j);
                    BGVo record = new BGVo();
                    record.setTimestamp(time);
                    record.setDateString(date);
                    // fillDetail fills the remaining fields of the record from the detail object.
                    record.fillDetail(detail);
                    list.add(record);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Counts flattened detail records, not days. With 20 records, hasMore becomes true and
        // pageNumber goes from 0 to 1. With 7, hasMore becomes false and pageNumber stays. With 0,
        // neither branch runs and nothing changes.
        if (list.size() >= 20) {
            hasMore = true;
            pageNumber++;
            if (list.size() > 0) {
                records.addAll(list);
            }

        } else if (list.size() < 20 && list.size() > 0) {
            hasMore = false;
            if (list.size() > 0) {
                records.addAll(list);
            }
        }

        // The adapter is created once; later pages reuse it through setRecords.
        if (records.size() > 0) {
            if (recordAdapter == null) {
                recordAdapter = new BgRecordAdapter(this, records);
                recordList.setAdapter(recordAdapter);
            } else {
                recordAdapter.setRecords(records);
            }
            refreshLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

        } else {
            // The empty layout shows whatever emptyText currently holds: the default from
            // bindViews, or an error text set earlier.
            refreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welsaro.user.base.BaseActivity#onBundleReceived(android.os.Bundle)
     */
    @Override
    public void onBundleReceived(Bundle params) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welsaro.user.callback.NetCallback#onRequestFinish(com.welsaro.user.net.UrlType,
     * java.lang.Object)
     */
    @Override
    public void onRequestFinish(UrlType type, Object obj) {
        // Runs after both success and error, so the dialog from loadData is always dismissed.
        DialogUtil.dismissLoadingDialog();
    }

    /**
     * 
     * <p>
     * Title: bindViews
     * </p>
     * <p>
     * Description: 为控件赋值
     * </p>
     * 
     * @see com.welsaro.user.base.BaseActivity#bindViews()
     */
    @Override
    protected void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_rightBack);
        titleText = (TextView) findViewById(R.id.tv_rightTitle);
        rightButton = (TextView) findViewById(R.id.tv_rightDo);
        // Hidden here; loadData later sets its text but never makes it visible.
        rightButton.setVisibility(View.GONE);
        // 声明选择年月的时间窗口
        timePicker = new TimePopupWindow(BGDetectionRecordActivity.this,
                TimePopupWindow.Type.YEAR_MONTH);

        refreshLayout = (HasLoadSwipeRefresh) findViewById(R.id.swipe_bgdrRefresh);
        recordList = (StickyListHeadersListView) findViewById(R.id.slhs_bgdrList);
        refreshLayout.setColorScheme(R.color.bule_line, R.color.yellow, R.color.green, R.color.white);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_bgNotData);
        emptyText = (TextView) findViewById(R.id.tv_notData);
        // The default empty-state text; the error callbacks overwrite it.
        emptyText.setText("您当前没有血糖检测记录...");

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welsaro.user.base.BaseActivity#setListeners()
     */
    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Both listeners receive this activity so they can drive further loads.
        refreshLayout.setOnRefreshListener(new RecordRefreshListener(this));
        refreshLayout.setOnLoadListener(new RecordLoadMoreListener(this));
    }

    /*
     * <p>Title: loadData</p> <p>Description: 加载数据</p>
     * 
     * @see com.welsaro.user.base.BaseActivity#loadData()
     */
    @Override
    protected void loadData() {
        // Dismissed in onRequestFinish whether the request succeeds or fails.
        DialogUtil.showLoadingDialog(BGDetectionRecordActivity.this,
                "正在检测记录,请稍等...", false);

        rightButton.setText(R.string.screen);
        titleText.setText(R.string.dection_record);
        // The first request uses pageNumber 0 and an empty loadMode, so nothing is cleared before
        // the first page is appended.
        loadRecords();
    }

    /*
     * <p>Title: onClick</p> <p>Description: 监听tv_rightDo弹出时间选择窗口，监听iv_rightBack返回上一界面</p>
     * 
     * @param view
     * 
     * @see
     * com.welsaro.user.base.BaseActivity#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rightDo:
                String startDate = "2015-03-27";
                String nowDate = "2015-04-05";
                // Splitting a yyyy-MM-dd string on "-" gives year, month and day at indexes 0, 1
                // and 2, which feed setRange as start/end pairs.
                String[] time = nowDate.split("-");
                String[] start = startDate.split("-");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    timePicker.setRange(Integer.parseInt(start[0]), Integer.parseInt(time[0]), Integer.parseInt(start[1]),
                            Integer.parseInt(time[1]), Integer.parseInt(start[2]), Integer.parseInt(time[2]));
                    timePicker.setTime(sdf.parse(startDate));
                    // A new listener is attached on every tap, replacing the previous one.
                    timePicker.setOnTimeSelectListener(new RecordTimePickListener(this));

                    //获取parent布局和显示的位置
                    timePicker.showAtLocation(emptyLayout, Gravity.BOTTOM, 0,
                            0, sdf.parse(startDate));
                } catch (ParseException e) {
                    // Only sdf.parse throws ParseException; the picker is then not shown.
                    e.printStackTrace();
                }

                break;
            case R.id.iv_rightBack:
                finish();
                // Plays the right-slide transition as this screen closes.
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
            default:
                break;
        }
    }

}
