/*
 * Shows one doctor's profile and outpatient schedule, split into this week and next week. loadData
 * reads the DoctorVo passed in the launching intent and fills the header text and avatar. It then
 * sends the schedule request through findViews and binds an OutCallTimeAdapter to each week's
 * grid. The reply arrives in onJsonSuccess, which parses both week lists, stores them on the
 * shared doctor object, hands them to the adapters and resizes each grid to fit its rows. onClick
 * switches between the weeks by reading the lists stored on doctor, and onRequestFinish closes the
 * loading dialog opened in loadData.
 */
package com.welsaro.user.ui.remoteclinics.expert;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.adapter.remoteclinic.OutCallTimeAdapter;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.RoundImageView;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.vo.DoctorOutCallTimeVo;
import com.welsaro.user.vo.DoctorVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteClinicExpertDetailsActivity extends BaseActivity implements NetCallback{
	
	private RoundImageView headImage;
	private TextView nameText;
	/**科室名称*/
	private TextView departmentText;
	/**医生职称*/
	private TextView doctorLevelText;
	/**医院名称*/
	private TextView hospitalText;
	/**咨询费/鲜花*/
	private TextView priceText;
	/**咨询类型*/
	private TextView timeText;
	/**是否显示本周出诊时间有数据或者无数据*/
	private LinearLayout thisWeekShowLayout;
	/**本周出诊时间*/
	private RelativeLayout thisWeekTabLayout;
	/**下周出诊时间*/
	private LinearLayout nextWeekTabLayout;
	/**是否显示下周出诊时间有数据或者无数据*/
	private LinearLayout nextWeekShowLayout;
	
	/**本周出诊时间数据标题*/
	private LinearLayout thisWeekTitleLayout;
	/**下周出诊时间数据标题*/
	private RelativeLayout nextWeekTitleLayout;
	/**本周出诊时间*/
	private GridView thisWeekGrid;
	/**下周出诊时间*/
	private GridView nextWeekGrid;
	/**
	 * 医生简介
	 */
	private TextView introText;
	/**
	 * Both weeks share this panel. It is shown in place of the active week's grid when that week's
	 * list is empty.
	 */
	private LinearLayout noDataLayout;
	private TextView noDataText;
	/**本周*/
	OutCallTimeAdapter thisWeekAdapter;
	/**下周*/
	OutCallTimeAdapter nextWeekAdapter;
	/**
	 * Assigned only in loadData, from the intent extras. onJsonSuccess stores the parsed week
	 * lists on it, and onClick and afterResume read from it, so all of them depend on loadData
	 * having run.
	 */
	DoctorVo doctor;
	
	/**
	 * 用于动态设置GridView的高度使其所有的item都在里面显示
	 * @param gridView
	 * @param adapter
	 * @param dataSize
	 */
	private void setGridViewHeight(GridView gridView, BaseAdapter adapter, int dataSize){
		int height = 0;
		int tmpSize = 0;
		int tmpnumber = 0;
		// No items gives zero rows, so the loop below is skipped and the grid's height is set to
		// 0.
		if (dataSize == 0){
			tmpSize = 0;
		}else if (dataSize <= 2 && dataSize > 0){
			// One or two items fill a single row of the two-column grid.
			tmpSize = 1;
		}else{
			tmpnumber = dataSize % 2;
			// Above two items an odd item adds one row. For example, 5 items give 5/2 + 1 = 3
			// rows, and 4 items give 4/2 + 0 = 2 rows.
			tmpSize = dataSize / 2 + tmpnumber;
		}
		// Measures one item view per row, at positions 0 to tmpSize-1, and adds up their heights,
		// so each row counts as tall as the item at that row's index. For 3 items, rows = 3/2 + 1
		// = 2, so items 0 and 1 are measured.
		for (int i = 0; i < tmpSize; i++) {
			View listItem = adapter.getView(i, null, gridView);
			// Passing 0 for both measure specs means MeasureSpec.UNSPECIFIED with size 0, so each
			// item reports its natural height.
			listItem.measure(0, 0);
			height += listItem.getMeasuredHeight();
		}
		// Writing the summed height into the layout params fixes the grid's height, so every row
		// is laid out at once.
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = height;
		gridView.setLayoutParams(params);
	}
	
	/**
	 * The reply is handled in onJsonSuccess, which writes to thisWeekAdapter and
	 * nextWeekAdapter. Those adapters are created in loadData right after this call, so the reply
	 * must arrive after loadData returns.
	 */
	public void findViews() {
		// Asks for the schedule of the doctor read in loadData, sending doctorId in its string
		// form.
		Map<String, String> params = new HashMap<String, String>();
		params.put("doctorId", doctor.getDoctorId()+"");
		ServerRequest.postJson(params, UrlType.other_outpatientDoctorOutCallTime, this, null);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		// bindViews looks up views inside this layout, so it needs this call to have run first.
		setContentView(R.layout.activity_remoteclinic_expert_details);
	}
	
	@Override
	public void onRequestSuccess(UrlType urlType, int status, String msg,Object tag) {
		// Shows the server message followed by the status in brackets. For example, message m with
		// status 2 shows "m[2]".
		ToastUtil.show(this, msg+"["+status+"]");
	}

	@Override
	public void onRequestError(UrlType urlType, int status, String msg,Throwable e, Object tag) {
		// A network failure only shows a toast. The grids keep whatever lists the adapters were
		// built with in loadData.
		ToastUtil.show(this, "网络连接异常！！！");
	}

	@Override
	public void onRequestStart(UrlType urlType, Object tag) {
		
	}

	@Override
	public void onJsonSuccess(UrlType urlType, String jsonStr,JSONObject jso, Object tag){
			//本周出诊时间
			JSONArray thisWeekOutTimes = jso.optJSONArray("thisWeekOutCallList");
			List<DoctorOutCallTimeVo> thisWeek = new ArrayList<DoctorOutCallTimeVo>();
			// A missing or empty array leaves thisWeek empty. The empty list still replaces the
			// stored list, so the grid ends up with no slots and zero height.
			if (thisWeekOutTimes != null && thisWeekOutTimes.length()>0){
				for (int i = 0; i < thisWeekOutTimes.length(); i++) {
					DoctorOutCallTimeVo item = new DoctorOutCallTimeVo();
					item.fromJson(thisWeekOutTimes.optJSONObject(i));
					thisWeek.add(item);
				}
			}
			
			//设置到doctor数据模型中
			doctor.setThisWeekOutCall(thisWeek);
			
			// The adapter gets the new list and the grid is then resized from the same list's
			// size, which keeps the rows shown and the height in step.
			thisWeekAdapter.setTimeSlots(thisWeek);
			//设置gridview高度
			setGridViewHeight(thisWeekGrid,thisWeekAdapter,doctor.getThisWeekOutCall().size());
			
			//下周出诊时间
			JSONArray nextWeekOutTimes = jso.optJSONArray("nextWeekOutCallList");
			List<DoctorOutCallTimeVo> nextWeek = new ArrayList<DoctorOutCallTimeVo>();
			// Next week goes through the same parse, store, adapter and resize steps as this week.
			if (nextWeekOutTimes != null && nextWeekOutTimes.length()>0){
				for (int i = 0; i < nextWeekOutTimes.length(); i++) {
					DoctorOutCallTimeVo item = new DoctorOutCallTimeVo();
					item.fromJson(nextWeekOutTimes.optJSONObject(i));
					nextWeek.add(item);
				}
			}
			
			//设置到doctor数据模型中
			doctor.setNextWeekOutCall(nextWeek);
			
			nextWeekAdapter.setTimeSlots(nextWeek);
			//设置gridview高度
			setGridViewHeight(nextWeekGrid,nextWeekAdapter,doctor.getNextWeekOutCall().size());
			
			// After each reply the screen shows this week: its grid when it has slots, otherwise
			// the no-data panel. The next-week grid is hidden in both branches until a next-week
			// tab or title is clicked.
			if (doctor.getThisWeekOutCall() != null && doctor.getThisWeekOutCall().size() > 0) {
				noDataLayout.setVisibility(View.GONE);
				thisWeekGrid.setVisibility(View.VISIBLE);
				nextWeekGrid.setVisibility(View.GONE);
			} else {
				noDataLayout.setVisibility(View.VISIBLE);
				thisWeekGrid.setVisibility(View.GONE);
				nextWeekGrid.setVisibility(View.GONE);
			}
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {
		
	}

	@Override
	public void onRequestFinish(UrlType urlType, Object tag) {
		// Closes the dialog opened in loadData once the schedule request ends.
		DialogUtil.dismissLoadingDialog();
	}

	@Override
	protected void bindViews() {
		headImage = (RoundImageView) findViewById(R.id.iv_rcedHead);
		nameText = (TextView) findViewById(R.id.tv_rcedName);
		departmentText = (TextView) findViewById(R.id.tv_rcedDepartment);
		doctorLevelText = (TextView) findViewById(R.id.tv_rcedDoctorLevel);
		hospitalText = (TextView) findViewById(R.id.tv_rcedHospital);
		priceText = (TextView) findViewById(R.id.tv_rcedPrice);
		timeText = (TextView) findViewById(R.id.tv_rcedTime);
		
		// Each week has a tab view and a title view with separate ids. setListeners sends all four
		// to onClick, which treats a tab and its title alike.
		thisWeekShowLayout = (LinearLayout) findViewById(R.id.ll_rcedThisWeekShow);
		thisWeekTabLayout = (RelativeLayout) findViewById(R.id.rl_rcedtThisWeek); 
		nextWeekTabLayout = (LinearLayout) findViewById(R.id.ll_rcedtNextWeek);
		nextWeekShowLayout = (LinearLayout) findViewById(R.id.ll_rcedNextWeekShow);
		
		thisWeekTitleLayout = (LinearLayout) findViewById(R.id.ll_rcednThisWeek);
		nextWeekTitleLayout = (RelativeLayout) findViewById(R.id.rl_rcednNextWeek);
		
		thisWeekGrid = (GridView) findViewById(R.id.gv_rcedThisWeek);
		nextWeekGrid = (GridView) findViewById(R.id.gv_rcedNextWeek);
		
		introText = (TextView) findViewById(R.id.tv_rcedDoctorIntro);
		noDataLayout = (LinearLayout) findViewById(R.id.layout_expertTimeNotData);
		noDataText = (TextView) findViewById(R.id.tv_notData);
		// The no-data panel always shows this fixed text, whichever week is empty.
		noDataText.setText("没有出诊时间");
	}

	@Override
	protected void setListeners() {
		thisWeekTabLayout.setOnClickListener(this); 
		nextWeekTabLayout.setOnClickListener(this);
		thisWeekTitleLayout.setOnClickListener(this);
		nextWeekTitleLayout.setOnClickListener(this);
		// Slot taps go to one listener class per week, and each listener is given this activity.
		thisWeekGrid.setOnItemClickListener(new DetailsFirstSlotClickListener(this));
		nextWeekGrid.setOnItemClickListener(new DetailsSecondSlotClickListener(this));
	}

	@Override
	protected void loadData() {
		// Closed in onRequestFinish.
		DialogUtil.showLoadingDialog(this, "正在加载专家出诊时间,请稍等...", false);
		
		//解析数据
		Bundle b = getIntent().getExtras();
		// The launching intent has to carry the doctor as a Parcelable under the key "DoctorVo".
		// Every later step here reads from it.
		doctor = (DoctorVo) b.getParcelable("DoctorVo");
		
		//设置数据到控件
		String doctorPicImage = doctor.getDoctorPicUrl();
		MyApplication.displayImageWithPlaceholder(headImage,doctorPicImage);
		nameText.setText(doctor.getDoctorName());
		departmentText.setText(doctor.getHospitalDepartmentsName());
		doctorLevelText.setText(doctor.getDoctorLevelName());
		hospitalText.setText(doctor.getHospitalName());
		priceText.setText(doctor.getCost());
		
		timeText.setText(doctor.getHospitalDeptType());
		introText.setText(doctor.getDoctorSummary());
		
		findViews();
		
		//初始化适配器
		thisWeekAdapter = new OutCallTimeAdapter(doctor.getThisWeekOutCall(),this);
		thisWeekGrid.setAdapter(thisWeekAdapter);
		nextWeekAdapter = new OutCallTimeAdapter(doctor.getNextWeekOutCall(),this);
		nextWeekGrid.setAdapter(nextWeekAdapter);
	}

	@Override
	protected void afterRestart() {
		
	}

	@Override
	protected void afterStart() {
		
	}

	@Override
	protected void afterResume() {
		// Uses the doctor name read in loadData as the screen title.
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
		// BaseActivity handles the click first. The switch below acts only on the four week ids.
		super.onClick(v);
		switch (v.getId()){
			// Each case shows its week's panel and hides the other week's panel. It then shows
			// that week's grid, or the no-data panel when the stored list for that week is empty.
			case R.id.rl_rcedtThisWeek:
				thisWeekShowLayout.setVisibility(View.VISIBLE);
				nextWeekShowLayout.setVisibility(View.GONE);
				if (doctor.getThisWeekOutCall().size()>0){
					thisWeekGrid.setVisibility(View.VISIBLE);
					nextWeekGrid.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.GONE);
				}else{
					thisWeekGrid.setVisibility(View.GONE);
					nextWeekGrid.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.ll_rcedtNextWeek:
				thisWeekShowLayout.setVisibility(View.GONE);
				nextWeekShowLayout.setVisibility(View.VISIBLE);
				if (doctor.getNextWeekOutCall().size()>0){
					thisWeekGrid.setVisibility(View.GONE);
					nextWeekGrid.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);
				}else{
					thisWeekGrid.setVisibility(View.GONE);
					nextWeekGrid.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}
				break;
			// The title views repeat the tab behaviour for the same week.
			case R.id.ll_rcednThisWeek:
				thisWeekShowLayout.setVisibility(View.VISIBLE);
				nextWeekShowLayout.setVisibility(View.GONE);
				if (doctor.getThisWeekOutCall().size()>0){
					thisWeekGrid.setVisibility(View.VISIBLE);
					nextWeekGrid.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.GONE);
				}else{
					thisWeekGrid.setVisibility(View.GONE);
					nextWeekGrid.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.rl_rcednNextWeek:
				thisWeekShowLayout.setVisibility(View.GONE);
				nextWeekShowLayout.setVisibility(View.VISIBLE);
				if (doctor.getNextWeekOutCall().size()>0){
					thisWeekGrid.setVisibility(View.GONE);
					nextWeekGrid.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);
				}else{
					thisWeekGrid.setVisibility(View.GONE);
					nextWeekGrid.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}
				break;
			// Any other id leaves the screen unchanged.
			default:
				break;
		}
	}
}
