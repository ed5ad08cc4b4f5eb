/*
 * Shows the user's ECG diagnosis records in two switchable tabs, single-test records and monthly
 * records, each backed by a paged list with pull-to-refresh and load-more. loadData sends both
 * requests at once. onJsonSuccess tells the replies apart by UrlType, parses each page and appends
 * it to onceRecords or monthItems. A full page of 20 moves that tab's page number forward, and
 * each reply also switches between the list and the shared no-data layout. The failure callbacks
 * set error flags, which updateOnceView and updateMonthView use to choose the empty-state text,
 * and both load methods clear those flags before each request.
 */
package com.welsaro.user.ui.detection.ecg;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.adapter.ecg.ECGDiagnoseMonthAdapter;
import com.welsaro.user.adapter.ecg.EcgDiagnoseAdapter;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.hint.EcgOnceDetectionHint;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;
import com.welsaro.user.view.pickerview.TimePopupWindow;
import com.welsaro.user.vo.ECGDetectionRecordVo;
import com.welsaro.user.vo.ECGMonthListVo;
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
 * 心电诊断记录界面
 */
public class ECGDiagnoseRecordActivity extends BaseActivity implements NetCallback
{

	/*******  以下是本个模块中会 被重复使用到的全局变量 ******/
	private List<Integer> selectedDeviceIds;// 需要提示的记录id
	/*******  以上是本个模块中会 被重复使用到的全局变量 ******/

	// 时间日期选择框
	TimePopupWindow timePicker;
	/***** 布局元素对象声明  *****/
	private ImageView backButton; // 返回按钮
	/**
	 * rightButton is hidden in bindViews but still gets a click listener and text, and its click
	 * opens the year-month picker.
	 */
	private TextView titleView, rightButton; // 模块主标题、右按钮（此页面上隐藏）

	/**
	 * The failure callbacks check whether onceShowLayout is visible to decide which tab is
	 * current.
	 */
	private LinearLayout onceShowLayout, longShowLayout; // 单次显示布局、长记录显示布局
	private RelativeLayout onceShowPanel, longShowPanel; // 单次、长记录切换按钮
	/**
	 * The hide layouts work as tab buttons too: onClick switches to the month tab for
	 * longHideLayout and to the single tab for onceHideLayout.
	 */
	private LinearLayout onceHideLayout, longHideLayout;
	// 隐藏部分布局对象声明
	HasLoadSwipeRefresh onceRefreshLayout;//  单次记录 刷新、加载控件
	HasLoadSwipeRefresh monthRefreshLayout;//  长期记录 刷新、加载控件
	private StickyListHeadersListView onceListView; // 记录列表
	private EcgDiagnoseAdapter onceAdapter; // 记录列表Adapter

	private StickyListHeadersListView monthListView; // 月记录列表
	private ECGDiagnoseMonthAdapter monthAdapter;  // 月记录adapter
	/**
	 * Both tabs share this empty layout, so every tab switch and every reply decides again whether
	 * it is shown.
	 */
	private LinearLayout noDataLayout; // 无数据显示
	private TextView noDataText; // 无数据有加载失败的信息显示
	/***** 布局元素对象声明  *****/

	String searchKeyword = "";
	// 单次数据请求一些参数
	List<ECGDetectionRecordVo> onceRecords = new ArrayList<ECGDetectionRecordVo>();// 单次信息数组
	/**
	 * Starts at 0 and goes up only when a reply holds at least 20 records, so a short page does
	 * not move it.
	 */
	int oncePageNumber = 0; // 单次当前请求页码
	/**
	 * Set to false only when a page has between 1 and 19 records; an empty page leaves it
	 * unchanged.
	 */
	boolean onceHasMore = true; // 单次是否有获取 更多的数据
	// 长记录数据请求一些参数
	List<ECGMonthListVo> monthRecords = new ArrayList<ECGMonthListVo>();// 数据数组（每一次获取后都会放入这里）
	/**
	 * monthItems holds every page loaded so far and feeds the adapter and updateMonthView, while
	 * monthRecords holds only the latest page.
	 */
	private List<ECGMonthListVo> monthItems = new ArrayList<ECGMonthListVo>();// 所有总数据的缓存
	int monthPageNumber = 0;// 月列表当前页数
	boolean monthHasMore = true; // 月记录是否有更多的数据可获取
	// 以下两是用来判定当前到底是下拉刷新，还是上拉获取更多
	String onceLoadMode = ""; // 当前是 初始加载  OR 刷新
	String monthLoadMode = ""; // 当前是 初始加载  OR 刷新
	// 以下标签用来指示当前是否是加载错误
	private boolean onceLoadError = false;
	/**
	 * When both error flags are set, networkError wins in choosing the empty-state message.
	 */
	private boolean networkError = false;


