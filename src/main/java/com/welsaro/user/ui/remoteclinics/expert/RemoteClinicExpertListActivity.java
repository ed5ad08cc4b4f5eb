/*
 * Lists remote-clinic experts with three filter dropdowns (hospital, department and doctor level)
 * and a paged doctor list that supports pull-to-refresh and load-more. loadData starts four
 * requests without waiting between them: hospitals through findViews, then departments, doctor
 * levels and the first doctor page. Every reply comes back to onJsonSuccess, which picks its
 * branch by UrlType. The filter ids, pageNumber and loadMode fields are shared between loadDoctors
 * and onJsonSuccess, and the doctors list builds up page by page across replies. onClick opens one
 * dropdown at a time through switchTab and closes them through resetTabs, while pull gestures post
 * delayed runnables on mainHandler.
 */
package com.welsaro.user.ui.remoteclinics.expert;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.adapter3.DivisionAdapter;
import com.welsaro.user.adapter3.DoctorLevelAdapter;
import com.welsaro.user.adapter3.HospitalAdapter;
import com.welsaro.user.adapter.remoteclinic.DoctorListAdapter;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.view.xListView.XListView;
import com.welsaro.user.vo.DivisionVo;
import com.welsaro.user.vo.DoctorLevelVo;
import com.welsaro.user.vo.DoctorVo;
import com.welsaro.user.vo.HospitalVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专家列表
 * 
 */
