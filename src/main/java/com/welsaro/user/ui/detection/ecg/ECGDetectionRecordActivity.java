/*
 * Shows a user's ECG detection records as two tabs: single records in a sticky-header list and
 * monthly records in an expandable list, with onceContainer and monthContainer swapped by onClick.
 * loadData sends two list requests and two availability checks, and every reply comes back through
 * the NetCallback methods keyed by UrlType. onJsonSuccess appends parsed records to onceRecords or
 * monthRecords, advances paging, and builds or refreshes the adapters. The availability flags
 * reach the adapters only when an adapter is built, so each check reply rebuilds an adapter that
 * already exists. Both tabs share one empty view, noDataLayout with noDataText, which
 * updateOnceEmptyState and updateMonthEmptyState set according to the error flags.
 */
package com.welsaro.user.ui.detection.ecg;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.adapter.ecg.ECGMonthExpandableAdapter;
import com.welsaro.user.adapter.ecg.EcgRecordAdapter;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;
import com.welsaro.user.view.pickerview.TimePopupWindow;
import com.welsaro.user.vo.ECGDetectionRecordVo;
import com.welsaro.user.vo.ECGMonthListVo;
import com.welsaro.user.vo.ECGMonthVo;
import com.stickylistheaders.StickyListHeadersListView;
import com.wscnydx.ActivityNavigator;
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
 * 心电检测记录
 */
public class ECGDetectionRecordActivity extends BaseActivity implements NetCallback {

    private ImageView backImage;//返回
    private TextView titleText;//界面标题
    private TextView rightText;//右边文字

    /**
     * Its visibility tells onRequestError and onJsonSuccess whether the single-record tab is the
     * one on screen.
     */
    private LinearLayout onceContainer;//总容器
    private RelativeLayout onceShowButton;//单次按钮
    private LinearLayout onceHideLongButton;//单次隐藏长时
    private LinearLayout monthContainer;//长期总容器
    private LinearLayout onceHideButton;//长时总容器的单次按钮
    private RelativeLayout monthShowButton;//长时总容器的长期按钮
    HasLoadSwipeRefresh onceRefreshLayout;//单次刷新布局
    private StickyListHeadersListView onceListView;
    HasLoadSwipeRefresh monthRefreshLayout;//月度刷新布局
    private ExpandableListView monthListView;
    /**
     * Shared by both tabs, so whichever code touches it last decides whether it shows and what it
     * says.
     */
    private LinearLayout noDataLayout;
    private TextView noDataText;


    //筛选时间选取器
    TimePopupWindow timePicker;
    String searchDate = "";//查找日期
    //单次列表
    List<ECGDetectionRecordVo> onceRecords = new ArrayList<ECGDetectionRecordVo>();//数据列表
    private EcgRecordAdapter onceAdapter;//适配器
    /**
     * Sent as pageNumber by loadOnceList and advanced in onJsonSuccess only when a reply yields 20
     * or more records; for example a full first page moves it from 0 to 1, and a reply with fewer
     * records leaves it unchanged.
     */
    int oncePageNumber = 0;//单次列表的页码
    /**
     * Set false by a reply with 1 to 19 records; an empty reply leaves it as it was.
     */
    boolean onceHasMore = true;//单次列表上拉刷新是否有多
    //月度列表
    List<ECGMonthListVo> monthRecords = new ArrayList<ECGMonthListVo>();//数据列表
    private ECGMonthExpandableAdapter monthAdapter;//适配器
    int monthPageNumber = 0;//月度列表的页码
    boolean monthHasMore = true;//月度列表上拉刷新是否有多
    private String ecgType;//心电检测类型
    /**
     * When equal to "refresh", the next single-list reply clears onceRecords before appending; any
     * other value only appends.
     */
    String onceLoadMode = "";//单次检测记录的加载方式
    String monthLoadMode = "";//月度检测记录的加载方式
    /**
     * Handed to the month adapter by value when buildMonthGroups constructs it; a reply that comes
     * after the list rebuilds it.
     */
    boolean monthlyAvailable = false;//月度检测是否可用
    /**
     * Handed to the single-record adapter when it is created; a reply that comes after the list
     * creates it anew.
     */
    boolean onceAvailable = false;//单次检测是否可用
    /**
     * Set by onRequestSuccess for list requests; it changes the empty message only when
     * networkError is false.
     */
    private boolean loadFailed = false;//加载是否失败
    /**
     * Set by onRequestError for list requests and cleared by loadOnceList and loadMonthList each
     * time a list request goes out.
     */
    private boolean networkError = false;//网络异常 列表加载错误


