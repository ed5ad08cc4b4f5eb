/*
 * Shows the current user's text-clinic visit records in a paged pull-to-refresh list. Each resume
 * resets to page 1 and calls loadRecords, which posts a request whose JSON reply lands in
 * onJsonSuccess. That method appends the page to the shared records list, decides from the page
 * size whether load-more stays on, and switches between the list and the empty layout. A reply
 * carrying an error code (onRequestSuccess) or a transport failure (onRequestError) swaps in the
 * empty layout with an error text. Pull gestures post delayed tasks on handler; a broadcast
 * receiver is registered in loadData, and afterDestroy unregisters it and drops pending tasks.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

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
import com.welsaro.user.adapter.chat.ClinicRecordAdapter;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.hint.TextHintMessage;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.pickerview.TimePopupWindow;
import com.welsaro.user.view.xListView.XListView;
import com.welsaro.user.vo.ClinicRecordVo;
import com.welsaro.user.view.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文字门诊-----_文字门诊就诊记录list
 */
public class RemoteClinicTextRecordActivity extends BaseActivity implements
		NetCallback, XListView.XListViewListener {

	private XListView clinicList;// 底部显示就诊记录的xlist

	ClinicRecordAdapter adapter;// 底部显示就诊记录的adapter
	/********************** 下拉刷新上拉加载的变量 ********************/
	private Handler handler;// 用于延时执行刷新和加载任务
	String extraText = "";
	int pageNumber = 0;// 当前页码
	boolean hasMore = true;
	private boolean refreshing = false;// 是否在刷新
	/**
	 * Compared with "refresh" in onJsonSuccess: while it holds that value, the list is cleared
	 * before the page is appended and refreshing is reset afterwards.
	 */
	String loadType = "";
	/**
	 * The single list handed to the adapter, appended page by page; cleared on each resume and by
	 * refresh replies.
	 */
	List<ClinicRecordVo> records = new ArrayList<ClinicRecordVo>();
	// 列表下面当门诊记录为空的时候显示
	private LinearLayout emptyLayout;
	private TextView emptyText;// 当门诊记录空的时候 设置显示文本

	private TextView titleText;// 标题文本
	private ImageView backIcon;// 返回按钮
	private TextView screenText;// 筛选按钮
	TimePopupWindow datePicker;
	private BroadcastReceiver redTextReceiver;
	private List<Integer> readRecordIds;

	public RemoteClinicTextRecordActivity() {
		// Built with the activity itself, so registerRedReceiver and afterDestroy work on the same
		// receiver instance.
		redTextReceiver = new RecordRedTextReceiver(this);
	}

	/**
	 * 结束刷新和加载更多的状态，并设置刷新时间
	 */
	final void stopLoadMore() {
		// Ends both the pull-down header state and the load-more footer state, then stamps the
		// header with a fixed "just now" label rather than a real time.
		clinicList.stopRefresh();
		clinicList.stopLoadMore();
		clinicList.setRefreshTime("刚刚");
	}

	/**
	 * Asks for one page of 20 records for the current user; the reply arrives in onJsonSuccess.
	 * The size of 20 must match the full-page checks there.
	 */
	public void loadRecords() {
		Map<String, String> params = new HashMap<String, String>();
		// Requires MyApplication.currentUser to be set; the id becomes a string by concatenation.
		params.put("userId", MyApplication.currentUser.getUserId() + "");
		// Holds whatever onJsonSuccess last left, which after a full page is the server's page
		// plus one.
		params.put("pageNumber", pageNumber + "");
		params.put("pageSize", "20");
		ServerRequest.postJson(params, UrlType.textOutPatient_recordList, this,
				null);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// 初始化窗口使用的布局
		setContentView(R.layout.activity_remoteclinic_text_record);

		// Created here so the pull tasks and afterDestroy share one handler on the main thread.
		handler = new Handler();
	}

	@Override
	public void onRequestSuccess(UrlType type, int errorCode, String msg,
			Object attch) {
		// Hides the list even if earlier pages were shown, and toasts the message followed by the
		// code in brackets, e.g. a code of 5 shows "msg[5]".
		clinicList.setVisibility(View.GONE);// 底部显示记录的list
		emptyLayout.setVisibility(View.VISIBLE);// 列表下方显示无记录的信息
		emptyText.setText("加载错误");
		ToastUtil.show(this, msg + "[" + errorCode + "]");
	}

	@Override
	public void onRequestError(UrlType type, int statusCode, String content,
			Throwable error, Object attach) {
		// Same empty-layout swap as a server error, but with a network-failure text.
		clinicList.setVisibility(View.GONE);// 底部显示记录的list
		emptyLayout.setVisibility(View.VISIBLE);// 列表下方显示无记录的信息
		emptyText.setText("网络连接异常,加载错误");
		ToastUtil.show(this, "网络连接异常！！！");
	}

	@Override
	public void onRequestStart(UrlType type, Object attch) {

	}

	@Override
	public void onJsonSuccess(UrlType type, String result,
			JSONObject resultObj, Object attch) {
		if (UrlType.textOutPatient_recordList.equals(type)) {// 文字门诊就诊记录list
			// Only a refresh reply wipes the list; load-more replies append, and afterResume
			// clears the list itself before asking again.
			if ("refresh".equals(loadType)) {
				records.clear();
			}
			int totalPage = resultObj.optInt("totalPage");
			// The server's page number replaces the local one, so the next request is built from
			// what the server reports.
			pageNumber = resultObj.optInt("pageNumber");
			JSONArray ja = resultObj.optJSONArray("recordList");
			List<ClinicRecordVo> tempRecords = new ArrayList<ClinicRecordVo>();
			// Re-read from TextHintMessage on every reply, then matched against each record's id.
			readRecordIds = TextHintMessage.getIdList(this);
			if (ja != null && ja.length() > 0) {
				for (int i = 0; i < ja.length(); i++) {
					ClinicRecordVo recordVo = new ClinicRecordVo();
					recordVo.parseJson(ja.optJSONObject(i));
					// 判断是否为未读消息
					for (int j = 0; j < readRecordIds.size(); j++) {
						// Any record whose id is in the stored list gets setUnread(true); break
						// stops at the first match.
						if (readRecordIds.get(j).intValue() == recordVo.getId()) {
							recordVo.setUnread(true);
							break;
						}
					}
					tempRecords.add(recordVo);
				}
			}
			// A full page means more may follow: if the server reports page 1 with 20 records,
			// pageNumber becomes 2 and the next loadRecords asks for page 2. This 20 must match
			// pageSize in loadRecords.
			if (tempRecords.size() >= 20) {
				clinicList.setPullLoadEnable(true);
				hasMore = true;
				pageNumber++;

				if (tempRecords.size() > 0) {
					records.addAll(tempRecords);
				}
			} else if (tempRecords.size() < 20) {
				if (tempRecords.size() > 0) {
					hasMore = false;
					clinicList.setPullLoadEnable(false);
					if (tempRecords.size() > 0) {
						records.addAll(tempRecords);
					}
				}
			}

			// The adapter is normally the one attached in loadData, so setRecords receives the
			// same records list; the null branch creates an adapter if none exists.
			if (records.size() > 0) {
				if (adapter == null) {
					adapter = new ClinicRecordAdapter(records, this);
					clinicList.setAdapter(adapter);
				} else {
					adapter.setRecords(records);
				}
				clinicList.setVisibility(View.VISIBLE);// 底部显示记录的list
				emptyLayout.setVisibility(View.GONE);// 列表下方显示无记录的信息
			} else {
				// Zero records overall, including a refresh that returned an empty page, shows the
				// empty layout with whatever text it last had.
				clinicList.setVisibility(View.GONE);// 底部显示记录的list
				emptyLayout.setVisibility(View.VISIBLE);// 列表下方显示无记录的信息
			}
			// refreshing is reset only after the list and visibility have been rebuilt.
			if ("refresh".equals(loadType)) {
				refreshing = false;
			}
		}
	}

	public void registerRedReceiver() {
		IntentFilter redFilter = new IntentFilter();
		redFilter.addAction("com.welsaro.user.chat.action_red_text_listener");
		registerReceiver(redTextReceiver, redFilter);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {

	}

	@Override
	public void onRequestFinish(UrlType type, Object attch) {
		// Closes the dialog shown in loadData once the list request ends, whichever callback ran
		// before.
		if (UrlType.textOutPatient_recordList.equals(type)) {// 文字门诊就诊记录list
			DialogUtil.dismissLoadingDialog();
		}
	}

	@Override
	protected void bindViews() {
		backIcon = (ImageView) findViewById(R.id.iv_rightBack);
		titleText = (TextView) findViewById(R.id.tv_rightTitle);
		screenText = (TextView) findViewById(R.id.tv_rightDo);
		// Hidden at bind time, although loadData still sets its label and setListeners wires its
		// click.
		screenText.setVisibility(View.GONE);

		// The picker shows only year and month fields.
		datePicker = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH);

		clinicList = (XListView) findViewById(R.id.rctr_clinicList);
		emptyLayout = (LinearLayout) findViewById(R.id.layout_rctrNotData);
		emptyText = (TextView) findViewById(R.id.tv_notData);
		emptyText.setText("您当前没有文字门诊记录...");
	}

	@Override
	protected void setListeners() {
		clinicList.setXListViewListener(this);// 设置xListView的刷新和加载的监听
		backIcon.setOnClickListener(this);
		screenText.setOnClickListener(this);
		clinicList.setOnItemClickListener(new RecordItemClickListener(this));

	}

	@Override
	protected void loadData() {
		screenText.setText(R.string.screen);
		titleText.setText(R.string.text_clinic);

		DialogUtil.showLoadingDialog(this, "正在加载文字门诊记录,请稍等...", false);
		// An empty adapter is attached first, so onJsonSuccess normally takes the setRecords
		// branch.
		adapter = new ClinicRecordAdapter(records, this);
		clinicList.setAdapter(adapter);

		// Paired with unregisterReceiver in afterDestroy; only broadcasts with this exact action
		// string reach the receiver.
		registerRedReceiver();
	}

	@Override
	protected void afterRestart() {

	}

	@Override
	protected void afterStart() {
	}

	@Override
	protected void afterResume() {
		// Each return to the screen reloads from page 1 with an empty list; loadType is left
		// unchanged here.
		pageNumber = 1;
		records.clear();
		loadRecords();
	}

	@Override
	protected void afterPause() {

	}

	@Override
	protected void afterStop() {
	}

	@Override
	protected void afterDestroy() {
		unregisterReceiver(redTextReceiver);
		// Removes pending refresh and load-more tasks so none runs against a destroyed activity.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onRefresh() {
		// The gesture only schedules RecordRefreshTask two seconds later on handler; the list is
		// not touched here.
		handler.postDelayed(new RecordRefreshTask(this), 2000);
	}

	@Override
	public void onLoadMore() {
		// Same two-second delay, this time for RecordLoadMoreTask.
		handler.postDelayed(new RecordLoadMoreTask(this), 2000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_rightBack:// 右上角
								// 文字门诊就诊记录_返回按钮
			finish();
			// The slide-out animation is applied right after finish.
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.tv_rightDo: // 文字门诊筛选 之时间选择
			String nowDate = "2015-03-27";
			String afterDate = "2015-04-05";
			// Each fixed string splits on "-" into year, month and day parts at index 0, 1 and 2.
			String[] nd = nowDate.split("-");
			String[] ad = afterDate.split("-");
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// setRange takes its arguments in pairs by field: start and end year, then start
				// and end month, then start and end day.
				datePicker.setRange(Integer.parseInt(nd[0]),
						Integer.parseInt(ad[0]), Integer.parseInt(nd[1]),
						Integer.parseInt(ad[1]), Integer.parseInt(nd[2]),
						Integer.parseInt(ad[2]));
				// The picker opens on the first fixed string; a ParseException skips the listener
				// and the popup but leaves the range already set.
				datePicker.setTime(format.parse(nowDate));
				datePicker.setOnTimeSelectListener(new RecordTimeSelectListener(this));
				// Anchored at the bottom of the window through emptyLayout.
				datePicker.showAtLocation(emptyLayout, Gravity.BOTTOM, 0, 0,
						format.parse(nowDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
