/*
 * Lists the user's multiparameter monitor records in pages of 20 and shows an empty-state layout
 * when there is nothing to show. loadRecords posts the user id and the current page number, and
 * the answer comes back through this activity's NetCallback methods. onJsonSuccess flattens the
 * day-grouped response into records, moves pageNumber forward only on a full page, and then
 * creates or refreshes the adapter. records, pageNumber, hasMore and loadMode are shared with the
 * refresh and load-more listeners, which receive this activity.
 */
package com.welsaro.user.ui.detection.multiparametermonitor;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.mprecord.MpRecordAdapter;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;
import com.welsaro.user.view.pickerview.TimePopupWindow;
import com.welsaro.user.vo.MPDetectionRecordVo;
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

public class MPDetectionRecordActivity extends BaseActivity implements
		NetCallback {

	String searchTime = ""; // 检索时间
	/**
	 * Sent as pageNumber by loadRecords, starting at 0, and raised by one only when a response
	 * brings a full page.
	 */
	int pageNumber = 0; // 处理第几页
	/**
	 * Set to true on a full page and to false on a partial one; an empty page leaves it unchanged.
	 */
	boolean hasMore = true; // 是否有更多数据
	/**
	 * Only the value "refresh" makes onJsonSuccess drop the loaded records first; any other value
	 * appends the new page.
	 */
	String loadMode = ""; // 加载模式
	
	/**
	 * Created in bindViews in year-month mode and set up each time the filter button is clicked.
	 */
	TimePopupWindow timePicker;//时间选择器
	// View相关
	private ImageView backButton;// 返回
	private TextView titleView;// 标题
	private TextView screenButton;// 筛选
	HasLoadSwipeRefresh refreshLayout;// 刷新控件
	private MpRecordAdapter adapter;// 检测记录数据适配器
	private StickyListHeadersListView listView;// listView列表
	private LinearLayout emptyLayout;// 数据为空的时候显示
	private TextView emptyText;// 空数据的提示
	// 数据相关
	private List<MPDetectionRecordVo> records = new ArrayList<>();
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_detection_mp_detection_record);
	}

	/**
	 * The server answered with a non-success code, so the list is hidden even if records were
	 * already loaded, and the toast shows the message with the code in brackets.
	 */
	@Override
	public void onRequestSuccess(UrlType type, int code, String message, Object object) {
		refreshLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		emptyText.setText("加载错误");
		ToastUtil.show(this, message+"["+code+"]");
	}

	/**
	 * Unlike onRequestSuccess, this keeps records that are already loaded on screen and swaps in
	 * the error layout only when the list is empty; the toast shows either way.
	 */
	@Override
	public void onRequestError(UrlType type, int errorCode, String error, Throwable throwable,
			Object object) {
		if (records.isEmpty()) {
			refreshLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setText("网络连接异常,加载错误");
		}
		ToastUtil.show(this, "网络连接失败，请检查您的网络状态");
	}

	@Override
	public void onRequestStart(UrlType type, Object object) {
	}

	/**
	 * Each voList entry is one day with a "detectionDate" string and an inner detail array, and
	 * every inner detail becomes one record tagged with that day. For example, days holding 12 and
	 * 8 details give 20 records, a full page.
	 */
	@Override
	public void onJsonSuccess(UrlType type, String msg, JSONObject data, Object object) {
		// 1.获取服务器传到客户端的数据
		if ("refresh".equals(loadMode)) {
			records.clear();
		}
		JSONArray array;
		List<MPDetectionRecordVo> vos = new ArrayList<>();//服务器传来的数据
		JSONObject item;
		array = data.optJSONArray("voList");// 获取列表数据
		for (int i = 0; i < array.length(); i++) {
			item = new JSONObject();
			// A JSONException stops the rest of that day's details, but records already added to
			// vos, and the later days, are kept.
			try {
				item = array.getJSONObject(i);
				
				//解析外层
				String time = item.optString("detectionDate");// 检测日期
				// The date string is kept as the label and its millisecond value as the sample
				// time, so all records of a day share both.
				long date = CommonUtil.parseDateToMillis(time, "yyyy-MM-dd");
				
				//解析内层
				JSONArray detailArray = item.optJSONArray("coreMultParamersDetailVO");// 获取列表数据
				for (int j = 0; j < detailArray.length(); j++) {
					item = new JSONObject();
					item = detailArray.getJSONObject(j);
					
					MPDetectionRecordVo record = new MPDetectionRecordVo();// 对象
					record.setSampleTime(date);// 所属日期
					record.setLabel(time);// 检测日期
					record.fromJson(item);
					vos.add(record);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// 2.现在的数据
		if (vos.size() >= 20) {// 有更多的数据处理
			// The 20 matches the pageSize sent in loadRecords; change both together. A full page
			// means more may follow, so the next request moves on one page.
			hasMore = true;
			pageNumber++;
			if (vos.size() > 0) {
				records.addAll(vos);
			}
		} else if (vos.size() < 20 && vos.size() > 0) {// 没有更多数据，但本次服务器传来有数据
			hasMore = false;
			if (vos.size() > 0) {
				records.addAll(vos);
			}
		}

		// 3.服务器传来的数据处理
		if (records.size() > 0) {// 客户端有数据要处理
			// The adapter is created once with the records list; later pages hand the same list
			// back through setRecords.
			if (adapter == null) {
				adapter = new MpRecordAdapter(this, records);
				listView.setAdapter(adapter);
			} else {
				adapter.setRecords(records);
			}
			refreshLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {// 客户端无数据
			refreshLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {
	}

	@Override
	public void onRequestFinish(UrlType type, Object object) {
		// Closes the loading dialog that loadData opened, whichever way the request ended.
		DialogUtil.dismissLoadingDialog();
	}

	@Override
	protected void bindViews() {
		backButton = (ImageView) findViewById(R.id.iv_rightBack);
		titleView = (TextView) findViewById(R.id.tv_rightTitle);
		screenButton = (TextView) findViewById(R.id.tv_rightDo);
		// The filter button starts out hidden, so its click case in onClick only runs if the
		// button is shown again.
		screenButton.setVisibility(View.GONE);
		
		timePicker = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH);
		
		refreshLayout = (HasLoadSwipeRefresh) findViewById(R.id.swipe_mpdrRefresh);
		listView = (StickyListHeadersListView) findViewById(R.id.slhs_mpdrList);
		refreshLayout.setColorScheme(R.color.bule_line, R.color.yellow,
				R.color.green, R.color.white);

		emptyLayout = (LinearLayout) findViewById(R.id.layout_mpNotData);
		emptyText = (TextView) findViewById(R.id.tv_notData);
		emptyText.setText("您当前没有检测记录...");
	}

	@Override
	protected void setListeners() {
		backButton.setOnClickListener(this);
		screenButton.setOnClickListener(this);
		refreshLayout
				.setOnRefreshListener(new MPDetectionRecordRefreshListener(this));
		refreshLayout
				.setOnLoadListener(new MPDetectionRecordLoadMoreListener(this));
	}

	/**
	 * The dialog is shown before the request starts so that the request's finish callback always
	 * has a dialog to close.
	 */
	@Override
	protected void loadData() {
		// This dialog is dismissed in onRequestFinish.
		DialogUtil.showLoadingDialog(this, "正在加载检测记录,请稍等...", false);
		screenButton.setText(R.string.screen);
		titleView.setText(R.string.dection_record);
		loadRecords();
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
		switch (v.getId()) {
		case R.id.iv_rightBack:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
			
		// The fixed start and end dates are split on '-' into year, month and day. setRange takes
		// them as min/max pairs in that order, so "2015-03-27" and "2015-04-05" give years
		// 2015–2015, months 3–4 and days 27–5. The start date also sets the picker's initial time,
		// and a ParseException skips showing the picker.
		case R.id.tv_rightDo:// 筛选
			String startDate = "2015-03-27";
			String endDate = "2015-04-05";
			
			String[] min = startDate.split("-");
			String[] max = endDate.split("-");
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				timePicker.setRange(
						Integer.parseInt(min[0]), 
						Integer.parseInt(max[0]), 
						Integer.parseInt(min[1]), 
						Integer.parseInt(max[1]), 
						Integer.parseInt(min[2]), 
						Integer.parseInt(max[2]));
				timePicker.setTime(sdf.parse(startDate));
				timePicker.setOnTimeSelectListener(new MPDetectionRecordTimeListener(this));
				timePicker.showAtLocation(emptyLayout, Gravity.BOTTOM, 0, 0, sdf.parse(startDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Always sends an empty searchTime and a pageSize of "20", so a change to the page size must
	 * also change the checks in onJsonSuccess.
	 */
	public void loadRecords() {
		Map<String, String> params = new HashMap<>();
		params.put("userId", MyApplication.currentUser.getUserId() + "");
		params.put("searchTime", "");
		params.put("pageNumber", pageNumber+"");
		params.put("pageSize", "20");
		ServerRequest.postJson(params, UrlType.search_MultParamers,
				MPDetectionRecordActivity.this, null);
	}
}