    /**
     * 更新单次记录列表的空数据显示
     */
    private void updateOnceEmptyState() {
        // Only onceRefreshLayout is toggled here, so callers hide monthRefreshLayout themselves,
        // as onClick does right after calling this.
        if (onceRecords.size() > 0) {
            onceRefreshLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            onceRefreshLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            // Message precedence: a network error beats a load failure, which beats the plain
            // empty text; with both flags true the network message shows.
            if (networkError) {
                noDataText.setText("网络连接异常,加载错误");
            } else {
                if (loadFailed) {
                    noDataText.setText("加载错误");
                } else {
                    noDataText.setText("当前没有心电检测记录...");
                }

            }
        }

    }

    /**
     * 更新月度记录列表的空数据显示
     */
    private void updateMonthEmptyState() {
        // Mirrors updateOnceEmptyState for the month tab and touches only monthRefreshLayout.
        if (monthRecords.size() > 0) {
            monthRefreshLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            monthRefreshLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            if (networkError) {
                noDataText.setText("网络连接异常,加载错误");
            } else {
                if (loadFailed) {
                    noDataText.setText("加载错误");
                } else {
                    noDataText.setText("当前没有心电月度检测记录...");

                }

            }
        }
    }

    /**
     * 构造月度列表的分组数据
     */
    List<ECGMonthListVo> monthGroups = new ArrayList<ECGMonthListVo>();
    /**
     * Holds one child list per group, at the same index as the group in monthGroups.
     */
    List<List<ECGMonthVo>> monthChildren = new ArrayList<List<ECGMonthVo>>();

