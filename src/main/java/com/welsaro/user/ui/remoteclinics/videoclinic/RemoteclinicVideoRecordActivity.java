/*
 * Shows the current user's video-clinic records as a paged list, 20 records per page. Each resume
 * clears the list, resets to page 1 and posts a list request. The JSON reply builds records, flags
 * the ones whose ids are in filterIds as unread, appends them and turns load-more on or off.
 * Pull-to-refresh and load-more each post a task to the handler with a two-second delay. A
 * broadcast receiver is registered in loadData and unregistered in afterDestroy, along with any
 * pending handler tasks.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.adapter.doctor.ClinicRecordAdapter;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.ui.remoteclinics.RemoteClinicMainActivity;
import com.welsaro.user.uitl.hint.VoiceHintMessage;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.pickerview.TimePopupWindow;
import com.welsaro.user.view.xListView.XListView;
import com.welsaro.user.vo.ClinicRecordVo;
import com.wscnydx.ActivityNavigator;
import com.welsaro.user.view.ToastUtil;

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
 * 远程会诊---->视频问诊记录列表
 */
public class RemoteclinicVideoRecordActivity extends BaseActivity implements NetCallback,
        XListView.XListViewListener {

  // 处理List的刷新
  private Handler handler;

  // 头部标题
  private TextView titleText;
  private TextView rightText;
  private ImageView backButton;

  TimePopupWindow timePicker;

  // 门诊记录ListView
  private XListView clinicListView;

  private LinearLayout emptyLayout;
  private TextView emptyText;

  ClinicRecordAdapter recordAdapter;

  /**
   * Ids read from VoiceHintMessage in afterStart. A record whose id appears here is marked unread.
   */
  List<Integer> filterIds;

  String searchKey = "";
  /**
   * The page sent with the next list request. A reply overwrites it with the server's page number
   * and moves it forward after a full page.
   */
  int pageNumber = 0;
  boolean hasMore = true;

  private boolean loading = false;

  /**
   * Only the value "refresh" changes behaviour. It makes a reply clear the old records first and
   * reset the loading flag.
   */
  String loadMode = "";

  List<ClinicRecordVo> records = new ArrayList<ClinicRecordVo>();
  /**
   * Listens for the broadcast action registered in registerRefreshReceiver. Its lifetime runs from
   * loadData to afterDestroy.
   */
  private BroadcastReceiver refreshReceiver = new RedVideoReceiver(this);

  /**
   * Ends both the header refresh and the footer load-more indicators, so it can be called after
   * either kind of load.
   */
  final void stopListRefresh() {
    clinicListView.stopRefresh();
    clinicListView.stopLoadMore();
    clinicListView.setRefreshTime("刚刚");
  }

  /**
   * Moves the joined "yyyy-MM-dd HH:mm" value back five minutes, with Calendar rolling over days
   * as needed. For example, "10:30" becomes "10:25". If parsing fails, the joined string is
   * returned as is.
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
    setContentView(R.layout.activity_remoteclinic_video_record);
    handler = new Handler();
  }

  @Override
  public void onRequestSuccess(UrlType urlType, int code, String msg, Object tag) {
    // A non-success code for the list replaces the list with an error message. Every type of
    // request still shows the toast.
    if (UrlType.videoOutPatient_recordList.equals(urlType)) {
      clinicListView.setVisibility(View.GONE);
      emptyLayout.setVisibility(View.VISIBLE);
      emptyText.setText("加载错误");

    }

    ToastUtil.show(RemoteclinicVideoRecordActivity.this, msg + "[" + code + "]");
  }

  @Override
  public void onRequestError(UrlType urlType, int errorType, String msg, Throwable e, Object tag) {
    // A network failure on the list request shows an error in the empty area instead of the list.
    if (UrlType.videoOutPatient_recordList.equals(urlType)) {
      clinicListView.setVisibility(View.GONE);
      emptyLayout.setVisibility(View.VISIBLE);
      emptyText.setText("网络连接异常,加载错误");

    }
    ToastUtil.show(RemoteclinicVideoRecordActivity.this, "网络连接异常！！！");
  }

  @Override
  public void onRequestStart(UrlType urlType, Object tag) {
  }

  @Override
  public void onJsonSuccess(UrlType urlType, String msg, JSONObject data, Object tag) {
    if (UrlType.videoOutPatient_recordList.equals(urlType)) {
      if ("refresh".equals(loadMode)) {
        records.clear();
      }
      data.optInt("totalPage");
      // org.json's optInt returns 0 when the key is missing, so this page number would then fall
      // back to 0.
      pageNumber = data.optInt("pageNumber");
      JSONArray recordList = data.optJSONArray("recordList");
      List<ClinicRecordVo> recordList2 = new ArrayList<ClinicRecordVo>();
      if (recordList != null && recordList.length() > 0) {
        for (int i = 0; i < recordList.length(); i++) {
          ClinicRecordVo recordVo = new ClinicRecordVo();
          recordVo.parseJson(recordList.optJSONObject(i));
          // Records whose id is in filterIds are flagged to show a hint. filterIds is
          // loaded in afterStart, before the list request goes out.
          for (int j = 0; j < filterIds.size(); j++) {
            // A break after the first match is enough, because one match already marks the record
            // unread.
            if (filterIds.get(j) == recordVo.getId()) {
              recordVo.setUnread(true);
              break;
            }
          }
          recordList2.add(recordVo);
        }
      }
      // 20 must match the pageSize sent in loadRecords. A full page keeps load-more on and moves to
      // the next page, and a short page turns it off. With 45 records, pages 0 and 1 return 20
      // each and page 2 returns 5, which disables load-more. An empty page changes neither flag.
      if (recordList2.size() >= 20) {
        clinicListView.setPullLoadEnable(true);
        hasMore = true;
        pageNumber++;
        if (recordList2.size() > 0) {
          records.addAll(recordList2);
        }
      } else if (recordList2.size() < 20 && recordList2.size() > 0) {
        hasMore = false;
        clinicListView.setPullLoadEnable(false);
        if (recordList2.size() > 0) {
          records.addAll(recordList2);
        }
      }

      // After merging, the list is shown when any records are held. Otherwise the empty message
      // appears. The adapter is created once and updated with the same list after that.
      if (records.size() > 0) {
        if (recordAdapter == null) {
          recordAdapter = new ClinicRecordAdapter(records, this);
          clinicListView.setAdapter(recordAdapter);
        } else {
          recordAdapter.setRecords(records);
        }
        clinicListView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
      } else {
        clinicListView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText("您当前没有视频门诊记录...");
      }

      // The loading flag is cleared only after a refresh-mode reply.
      if ("refresh".equals(loadMode))
        loading = false;

    }

  }

  /*
   * 远程会诊---->视频问诊记录列表
   */
  public void loadRecords() {
    // pageNumber and the fixed pageSize of 20 choose the slice the server returns.
    Map<String, String> params = new HashMap<String, String>(3);
    params.put("userId", MyApplication.currentUser.getUserId() + "");
    params.put("pageNumber", pageNumber + "");
    params.put("pageSize", "20");
    ServerRequest.postJson(params, UrlType.videoOutPatient_recordList, this, null);
  }

  public void registerRefreshReceiver() {
    // The receiver listens for a single action.
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.welsaro.user.chat.action_red_video_listener");
    registerReceiver(refreshReceiver, filter);
  }

  @Override
  public void onBundleReceived(Bundle savedInstanceState) {

  }

  @Override
  public void onRequestFinish(UrlType urlType, Object tag) {
    // Only the list request closes the loading dialog opened in loadData.
    if (UrlType.videoOutPatient_recordList.equals(urlType)) {
      // 请求完成关闭弹出框
      DialogUtil.dismissLoadingDialog();
    }
  }

  @Override
  protected void bindViews() {
    backButton = (ImageView) findViewById(R.id.iv_rightBack);
    titleText = (TextView) findViewById(R.id.tv_rightTitle);
    rightText = (TextView) findViewById(R.id.tv_rightDo);
    rightText.setVisibility(View.GONE);

    // Built here, before any click can open it. It offers only year and month.
    timePicker = new TimePopupWindow(RemoteclinicVideoRecordActivity.this, TimePopupWindow.Type.YEAR_MONTH);

    clinicListView = (XListView) findViewById(R.id.rcvr_clinicList);

    emptyLayout = (LinearLayout) findViewById(R.id.layout_rcvrNotData);
    emptyText = (TextView) findViewById(R.id.tv_notData);

  }

  @Override
  protected void setListeners() {
    // 为监听设置回调执行类
    clinicListView.setXListViewListener(this);

    backButton.setOnClickListener(this);
    rightText.setOnClickListener(this);

    // 设置点击ListView item执行的动作
    clinicListView.setOnItemClickListener(new RecordItemClickListener(this));
  }

  @Override
  protected void loadData() {
    DialogUtil.showLoadingDialog(RemoteclinicVideoRecordActivity.this, "正在加载视频门诊记录,请稍等...",
        false);
    registerRefreshReceiver();
  }

  @Override
  protected void afterRestart() {
  }

  @Override
  protected void afterStart() {
    // Reloaded on each start, so the unread flags follow the hint ids stored by VoiceHintMessage.
    filterIds = VoiceHintMessage.getIdList(RemoteclinicVideoRecordActivity.this);

  }

  @Override
  protected void afterResume() {
    // Every resume restarts from page 1 with an empty list, so returning to this screen always
    // reloads the first page.
    pageNumber = 1;
    // 显示筛选btn
    rightText.setText(R.string.screen);
    // 头部标题
    titleText.setText(R.string.video_clinic);

    records.clear();
    loadRecords();

    // Binding the adapter here lets the list show the cleared state before the reply arrives.
    // Later, onJsonSuccess only updates the adapter.
    if (recordAdapter == null) {
      recordAdapter = new ClinicRecordAdapter(records, this);
      clinicListView.setAdapter(recordAdapter);
    }

  }

  @Override
  protected void afterPause() {

  }

  @Override
  protected void afterStop() {
  }

  @Override
  protected void afterDestroy() {
    // Unregisters the receiver registered in loadData. It also drops any delayed refresh or
    // load-more task, so none runs after the screen is destroyed.
    unregisterReceiver(refreshReceiver);
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onRefresh() {
    // The refresh task runs two seconds after the pull. The indicator keeps showing until then.
    handler.postDelayed(new VideoRecordRefreshTask(this), 2000);

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_rightDo:

        String beginTime = "2015-03-27";
        String nowTime = "2015-04-05";
        // Each "yyyy-MM-dd" string splits on '-' into year, month and day. These are passed to
        // setRange in pairs: begin and end year, then month, then day.
        String[] beginTimeStrs = beginTime.split("-");
        String[] nowTimeStrs = nowTime.split("-");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
          timePicker.setRange(Integer.parseInt(beginTimeStrs[0]), Integer.parseInt(nowTimeStrs[0]),
              Integer.parseInt(beginTimeStrs[1]), Integer.parseInt(nowTimeStrs[1]), Integer
                  .parseInt(beginTimeStrs[2]), Integer.parseInt(nowTimeStrs[2]));
          timePicker.setTime(sdf.parse(beginTime));
          timePicker.setOnTimeSelectListener(new TimeSelectListener(this));
          // The picker opens anchored at the bottom of the screen, preset to the start of the
          // range.
          timePicker.showAtLocation(emptyLayout, Gravity.BOTTOM, 0, 0, sdf.parse(beginTime));
        } catch (ParseException e) {
          e.printStackTrace();
        }
        break;
      case R.id.iv_rightBack:
        ActivityNavigator.startActivity(RemoteclinicVideoRecordActivity.this,
          RemoteClinicMainActivity.class, null, true);
        break;
    }
  }

  @Override
  public void onLoadMore() {

    // Load-more is likewise posted with a two-second delay on the same handler, so afterDestroy
    // cancels it as well.
    handler.postDelayed(new VideoRecordLoadMoreTask(this), 2000);

  }

}