	/**
	 * 切换到月记录时判定是否显示空布局
	 */
	private void updateMonthView()
	{
		// =================切换视图的时候判定显示空布局======================
		if (monthItems.size() > 0)
		{
			// The month list is shown only if at least one month item is cached. Otherwise the
			// empty layout shows the network message first, then the load-error message, then the
			// plain no-records text.
			monthRefreshLayout.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		} else
		{
			monthRefreshLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);

			if (networkError)
			{
				noDataText.setText("网络连接异常,加载错误");
			} else if (onceLoadError)
			{
				noDataText.setText("加载错误");
			} else
			{
				noDataText.setText("您当前没有心电诊断记录...");
			}
		}
		//==================================================
	}

	/**
	 * 切换到单次记录时判定是否显示空布局
	 */
	private void updateOnceView()
	{
		// =================切换视图的时候判定显示空布局======================
		if (onceRecords.size() > 0)
		{
			// The same rule as updateMonthView, but it reads onceRecords and toggles the
			// single-test refresh layout.
			onceRefreshLayout.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		} else
		{
			onceRefreshLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);

			if (networkError)
			{
				noDataText.setText("网络连接异常,加载错误");
			} else if (onceLoadError)
			{
				noDataText.setText("加载错误");
			} else
			{
				noDataText.setText("您当前没有心电诊断记录...");
			}
		}
		//==================================================
	}

	/**
	 * 请求单次诊断数据列表
	 */
	public void loadOnceRecords()
	{
		// Each request clears both shared error flags, so a failure message only lasts until the
		// next load.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", "" + MyApplication.currentUser.getUserId());
		params.put("testType", "ONCE");
		onceLoadError = false;
		networkError = false;
		params.put("pageNumber", "" + oncePageNumber);
		// Must stay equal to the 20 used in onJsonSuccess to decide whether another page
		// exists.
		params.put("pageSize", "" + 20);
		params.put("searchDate", "");
		// The reply comes back to onJsonSuccess under ecg_diagnoseList, or to the failure
		// callbacks, and onRequestFinish runs in either case.
		ServerRequest.postJson(params, UrlType.ecg_diagnoseList, this, null);
	}

	/**
	 * 设置布局
	 */
	@Override
	protected void initData(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_detection_ecg_diagnose_record);
	}

	/**
	 * 请求返回错误时的处理
	 */
	@Override
	public void onRequestSuccess(UrlType urlType, int response_code, String response_message, Object extra)
	{
		// This flag is set when either request fails, so it also picks the message shown on the
		// month view. The currently shown view is refreshed from its own records.
		onceLoadError = true;
		//===========================================
		if (onceShowLayout.getVisibility() == View.VISIBLE)
		{
			updateOnceView();// 单次模块
		} else
		{
			updateMonthView();// 月记录模块
		}
		// Shows the server message with its code in brackets, for example a message and 500 as
		// "message[500]".
		ToastUtil.show(this, response_message + "[" + response_code + "]");
		//===========================================

	}

	/**
	 * 网络链接失败，这里是处理错误页面显示
	 */
	@Override
	public void onRequestError(UrlType urlType, int code, String status, Throwable arg2, Object extra)
	{
		// This flag stays set until the next load method clears it, so switching tabs in the
		// meantime still shows the network message.
		networkError = true;
		if (onceShowLayout.getVisibility() == View.VISIBLE)
		{
			updateOnceView();// 单次模块
		} else
		{
			updateMonthView();// 月记录模块
		}
		ToastUtil.show(this, "网络连接失败，请检查您的网络状态");
	}

	@Override
	public void onRequestStart(UrlType urlType, Object extra)
	{


	}

	/**
	 * 请求成功的回调
	 */
	@Override
	public void onJsonSuccess(UrlType urlType, String code, final JSONObject response, Object extra)
	{
		// Only two URL types are handled, and any other reply is ignored.
		if (UrlType.ecg_diagnoseList == urlType)
		{
			//================================================================
			if ("refresh".equals(onceLoadMode))
			{
				// Only the records are cleared here; the page number is left as it was.
				onceRecords.clear();
			}
			// 临时集合
			List<ECGDetectionRecordVo> list = new ArrayList<ECGDetectionRecordVo>();
			// Each array element groups the details for one detection date, and every detail
			// record is stamped with that date as a string and as milliseconds.
			JSONArray ecgList = response.optJSONArray("ecgTestDatas");
			for (int i = 0; i < ecgList.length(); i++)
			{
				JSONObject item = new JSONObject();
				try
				{
					item = ecgList.getJSONObject(i);
					String detectionDate = item.optString("detectionDate");// 检测日期
					// The date is parsed with the pattern yyyy-MM-dd.
					long detectionDateLong = CommonUtil.parseDateToMillis(detectionDate, "yyyy-MM-dd");
					JSONArray detailList = item.optJSONArray("ecgTestDataDetailVO");// 记录具体内容
					for (int j = 0; j < detailList.length(); j++)
					{
						ECGDetectionRecordVo ecgItem = new ECGDetectionRecordVo();
						ecgItem.fromJson(detailList.getJSONObject(j));
						ecgItem.setTimestamp(detectionDateLong);
						ecgItem.setDetectionDate(detectionDate);
						// 需要提示的记录做标记
						for (int r = 0; r < selectedDeviceIds.size(); r++)
						{
							// Marks the record checked when its testId is among the ids that
							// afterStart read from EcgOnceDetectionHint, so afterStart must have
							// run before a reply arrives.
							if (selectedDeviceIds.get(r).intValue() == ecgItem.getTestId())
							{
								ecgItem.setChecked(true);
								break;
							}
						}
						list.add(ecgItem);
					}
				} catch (JSONException e)
				{
					// A JSONException skips the rest of that date group, but details already
					// parsed stay in the list and the next group is still processed.
					e.printStackTrace();
				}
			}
			// The count is of detail records across all dates. With 20 or more the page advances
			// and more is expected, with 7 paging stops and the page stays, and with 0 nothing is
			// added and no flag changes.
			if (list.size() >= 20)
			{
				oncePageNumber++;
				onceHasMore = true;
				if (list.size() > 0)
				{
					onceRecords.addAll(list);
				}
			} else if (list.size() < 20 && list.size() > 0)
			{
				onceHasMore = false;
				if (list.size() > 0)
				{
					onceRecords.addAll(list);
				}
			}
			if (onceRecords.size() > 0)
			{
				// The adapter is created on the first non-empty result and is reused with setRecords
				// after that.
				if (onceAdapter == null)
				{
					// The adapter is built on the first non-empty result. Later pages go through
					// setRecords with the same list object.
					onceAdapter = new EcgDiagnoseAdapter(this, onceRecords);
					onceListView.setAdapter(onceAdapter);
				} else
				{
					onceAdapter.setRecords(onceRecords);
				}
				// =================切换视图的时候判定显示空布局======================
				onceRefreshLayout.setVisibility(View.VISIBLE);
				// On success the single-test list is toggled whichever tab is currently shown.
				noDataLayout.setVisibility(View.GONE);
			} else
			{
				// =================切换视图的时候判定显示空布局======================
				onceRefreshLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			}

		} else if (UrlType.ecg_searchMonthlyEcg == urlType)
		{
			// A month refresh clears both the latest-page list and the accumulated cache.
			if ("refresh".equals(monthLoadMode))
			{
				monthRecords.clear();
				monthItems.clear();
			}
			JSONArray list = response.optJSONArray("processVOs");
			List<ECGMonthListVo> tempRecords = new ArrayList<ECGMonthListVo>();
			// A missing or empty processVOs array gives an empty page.
			if (list != null && list.length() > 0)
			{
				for (int i = 0; i < list.length(); i++)
				{
					ECGMonthListVo item = new ECGMonthListVo();
					item.fromJson(list.optJSONObject(i));
					tempRecords.add(item);
				}
			}
			// The latest page replaces monthRecords outright, and only monthItems builds up across
			// pages.
			monthRecords = tempRecords;
			// Uses the same threshold of 20 as the single-test branch, which must match the
			// pageSize sent by loadMonthRecords.
			if (tempRecords.size() >= 20)
			{
				monthHasMore = true;
				monthPageNumber++;
				if (tempRecords.size() > 0)
				{
					monthItems.addAll(tempRecords);
				}
			} else if (tempRecords.size() < 20 && tempRecords.size() > 0)
			{
				monthHasMore = false;
				if (tempRecords.size() > 0)
				{
					monthItems.addAll(tempRecords);
				}
			}
			if (monthItems.size() > 0)
			{
				// As in the single-test branch, the adapter is created once and then reused
				// through setRecords.
				if (monthAdapter == null)
				{
					monthAdapter = new ECGDiagnoseMonthAdapter(this, monthItems);
					monthListView.setAdapter(monthAdapter);
				} else
				{
					monthAdapter.setRecords(monthItems);
				}
				// =================切换视图的时候判定显示空布局======================
				monthRefreshLayout.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
			} else
			{
				// =================切换视图的时候判定显示空布局======================
				monthRefreshLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
			//=====================================================================
		}
	}

	/**
	 * 请求月诊断数据列表
	 */
	public void loadMonthRecords()
	{
		// Asks only for months marked as already diagnosed, paged by monthPageNumber.
		Map<String, String> params = new HashMap<String, String>();
		params.put("alreadyDiagnose", "Y");
		onceLoadError = false;
		networkError = false;
		params.put("searchTime", "");
		params.put("pageNumber", "" + monthPageNumber);
		// Keep this page size equal to the 20 used in onJsonSuccess to judge whether another page
		// exists.
		params.put("pageSize", "" + 20);
		ServerRequest.postJson(params, UrlType.ecg_searchMonthlyEcg, this, null);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState)
	{


	}

	/**
	 * 关闭加载框
	 */
	@Override
	public void onRequestFinish(UrlType urlType, Object extra)
	{
		// loadData sends two requests but opens one dialog, so the first request to finish closes
		// it.
		DialogUtil.dismissLoadingDialog();
	}

	/**
	 * 所有视图申明和获取，都放在这里
	 */
	@Override
	protected void bindViews()
	{
		// 模块返回、设置、主标题
		backButton = (ImageView) findViewById(R.id.iv_rightBack);
		titleView = (TextView) findViewById(R.id.tv_rightTitle);
		rightButton = (TextView) findViewById(R.id.tv_rightDo);
		rightButton.setVisibility(View.GONE);

		//============日期时间控件初始化===================================================
		timePicker = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH);
		//==============================================================================

		// 以下是 两个不同记录查看模块的按钮，点击将会显示隐藏令一个布局
		onceShowLayout = (LinearLayout) findViewById(R.id.ll_edrOnceShow); // 单次布局
		onceShowPanel = (RelativeLayout) findViewById(R.id.rl_edrOnceShow);
		longHideLayout = (LinearLayout) findViewById(R.id.ll_edrLongHide);
		longShowLayout = (LinearLayout) findViewById(R.id.ll_edrLongShow); // 月布局
		onceHideLayout = (LinearLayout) findViewById(R.id.ll_edrOnceHide);
		longShowPanel = (RelativeLayout) findViewById(R.id.rl_edrLongShow);

		// 初始化单次记录
		onceRefreshLayout = (HasLoadSwipeRefresh) findViewById(R.id.swipe_ecgddOnceRefresh);// 单次记录 刷新、加载控件
		onceListView = (StickyListHeadersListView) findViewById(R.id.slhs_ecgddOnceList); // 记录列表
		onceRefreshLayout.setColorScheme(R.color.bule_line, R.color.yellow,
				R.color.green, R.color.white);

		// 初始化月记录
		monthRefreshLayout = (HasLoadSwipeRefresh) findViewById(R.id.swipe_ecgddMonthRefresh);//  长期记录 刷新、加载控件
		monthListView = (StickyListHeadersListView) findViewById(R.id.slhs_ecgddMonthList);
		monthRefreshLayout.setColorScheme(R.color.bule_line, R.color.yellow,
				R.color.green, R.color.white);
		// 初始化无任何数据显示
		noDataLayout = (LinearLayout) findViewById(R.id.layout_ecgddNotData);
		noDataText = (TextView) findViewById(R.id.tv_notData); // 无数据有加载失败的信息显示
	}

	/**
	 * 监听器在此处进行初始化
	 */
	@Override
	protected void setListeners()
	{
		// ----------------模块返回，设置-----------------------
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		onceShowPanel.setOnClickListener(this);
		longHideLayout.setOnClickListener(this);
		onceHideLayout.setOnClickListener(this);
		longShowPanel.setOnClickListener(this);

		// Each listener gets the activity so it can call back into the load methods and state held
		// here.
		onceListView.setOnItemClickListener(new RecordItemClickListener(this));// 单次记录列表 点击listener
		onceRefreshLayout.setOnRefreshListener(new OnceRecordRefreshListener(this));// 单次记录列表刷新
		onceRefreshLayout.setOnLoadListener(new OnceRecordLoadMoreListener(this));//  单次记录上拉加载
		monthRefreshLayout.setOnRefreshListener(new MonthRecordRefreshListener(this));// 月记录 下拉刷新
		monthRefreshLayout.setOnLoadListener(new MonthRecordLoadMoreListener(this));// 月记录上拉

	}

	/**
	 * 正式开始加载界面数据
	 */
	@Override
	protected void loadData()
	{
		rightButton.setText(R.string.screen);
		titleView.setText(R.string.clinic_record);
		noDataText.setText("您当前没有心电诊断记录...");

		// Both requests share this one dialog.
		DialogUtil.showLoadingDialog(this, "正在检测记录,请稍等...", false);


		// ======正式开始加载============
		loadOnceRecords();
		loadMonthRecords();
		// ============================
	}

	@Override
	protected void afterRestart()
	{


	}

	/**
	 * 读取需要提示的记录id
	 */
	@Override
	protected void afterStart()
	{
		// The ids are read again on every start, and onJsonSuccess loops over them, so this list
		// must be set before any reply is parsed.
		selectedDeviceIds = EcgOnceDetectionHint.getOnceIds(this);
	}

	@Override
	protected void afterResume()
	{


	}

	@Override
	protected void afterPause()
	{


	}

	@Override
	protected void afterStop()
	{


	}

	@Override
	protected void afterDestroy()
	{


	}

	/**
	 * 页面按钮点击事件
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// 显示单次隐藏长期
			case R.id.rl_edrOnceShow:
				onceShowLayout.setVisibility(View.VISIBLE);
				longShowLayout.setVisibility(View.GONE);

				// 切换后效果
				updateOnceView();
				// updateOnceView changes only the single-test list and the empty layout, so the
				// month refresh layout is hidden here by hand.
				monthRefreshLayout.setVisibility(View.GONE);
				break;
			// 显示长期隐藏单次
			case R.id.ll_edrLongHide:
				onceShowLayout.setVisibility(View.GONE);
				longShowLayout.setVisibility(View.VISIBLE);
				// The single list is hidden first, because updateMonthView changes only the month
				// list and the empty layout.
				onceRefreshLayout.setVisibility(View.GONE);

				// 切换后效果
				updateMonthView();
				break;
			// 显示单次隐藏长期
			case R.id.ll_edrOnceHide:
				onceShowLayout.setVisibility(View.VISIBLE);
				longShowLayout.setVisibility(View.GONE);

				// 切换后效果
				updateOnceView();
				monthRefreshLayout.setVisibility(View.GONE);
				break;
			// 显示长期隐藏单次
			case R.id.rl_edrLongShow:
				onceShowLayout.setVisibility(View.GONE);
				longShowLayout.setVisibility(View.VISIBLE);
				onceRefreshLayout.setVisibility(View.GONE);

				// 切换后效果
				updateMonthView();
				break;
			case R.id.tv_rightDo://时间选择的右上角按钮
				String initDate = "2015-03-27";
				String endDate = "2015-04-05";
				// Splitting on "-" gives year, month and day, which go to setRange as start and
				// end pairs in that order.
				String[] initArray = initDate.split("-");
				String[] endArray = endDate.split("-");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try
				{
					timePicker.setRange(Integer.parseInt(initArray[0]), Integer.parseInt(endArray[0]), Integer
						.parseInt(initArray[1]), Integer.parseInt(endArray[1]), Integer.parseInt(initArray[2]),
						Integer.parseInt(endArray[2]));
					// 设置当前时间
					timePicker.setTime(sdf.parse(initDate));
					// 时间选择后回调
					timePicker.setOnTimeSelectListener(new ECGDiagnoseDateListener(this));
					// The picker opens at the bottom, anchored to the month tab panel, and a
					// chosen time goes to ECGDiagnoseDateListener.
					timePicker.showAtLocation(longShowPanel, Gravity.BOTTOM, 0, 0, sdf.parse(initDate));
				} catch (ParseException e)
				{
					// If a date fails to parse, the picker is not shown.
					e.printStackTrace();
				}
				break;
			case R.id.iv_rightBack://右上角的返回按钮
				finish();
				// Closes this screen with a slide-right animation.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			default:
				break;
		}
	}

}