public class RemoteClinicExpertListActivity extends BaseActivity implements
		NetCallback, XListView.XListViewListener {

	private RelativeLayout hospitalTabLayout;
	TextView hospitalTabText;
	private ImageView hospitalTabIcon;

	private RelativeLayout departmentTabLayout;
	TextView departmentTabText;
	private ImageView departmentTabIcon;

	private RelativeLayout doctorLevelTabLayout;
	TextView doctorLevelTabText;
	private ImageView doctorLevelTabIcon;

	private XListView doctorListView;
	private LinearLayout noDataLayout;
	private TextView noDataText;
	
	/**
	 * Each flag is true only for the tab whose dropdown is open. switchTab and resetTabs keep at
	 * most one of them true.
	 */
	private boolean hospitalTabSelected = false;
	private boolean departmentTabSelected = false;
	private boolean doctorLevelTabSelected = false;

	private LinearLayout hospitalListLayout;
	private ListView hospitalListView;
	private HospitalAdapter hospitalAdapter;

	private LinearLayout departmentListLayout;
	private ListView departmentListView;
	private DivisionAdapter departmentAdapter;

	private LinearLayout doctorLevelListLayout;
	private ListView doctorLevelListView;
	private DoctorLevelAdapter doctorLevelAdapter;

	/**
	 * Runs the delayed refresh and load-more runnables. Its pending posts are removed in
	 * afterDestroy.
	 */
	private Handler mainHandler;
	/**
	 * Filter options as last received. A reply with no entries keeps the previous contents.
	 */
	List<HospitalVo> hospitals = new ArrayList<HospitalVo>();
	List<DivisionVo> departments = new ArrayList<DivisionVo>();
	List<DoctorLevelVo> doctorLevels = new ArrayList<DoctorLevelVo>();
	
	/**
	 * The page that loadDoctors sends. onJsonSuccess overwrites it from each doctor-list reply and
	 * adds one after a full page.
	 */
	int pageNumber = 1;

	/**
	 * Set to false once a reply brings between 1 and 19 doctors, and back to true on a full page.
	 */
	boolean hasMore = true;
	private boolean isRefreshing = false;
	/**
	 * onJsonSuccess compares this with "refresh". In that mode the stored doctors are dropped
	 * before the new page is added, and isRefreshing is cleared afterwards.
	 */
	String loadMode = "";

	/**
	 * Every doctor page received so far, in arrival order. The list adapter is given this same
	 * list.
	 */
	List<DoctorVo> doctors = new ArrayList<DoctorVo>();
	private DoctorListAdapter doctorListAdapter;

	/**
	 * Filter values sent with each doctor-list request. The department and level requests also
	 * send hospitalId.
	 */
	String hospitalId = "";
	String departmentId = "";
	String doctorLevel = "";///医生职衔
	/**
	 * Doctors asked for per page.
	 */
	private final static int SHOW_DOCTORNUMBER = 20;

	/**
	 * opType 1, 2 or 3 selects the hospital, department or doctor-level tab. That tab gets #11a0ee
	 * text, the selected icon and a visible dropdown, while the other two get #333333 text, the
	 * unselected icon and a hidden dropdown. Any other value changes nothing.
	 */
	private void switchTab(int opType) {
		switch (opType) {
			case 1:
				hospitalTabSelected = true;
				departmentTabSelected = false;
				doctorLevelTabSelected = false;

				hospitalTabText.setTextColor(Color.parseColor("#11a0ee"));
				hospitalTabIcon.setBackgroundResource(R.drawable.remoteclinic_select_true);

				departmentTabText.setTextColor(Color.parseColor("#333333"));
				departmentTabIcon.setBackgroundResource(R.drawable.remoteclinic_select_false);

				doctorLevelTabText.setTextColor(Color.parseColor("#333333"));
				doctorLevelTabIcon.setBackgroundResource(R.drawable.remoteclinic_select_false);

				hospitalListLayout.setVisibility(View.VISIBLE);
				departmentListLayout.setVisibility(View.GONE);
				doctorLevelListLayout.setVisibility(View.GONE);
				break;
			case 2:
				hospitalTabSelected = false;
				departmentTabSelected = true;
				doctorLevelTabSelected = false;

				hospitalTabText.setTextColor(Color.parseColor("#333333"));
				hospitalTabIcon.setBackgroundResource(R.drawable.remoteclinic_select_false);

				departmentTabText.setTextColor(Color.parseColor("#11a0ee"));
				departmentTabIcon.setBackgroundResource(R.drawable.remoteclinic_select_true);

				doctorLevelTabText.setTextColor(Color.parseColor("#333333"));
				doctorLevelTabIcon.setBackgroundResource(R.drawable.remoteclinic_select_false);

				hospitalListLayout.setVisibility(View.GONE);
				departmentListLayout.setVisibility(View.VISIBLE);
				doctorLevelListLayout.setVisibility(View.GONE);
				break;
			case 3:
				hospitalTabSelected = false;
				departmentTabSelected = false;
				doctorLevelTabSelected = true;

				hospitalTabText.setTextColor(Color.parseColor("#333333"));
				hospitalTabIcon.setBackgroundResource(R.drawable.remoteclinic_select_false);

				departmentTabText.setTextColor(Color.parseColor("#333333"));
				departmentTabIcon.setBackgroundResource(R.drawable.remoteclinic_select_false);

				doctorLevelTabText.setTextColor(Color.parseColor("#11a0ee"));
				doctorLevelTabIcon.setBackgroundResource(R.drawable.remoteclinic_select_true);

				hospitalListLayout.setVisibility(View.GONE);
				departmentListLayout.setVisibility(View.GONE);
				doctorLevelListLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Closes every dropdown and returns all three tabs to the unselected colour, icon and flag.
	 * After this, the next tab click opens its dropdown.
	 */
	final void resetTabs() {
		hospitalTabText.setTextColor(Color.parseColor("#333333"));
		hospitalTabIcon.setBackgroundResource(R.drawable.remoteclinic_select_false);

		departmentTabText.setTextColor(Color.parseColor("#333333"));
		departmentTabIcon.setBackgroundResource(R.drawable.remoteclinic_select_false);

		doctorLevelTabText.setTextColor(Color.parseColor("#333333"));
		doctorLevelTabIcon.setBackgroundResource(R.drawable.remoteclinic_select_false);

		hospitalListLayout.setVisibility(View.GONE);
		departmentListLayout.setVisibility(View.GONE);
		doctorLevelListLayout.setVisibility(View.GONE);

		hospitalTabSelected = false;
		departmentTabSelected = false;
		doctorLevelTabSelected = false;
	}

	/**
	 * Stops both the pull-to-refresh and the load-more indicators on the doctor list and sets its
	 * last-refresh label.
	 */
	final void finishLoading() {
		doctorListView.stopRefresh();
		doctorListView.stopLoadMore();
		doctorListView.setRefreshTime("刚刚");
	}

	public void findViews() {
		// Requests the hospital options. Unlike the other requests here, it is posted as a form
		// and sends no parameters.
		Map<String, String> params = new HashMap<String, String>();

		ServerRequest.postForm(params,UrlType.videoOutPatient_hospitalSelect, this, null);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remoteclinic_expert_list);
		// A Handler built with no arguments is bound to the Looper of the calling thread. Here
		// that is the thread running initData, so the delayed runnables run there too.
		mainHandler = new Handler();
	}

	@Override
	public void onRequestSuccess(UrlType urlType, int status, String msg,Object tag) {
		// For the doctor-list request, this callback swaps the list for the no-data panel with
		// load-error text. Every request type then shows the message and status as "msg[status]"
		// in a toast.
		if (UrlType.other_outpatientDoctorList.equals(urlType)) {
			doctorListView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText("加载错误");
		}
		ToastUtil.show(this, msg+"["+status+"]");
	}

	@Override
	public void onRequestError(UrlType urlType, int status, String msg,Throwable e, Object tag) {
		// The three filter requests only show a toast on network failure and leave their dropdowns
		// as they were. The doctor-list request also replaces the list with the error panel.
		if (UrlType.videoOutPatient_hospitalSelect.equals(urlType)) {
			ToastUtil.show(this, "网络连接异常！！！");
		} else if (UrlType.videoOutPatient_deptSelect.equals(urlType)) {
			ToastUtil.show(this, "网络连接异常！！！");
		} else if (UrlType.videoOutPatient_doctorlevelSelect.equals(urlType)) {
			ToastUtil.show(this, "网络连接异常！！！");
		}
		
		// Checked separately from the chain above, so a doctor-list failure gets both the panel
		// change and its own toast.
		if (UrlType.other_outpatientDoctorList.equals(urlType)) {
			doctorListView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText("网络连接异常,加载错误");
			ToastUtil.show(this, "网络连接异常！！！");
		}
	}

	@Override
	public void onRequestStart(UrlType urlType, Object tag){

	}

	@Override
	public void onJsonSuccess(UrlType urlType, String json,JSONObject jso, Object tag){

		if (UrlType.videoOutPatient_hospitalSelect.equals(urlType)) {
			JSONArray hospitalJsonVOs = jso.optJSONArray("hospitals");
			List<HospitalVo> hospitalVOs = new ArrayList<>();
			if (hospitalJsonVOs != null && hospitalJsonVOs.length() > 0) {
				for (int i = 0; i < hospitalJsonVOs.length(); i++) {
					HospitalVo hospital = new HospitalVo();
					hospital.fromJson(hospitalJsonVOs.optJSONObject(i));
					hospitalVOs.add(hospital);
				}
			}
			// Hospitals are replaced only by a reply with at least one entry, but a new adapter is
			// built and set on every hospital reply.
			if (!hospitalVOs.isEmpty()) {
				hospitals = hospitalVOs;
			}
			hospitalAdapter = new HospitalAdapter(hospitals, this);
			hospitalListView.setAdapter(hospitalAdapter);
		} else if (UrlType.videoOutPatient_deptSelect.equals(urlType)) {
			JSONArray divisionJsonVOs = jso.optJSONArray("depts");
			List<DivisionVo> divisionVOs = new ArrayList<>();
			if (divisionJsonVOs != null && divisionJsonVOs.length() > 0) {
				for (int i = 0; i < divisionJsonVOs.length(); i++) {
					DivisionVo division = new DivisionVo();
					division.fromJson(divisionJsonVOs.optJSONObject(i));
					divisionVOs.add(division);
				}
			}
			if (!divisionVOs.isEmpty()) {
				departments.clear();
				departments = divisionVOs;
			}
			// The department adapter is created on the first reply only. Later replies pass the
			// current list to it through setDivisions.
			if (departmentAdapter == null) {
				departmentAdapter = new DivisionAdapter(departments, this);
				departmentListView.setAdapter(departmentAdapter);
				
			} else {
				departmentAdapter.setDivisions(departments);
			}

		} else if (UrlType.videoOutPatient_doctorlevelSelect.equals(urlType)) {
			JSONArray doctorlevelJsonVOs = jso.optJSONArray("doctorLevelVOs");
			List<DoctorLevelVo> doctorlevelVOs = new ArrayList<>();
			if (doctorlevelJsonVOs != null && doctorlevelJsonVOs.length() > 0) {
				for (int i = 0; i < doctorlevelJsonVOs.length(); i++) {
					DoctorLevelVo doctorLevel = new DoctorLevelVo();
					doctorLevel.fromJson(doctorlevelJsonVOs.optJSONObject(i));
					doctorlevelVOs.add(doctorLevel);
				}
			}
			if (!doctorlevelVOs.isEmpty()) {
				doctorLevels.clear();
				doctorLevels = doctorlevelVOs;
			}
			// The doctor-level adapter follows the same create-once, then update rule as
			// departments.
			if (doctorLevelAdapter == null) {
				doctorLevelAdapter = new DoctorLevelAdapter(doctorLevels, this);
				doctorLevelListView.setAdapter(doctorLevelAdapter);
			} else {
				doctorLevelAdapter.setDoctorLevels(doctorLevels);
			}
		} else if (UrlType.other_outpatientDoctorList.equals(urlType)) {
			// Refresh mode starts the list over, so the new first page does not end up behind rows
			// from before the refresh.
			if ("refresh".equals(loadMode)){
				doctors.clear();
			}
			jso.optInt("totalPage");
			// The counter follows the page number the reply reports. If the reply has no
			// pageNumber, optInt gives 0.
			pageNumber = jso.optInt("pageNumber");
			JSONArray doctorArray = jso.optJSONArray("doctors");
			List<DoctorVo> tmpDoctors = new ArrayList<DoctorVo>();
			if (doctorArray != null && doctorArray.length() > 0) {
				for (int i = 0; i < doctorArray.length(); i++) {
					DoctorVo doctor = new DoctorVo();
					doctor.fromJson(doctorArray.optJSONObject(i));
					tmpDoctors.add(doctor);
				}
			}
			// A page of 20 or more doctors keeps load-more on, and a page of 1 to 19 turns it off.
			// For example, page 1 with 20 doctors leaves hasMore true and pageNumber 2. If page 2
			// then brings 7 doctors, load-more is turned off and the list holds 27.
			if (tmpDoctors.size() >= SHOW_DOCTORNUMBER) {
				doctorListView.setPullLoadEnable(true);
				hasMore = true;
				
				// For example, a reply with pageNumber 1 and 20 doctors makes the next loadDoctors
				// call ask for page 2.
				pageNumber++;
				
				if (tmpDoctors.size() > 0) {
					doctors.addAll(tmpDoctors);
				}
			}else if (tmpDoctors.size() < SHOW_DOCTORNUMBER && tmpDoctors.size() >0) {
				hasMore = false;
				doctorListView.setPullLoadEnable(false);
				if (tmpDoctors.size() > 0) {
					doctors.addAll(tmpDoctors);
				}
			}

			// A reply with no doctors matches neither branch above, so nothing is appended and
			// hasMore and the load-more switch keep their earlier state. The no-data panel appears
			// only when no pages have built up at all.
			if (doctors.size()>0){
				if (doctorListAdapter == null) {
					doctorListAdapter = new DoctorListAdapter(doctors, this);
					doctorListView.setAdapter(doctorListAdapter);
				} else {
					doctorListAdapter.setDoctors(doctors);
				}
				doctorListView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
			}else{
				doctorListView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				noDataText.setText("当前没有专家...");
			}
			
			// isRefreshing is cleared only after a refresh reply, and loadMode itself is left
			// unchanged.
			if ("refresh".equals(loadMode)){
				isRefreshing = false;
			}
		}

	}

	public void loadDepartments(String hospitalId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("hospitalId", hospitalId);
		ServerRequest.postJson(params,UrlType.videoOutPatient_deptSelect, this,null);
	}

	public void loadDoctorLevels(String hospitalId, String deptId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("hospitalId", hospitalId);
		// Doctor levels are asked for by hospital and department together.
		params.put("hospitalDeptId", deptId);
		ServerRequest.postJson(params,UrlType.videoOutPatient_doctorlevelSelect, this,null);
	}

	/**
	 * Sends the current hospital, department and level filters with the page index. pageSize
	 * matches the full-page threshold checked in onJsonSuccess.
	 */
	public void loadDoctors() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("hospitalId", hospitalId);
		params.put("hospitalDepartmentsId", departmentId);
		params.put("doctorLevel", doctorLevel);
		params.put("pageNumber", pageNumber + "");
		params.put("pageSize", SHOW_DOCTORNUMBER + "");
		params.put("selectDate", "");
		ServerRequest.postJson(params,UrlType.other_outpatientDoctorList, this,null);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {

	}

	@Override
	public void onRequestFinish(UrlType urlType, Object tag){
		// Only the doctor-list request closes the loading dialog. The dialog therefore stays up
		// until that request ends, whatever order the filter replies arrive in.
		if (UrlType.other_outpatientDoctorList.equals(urlType)) {
			DialogUtil.dismissLoadingDialog();
		}
	}

	@Override
	protected void bindViews() {
		hospitalTabLayout = (RelativeLayout) findViewById(R.id.rl_rcelHospital);
		hospitalTabText = (TextView) findViewById(R.id.tv_rcelHospital);
		hospitalTabIcon = (ImageView) findViewById(R.id.iv_rcelHospital);

		departmentTabLayout = (RelativeLayout) findViewById(R.id.rl_rcelDepartment);
		departmentTabText = (TextView) findViewById(R.id.tv_rcelDepartment);
		departmentTabIcon = (ImageView) findViewById(R.id.iv_rcelDepartment);

		doctorLevelTabLayout = (RelativeLayout) findViewById(R.id.rl_rcelDoctorLvevl);
		doctorLevelTabText = (TextView) findViewById(R.id.tv_rcelDoctorLvevl);
		doctorLevelTabIcon = (ImageView) findViewById(R.id.iv_rcelDoctorLvevl);

		doctorListView = (XListView) findViewById(R.id.rcel_expertList);
		noDataLayout = (LinearLayout) findViewById(R.id.layout_expertNotData);
		noDataText = (TextView) findViewById(R.id.tv_notData);

		hospitalListLayout = (LinearLayout) findViewById(R.id.ll_rcelHospitalList);
		hospitalListView = (ListView) findViewById(R.id.lv_rcelHospital);

		departmentListLayout = (LinearLayout) findViewById(R.id.ll_rcelDepartmentList);
		departmentListView = (ListView) findViewById(R.id.lv_rcelDepartment);

		doctorLevelListLayout = (LinearLayout) findViewById(R.id.ll_rcelDoctorLvevlList);
		doctorLevelListView = (ListView) findViewById(R.id.lv_rcelDoctorLvevl);
	}

	@Override
	protected void setListeners() {
		// The tab bars and the dropdown containers all send clicks to onClick. Item taps in each
		// list go to their own listener class, each given this activity.
		hospitalTabLayout.setOnClickListener(this);
		departmentTabLayout.setOnClickListener(this);
		doctorLevelTabLayout.setOnClickListener(this);
		doctorListView.setXListViewListener(this);

		hospitalListLayout.setOnClickListener(this);
		departmentListLayout.setOnClickListener(this);
		doctorLevelListLayout.setOnClickListener(this);

		hospitalListView.setOnItemClickListener(new ListHospitalClickListener(this));
		departmentListView.setOnItemClickListener(new ListDivisionClickListener(this));
		doctorLevelListView.setOnItemClickListener(new ListDoctorLevelClickListener(this));
		doctorListView.setOnItemClickListener(new ListDoctorClickListener(this));
	}

	@Override
	protected void loadData() {
		// The dialog is closed in onRequestFinish once the doctor-list request ends.
		DialogUtil.showLoadingDialog(this, "正在加载,请稍等...", false);
		findViews();
		
		// Departments, levels and the first doctor page are requested with the filter fields as
		// they stand when loadData runs.
		loadDepartments(hospitalId);
		loadDoctorLevels(hospitalId, departmentId);
		loadDoctors();
		// Setting the adapter here means onJsonSuccess always finds doctorListAdapter non-null
		// and updates it through setDoctors.
		doctorListAdapter = new DoctorListAdapter(doctors, this);
		doctorListView.setAdapter(doctorListAdapter);
	}

	@Override
	protected void afterRestart() {
		
	}

	@Override
	protected void afterStart() {
		
	}

	@Override
	protected void afterResume() {
		setTitle(R.string.expert_list);
	}

	@Override
	protected void afterPause() {
		
	}

	@Override
	protected void afterStop() {
		
	}

	@Override
	protected void afterDestroy() {
		// Passing null removes every pending runnable and message, so a refresh or load-more
		// posted before destroy never runs.
		mainHandler.removeCallbacksAndMessages(null);
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// The refresh runnable runs 2000 ms later on mainHandler's thread.
		mainHandler.postDelayed(new ListRefreshRunnable(this), 2000);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_rcelHospital:
			// Clicking the tab that is already open closes all dropdowns. Clicking any other tab
			// switches to that tab.
			if (!hospitalTabSelected) {
				switchTab(1);
			} else {
				resetTabs();
			}
			break;
		case R.id.rl_rcelDepartment:
			if (!departmentTabSelected) {
				switchTab(2);
			} else {
				resetTabs();
			}
			break;
		case R.id.rl_rcelDoctorLvevl:
			if (!doctorLevelTabSelected) {
				switchTab(3);
			} else {
				resetTabs();
			}
			break;
		// A click on a dropdown container itself, rather than on a list item, closes every
		// dropdown.
		case R.id.ll_rcelHospitalList:
			resetTabs();
			break;
		case R.id.ll_rcelDepartmentList:
			resetTabs();
			break;
		case R.id.ll_rcelDoctorLvevlList:
			resetTabs();
			break;
		default:
			break;
		}
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		// The load-more runnable is posted with the same 2000 ms delay as refresh.
		mainHandler.postDelayed(new ListLoadMoreRunnable(this), 2000);
	}
}