    /**
     * Called after a month-list reply and after a monthly availability reply; each call rebuilds
     * both lists and a new adapter from all of monthRecords, so the adapter always gets the
     * current monthlyAvailable. For example, groups holding 3 and 0 monthly records give
     * monthChildren of a three-item list and an empty list.
     */
    public void buildMonthGroups() {
        // Fresh lists are allocated, so the lists handed to the previous adapter stay as they
        // were.
        monthGroups = new ArrayList<ECGMonthListVo>();
        monthChildren = new ArrayList<List<ECGMonthVo>>();
        for (int i = 0; i < monthRecords.size(); i++) {
            ECGMonthListVo group = monthRecords.get(i);
            monthGroups.add(group);
            List<ECGMonthVo> iii = new ArrayList<ECGMonthVo>();
            for (int j = 0; j < group.getMonthlyRecords().size(); j++) {
                // Each element is cast to ECGMonthVo; an element of another type throws
                // ClassCastException.
                iii.add((ECGMonthVo) group.getMonthlyRecords().get(j));
            }
            monthChildren.add(iii);
        }

        monthAdapter = new ECGMonthExpandableAdapter(ECGDetectionRecordActivity.this, monthGroups, monthChildren, monthlyAvailable);
        monthListView.setAdapter(monthAdapter);

        // Removes the default expand arrow and the row dividers.
        monthListView.setGroupIndicator(null);
        monthListView.setDivider(null);

        monthListView.requestFocusFromTouch();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detection_ecg_detection_record);
    }

    @Override
    public void onRequestSuccess(UrlType type, int code, String failureMsg, Object loadingData) {
        // For list requests a reply here counts as a load failure: each refresh layout stays
        // visible only if its own list has records, and the empty view is forced on only when both
        // lists are empty.
        if (!UrlType.ecg_checkOncelyEcgNumber.equals(type) && !UrlType.ecg_checkMonthlyEcgNumber.equals(type)) {
            loadFailed = true;
            if (onceRecords.size() <= 0) {
                onceRefreshLayout.setVisibility(View.GONE);
            } else {
                onceRefreshLayout.setVisibility(View.VISIBLE);
            }

            if (monthRecords.size() <= 0) {
                monthRefreshLayout.setVisibility(View.GONE);
            } else {
                monthRefreshLayout.setVisibility(View.VISIBLE);
            }

            if (onceRecords.size() <= 0 && monthRecords.size() <= 0) {
                onceRefreshLayout.setVisibility(View.GONE);
                monthRefreshLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
            noDataText.setText("加载错误");
        }

        //查询月度检测是否可用
        if (UrlType.ecg_checkMonthlyEcgNumber == type) {
            // Code 100503 clears the flag without a message; any other code also clears it and
            // toasts failureMsg with the code in brackets, such as "msg[4001]".
            if (code == 100503) {
                monthlyAvailable = false;
            } else {
                monthlyAvailable = false;
                ToastUtil.show(ECGDetectionRecordActivity.this, failureMsg + "[" + code + "]");
            }
        }
        //查询单次检测是否可用
        else if (UrlType.ecg_checkOncelyEcgNumber == type) {
            if (code == 100503) {
                onceAvailable = false;
            } else {
                onceAvailable = false;
                ToastUtil.show(ECGDetectionRecordActivity.this, failureMsg + "[" + code + "]");
            }
        }
    }

    @Override
    public void onRequestError(UrlType type, int errorNo, String strMsg, Throwable throwable, Object loadingData) {
        // A list request failing at the network level shows the error only where the shown list
        // holds no data.
        if (!UrlType.ecg_checkOncelyEcgNumber.equals(type) && !UrlType.ecg_checkMonthlyEcgNumber.equals(type)) {
            networkError = true;
            // Only the visible tab's empty state is refreshed; the hidden tab is updated when
            // onClick switches to it.
            if (onceContainer.getVisibility() == View.VISIBLE) {
                updateOnceEmptyState();
            } else {
                updateMonthEmptyState();
            }
        }

        //查询月度检测是否可用
        if (UrlType.ecg_checkMonthlyEcgNumber == type) {
            monthlyAvailable = false;
        }
        //查询单次检测是否可用
        else if (UrlType.ecg_checkOncelyEcgNumber == type) {
            onceAvailable = false;
        }
        // Shown for every request type, including the checks, so one outage during loadData's four
        // requests can show this toast up to four times.
        ToastUtil.show(ECGDetectionRecordActivity.this, "网络连接失败，请检查您的网络状态");
    }

    @Override
    public void onRequestStart(UrlType type, Object loadingData) {

    }

    @Override
    public void onJsonSuccess(UrlType type, String strMsg, JSONObject result, Object loadingData) {

        //单次检测记录列表
        if (UrlType.ecg_detectionList == type) {
            //刷新
            if ("refresh".equals(onceLoadMode)) {
                onceRecords.clear();
            }

            List<ECGDetectionRecordVo> onceRecords_request = new ArrayList<ECGDetectionRecordVo>();
            // Each element is one day, holding detectionDate and an ecgTestDataDetailVO array;
            // every detail becomes one record stamped with that day's date. Two days with 3 and 2
            // details give 5 records.
            JSONArray array = result.optJSONArray("ecgTestDatas");
            for (int i = 0; i < array.length(); i++) {
                JSONObject j = new JSONObject();
                try {
                    j = array.getJSONObject(i);
                    String searchDateStr = j.optString("detectionDate");
                    // Converted once per day and shared by all of that day's records.
                    long currentDate = CommonUtil.parseDateToMillis(searchDateStr, "yyyy-MM-dd");
                    JSONArray detailChild = j.optJSONArray("ecgTestDataDetailVO");
                    for (int k = 0; k < detailChild.length(); k++) {
                        ECGDetectionRecordVo record = new ECGDetectionRecordVo();
                        record.fromJson(detailChild.getJSONObject(k));
                        //将日期赋值给每个记录VO对象,作为索引
                        record.setTimestamp(currentDate);
                        //将时间赋值给每个记录VO对象,作为索引
                        record.setDetectionDate(searchDateStr);
                        onceRecords_request.add(record);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //加载更多---若获取数组大于等于20，则有更多可加载
            if (onceRecords_request.size() >= 20) {
                onceHasMore = true;
                oncePageNumber++;
                if (onceRecords_request.size() > 0) {
                    onceRecords.addAll(onceRecords_request);
                }
            }
            //加载更多---若获取数组小于20，则无更多可加载
            else if (onceRecords_request.size() < 20 && onceRecords_request.size() > 0) {
                onceHasMore = false;
                if (onceRecords_request.size() > 0) {
                    onceRecords.addAll(onceRecords_request);
                }
            }
            if (onceRecords.size() > 0) {
                // The first non-empty reply creates the adapter with the onceAvailable value
                // current at that moment; later replies only hand over the list.
                if (onceAdapter == null) {
                    //初始化适配器
                    onceAdapter = new EcgRecordAdapter(ECGDetectionRecordActivity.this, onceRecords, onceAvailable);
                    //适配器数值填充
                    onceListView.setAdapter(onceAdapter);
                } else {
                    onceAdapter.setRecords(onceRecords);
                }
                onceListView.setVisibility(View.VISIBLE);
                // The refresh layout is shown only while the single tab is on screen, so a reply
                // that arrives on the month tab does not show this list there.
                if (onceContainer.getVisibility() == View.VISIBLE) {
                    onceRefreshLayout.setVisibility(View.VISIBLE);
                }
                noDataLayout.setVisibility(View.GONE);
            } else {
                onceRefreshLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        } else if (UrlType.ecg_searchMonthlyEcg == type) {
            // Groups, children and records are all cleared, so buildMonthGroups starts from an
            // empty list.
            if ("refresh".equals(monthLoadMode)) {
                monthGroups.clear();
                monthChildren.clear();
                monthRecords.clear();
            }
            // A missing or empty processVOs array yields no records, which leaves paging as it
            // was.
            JSONArray processes = result.optJSONArray("processVOs");
            List<ECGMonthListVo> monthRecords_request = new ArrayList<ECGMonthListVo>();
            if (processes != null && processes.length() > 0) {
                for (int i = 0; i < processes.length(); i++) {
                    ECGMonthListVo vo = new ECGMonthListVo();
                    vo.fromJson(processes.optJSONObject(i));
                    monthRecords_request.add(vo);
                }
            }
            //加载更多---若获取数组大于等于20，则有更多可加载
            if (monthRecords_request.size() >= 20) {
                monthHasMore = true;
                monthPageNumber++;
                if (monthRecords_request.size() > 0) {
                    monthRecords.addAll(monthRecords_request);
                }
            }
            //加载更多---若获取数组小于20，则无更多可加载
            else if (monthRecords_request.size() < 20 && monthRecords_request.size() > 0) {
                monthHasMore = false;
                if (monthRecords_request.size() > 0) {
                    monthRecords.addAll(monthRecords_request);
                }
            }
            if (monthRecords.size() > 0) {
                //初始化适配器

                if (monthRecords != null && monthRecords.size() > 0) {
                    // Rebuilds the adapter from every record, so a load-more page re-creates the
                    // whole expandable list.
                    buildMonthGroups();
                }

            } else {
                monthRefreshLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText("当前没有检测记录");
            }
            // For the Month type the month tab is brought forward after every month-list reply,
            // not only the first.
            if ("Month".equals(ecgType)) {
                onceContainer.setVisibility(View.GONE);
                monthContainer.setVisibility(View.VISIBLE);
                onceRefreshLayout.setVisibility(View.GONE);
                updateMonthEmptyState();
            }

        }
        //查询月度检测是否可用
        else if (UrlType.ecg_checkMonthlyEcgNumber == type) {
            try {
                // A missing productNumber throws JSONException, which leaves the flag unchanged
                // and skips the rebuild.
                if (result.getInt("productNumber") > 0) {
                    //可用
                    monthlyAvailable = true;
                } else {
                    //不可用
                    monthlyAvailable = false;
                }
                // With no records yet, the list reply's own buildMonthGroups call picks up the new
                // flag later.
                if (monthRecords.size() > 0) {
                    buildMonthGroups();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //查询单次检测是否可用
        else if (UrlType.ecg_checkOncelyEcgNumber == type) {
            try {
                if (result.getInt("productNumber") > 0) {
                    //可用
                    onceAvailable = true;
                } else {
                    //不可用
                    onceAvailable = false;
                }
                // If the list reply has not created the adapter yet, nothing happens here, because
                // that reply reads onceAvailable itself when it creates the adapter.
                if (onceAdapter != null) {
                    onceAdapter = new EcgRecordAdapter(ECGDetectionRecordActivity.this, onceRecords, onceAvailable);
                    onceListView.setAdapter(onceAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBundleReceived(Bundle arg0) {

    }

    @Override
    public void onRequestFinish(UrlType type, Object loadingData) {
        // The loading dialog opened in loadData closes only on the month list's callback.
        if (UrlType.ecg_searchMonthlyEcg == type) {
            DialogUtil.dismissLoadingDialog();
        }
    }

    @Override
    protected void bindViews() {
        backImage = (ImageView) findViewById(R.id.iv_rightBack);
        titleText = (TextView) findViewById(R.id.tv_rightTitle);
        rightText = (TextView) findViewById(R.id.tv_rightDo);
        // The filter text starts hidden even though loadData sets its text and setListeners
        // registers a click on it.
        rightText.setVisibility(View.GONE);
        // Picker in year-and-month mode, used only by the filter branch of onClick.
        timePicker = new TimePopupWindow(ECGDetectionRecordActivity.this, TimePopupWindow.Type.YEAR_MONTH);
        onceContainer = (LinearLayout) findViewById(R.id.ll_TotalOnceShow);
        onceShowButton = (RelativeLayout) findViewById(R.id.rl_dedrOnceShow);
        onceHideLongButton = (LinearLayout) findViewById(R.id.ll_dedrLongHide);
        monthContainer = (LinearLayout) findViewById(R.id.ll_TotalLongShow);
        onceHideButton = (LinearLayout) findViewById(R.id.ll_dedrOnceHide);
        monthShowButton = (RelativeLayout) findViewById(R.id.rl_dedrLongShow);
        onceRefreshLayout = (HasLoadSwipeRefresh) findViewById(R.id.swipe_ecgdrOnceRefresh);
        onceListView = (StickyListHeadersListView) findViewById(R.id.slhs_ecgdrOnceList);
        onceRefreshLayout.setColorScheme(R.color.bule_line, R.color.yellow, R.color.green, R.color.white);

        monthRefreshLayout = (HasLoadSwipeRefresh) findViewById(R.id.swipe_ecgdrMonthRefresh);
        monthListView = (ExpandableListView) findViewById(R.id.elv_ecgdrMonth);
        monthRefreshLayout.setColorScheme(R.color.bule_line, R.color.yellow, R.color.green, R.color.white);

        //加载数据为空时的布局
        noDataLayout = (LinearLayout) findViewById(R.id.layout_ecgNotData);
        noDataText = (TextView) findViewById(R.id.tv_notData);
    }

    @Override
    protected void setListeners() {
        backImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        onceShowButton.setOnClickListener(this);
        onceHideLongButton.setOnClickListener(this);
        onceHideButton.setOnClickListener(this);
        monthShowButton.setOnClickListener(this);

        //单次检测列表点击监听
        onceListView.setOnItemClickListener(new ECGRecordItemClickListener(ECGDetectionRecordActivity.this));
        onceRefreshLayout.setOnRefreshListener(new ECGRecordRefreshListener(this));
        onceRefreshLayout.setOnLoadListener(new ECGRecordLoadMoreListener(ECGDetectionRecordActivity.this));

        monthRefreshLayout.setOnRefreshListener(new ECGMonthRecordRefreshListener(ECGDetectionRecordActivity.this));
        monthRefreshLayout.setOnLoadListener(new ECGMonthRecordLoadMoreListener(ECGDetectionRecordActivity.this));

    }

    @Override
    protected void loadData() {
        rightText.setText(R.string.screen);
        titleText.setText(R.string.dection_record);
        noDataText.setText("您当前没有心电诊断记录...");
        if (getIntent() != null) {
            // Only "Month" has an effect in this class: it makes each month-list reply switch to
            // the month tab.
            ecgType = getIntent().getStringExtra("ecgType");
        }

        // Four requests start here. The dialog stays until onRequestFinish reports the month list
        // request.
        DialogUtil.showLoadingDialog(ECGDetectionRecordActivity.this, "正在检测记录,请稍等...", false);
        //判断单次检测是否可用
        checkOnceAvailability();
        //获取单次列表
        loadOnceList();
        //判断月度检测是否可用
        checkMonthlyAvailability();
        //获取月度列表
        loadMonthList();
    }

    @Override
    protected void afterStart() {

    }

    @Override
    protected void afterRestart() {


    }

    @Override
    protected void afterResume() {


    }

    @Override
    protected void afterStop() {


    }

    @Override
    protected void afterDestroy() {


    }

    @Override
    protected void afterPause() {

    }

    @Override
    public void onClick(View v) {
        // The show buttons and the hide buttons work in pairs: rl_dedrOnceShow and ll_dedrOnceHide
        // both bring up the single tab, while rl_dedrLongShow and ll_dedrLongHide both bring up
        // the month tab.
        switch (v.getId()) {
            //单次心电检测记录按钮
            case R.id.rl_dedrOnceShow:

                onceContainer.setVisibility(View.VISIBLE);
                monthContainer.setVisibility(View.GONE);
                updateOnceEmptyState();
                // Hidden after the update because updateOnceEmptyState never touches the month
                // layout.
                monthRefreshLayout.setVisibility(View.GONE);

                break;
            //长时心电检测记录按钮
            case R.id.rl_dedrLongShow:

                onceContainer.setVisibility(View.GONE);
                monthContainer.setVisibility(View.VISIBLE);
                onceRefreshLayout.setVisibility(View.GONE);
                updateMonthEmptyState();

                break;
            //长时心电检测记录的隐藏按钮
            case R.id.ll_dedrLongHide:

                onceContainer.setVisibility(View.GONE);
                monthContainer.setVisibility(View.VISIBLE);
                onceRefreshLayout.setVisibility(View.GONE);
                updateMonthEmptyState();

                break;
            //单次心电检测记录的隐藏按钮
            case R.id.ll_dedrOnceHide:

                onceContainer.setVisibility(View.VISIBLE);
                monthContainer.setVisibility(View.GONE);
                updateOnceEmptyState();
                monthRefreshLayout.setVisibility(View.GONE);

                break;
            // 返回按钮
            case R.id.iv_rightBack:
                //跳到心电检测主界面
                ActivityNavigator.startActivity(ECGDetectionRecordActivity.this, ECGMainActivity.class, null, true);
                break;
            // 选择时间
            case R.id.tv_rightDo:
                // The picker's range and start are fixed literals split into year, month and day;
                // setRange receives the two years, then the two months, then the two days.
                String[] currentarg = "2015-03-27".split("-");
                String[] maxarg = "2015-04-05".split("-");
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    timePicker.setRange(Integer.parseInt(currentarg[0]),
                            Integer.parseInt(maxarg[0]),
                            Integer.parseInt(currentarg[1]),
                            Integer.parseInt(maxarg[1]),
                            Integer.parseInt(currentarg[2]),
                            Integer.parseInt(maxarg[2]));
                    timePicker.setTime(format.parse("2015-03-27"));
                    timePicker.setOnTimeSelectListener(new ECGRecordDateListener(ECGDetectionRecordActivity.this));
                    timePicker.showAtLocation(noDataLayout, 80, 0, 0, format.parse("2015-03-27"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Sends an empty form, and its reply is routed by UrlType through onJsonSuccess,
     * onRequestSuccess or onRequestError.
     */
    public void checkMonthlyAvailability() {
        Map<String, String> monthlyParams = new HashMap<String, String>();
        ServerRequest.postForm(monthlyParams, UrlType.ecg_checkMonthlyEcgNumber, ECGDetectionRecordActivity.this, null);
    }

    public void checkOnceAvailability() {
        Map<String, String> onceParams = new HashMap<String, String>();
        ServerRequest.postForm(onceParams, UrlType.ecg_checkOncelyEcgNumber, ECGDetectionRecordActivity.this, null);
    }

    public void loadOnceList() {
        Map<String, String> params = new HashMap<String, String>();
        // MyApplication.currentUser must be set before this runs, since its user id is read
        // directly.
        params.put("userId", "" + MyApplication.currentUser.getUserId());
        params.put("testType", "ONCE");
        // Clearing the flag here means a later success or empty reply shows the normal text
        // instead of the network error.
        networkError = false;
        params.put("pageNumber", "" + oncePageNumber);
        // Must stay equal to the 20 threshold in onJsonSuccess that decides onceHasMore and the
        // page number.
        params.put("pageSize", "20");
        params.put("searchDate", "");
        ServerRequest.postJson(params, UrlType.ecg_detectionList, this, null);
    }

    public void loadMonthList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("alreadyDiagnose", "N");
        networkError = false;
        params.put("searchTime", "");
        params.put("pageNumber", "" + monthPageNumber);
        // Must stay equal to the 20 threshold in onJsonSuccess that decides monthHasMore and
        // the page number.
        params.put("pageSize", "20");
        ServerRequest.postJson(params, UrlType.ecg_searchMonthlyEcg, this, null);
    }

}
