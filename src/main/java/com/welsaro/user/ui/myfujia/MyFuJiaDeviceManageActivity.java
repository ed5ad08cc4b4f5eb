/*
 * Lists the current user's bound devices in a pull-to-refresh XListView and toggles between that
 * list and an empty-state layout. Each resume sets loadMode to refresh and calls loadDevices,
 * which posts the user id with this activity as the callback. onJsonSuccess parses the reply into
 * the shared devices list that DeviceAdapter reads, and uses the page size to decide whether
 * pull-to-load stays enabled. The loading dialog opened in loadData is closed in onRequestFinish.
 * Pull gestures only schedule delayed tasks on handler, and those tasks are removed in
 * afterDestroy.
 */
package com.welsaro.user.ui.myfujia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.adapter2.DeviceAdapter;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.view.xListView.XListView;
import com.welsaro.user.vo.DeviceVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFuJiaDeviceManageActivity extends BaseActivity implements NetCallback,XListView.XListViewListener{

	private XListView listView;
	private LinearLayout notDataLayout;
	private TextView notDataText;
	DeviceAdapter deviceAdapter;
	private Handler handler;
	/**
	 * Overwritten with the server's pageNumber on each reply and incremented only when a full page
	 * of 20 arrives; loadDevices does not send it.
	 */
	int pageNumber=0;
	boolean hasMore=true;
	private boolean refreshing=false;
	/**
	 * Only the value refresh is ever tested; afterResume always sets it, so each reply that
	 * follows a resume first empties devices.
	 */
	String loadMode="";
	/**
	 * One list object for the life of the activity, handed to DeviceAdapter and changed in place
	 * by onJsonSuccess.
	 */
	List<DeviceVo> devices=new ArrayList<DeviceVo>();

	/**
	 * When true, back opens MainActivity instead of simply closing this screen.
	 */
	private boolean isRegister=false;

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myfujia_device_manage);
		handler = new Handler();
	}

	@Override
	protected void bindViews() {
		listView=(XListView)findViewById(R.id.mf_dxListView);
		notDataLayout=(LinearLayout)findViewById(R.id.layout_deviceNotData);
		notDataText=(TextView)findViewById(R.id.tv_notData);
		notDataText.setText("您还没有绑定过设备...");
	}

	@Override
	protected void setListeners() {
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new DeviceItemClickListener(this));
	}

	@Override
	protected void loadData() {
		// A missing extra counts as false.
		isRegister=getIntent().getBooleanExtra("isRegister", false);
		DialogUtil.showLoadingDialog(this, "正在加载设备,请稍等...", false);
	}

	@Override
	protected void afterRestart() {

	}

	@Override
	protected void afterStart() {

	}

	@Override
	protected void afterResume() {
		setTitle(R.string.device_management);
		loadMode="refresh";
		// The adapter is built once over devices and reused on later resumes, so the list view
		// keeps its adapter while the request is in flight.
		loadDevices();
		if(deviceAdapter==null){
			deviceAdapter=new DeviceAdapter(devices, this);
			listView.setAdapter(deviceAdapter);
		}else{
			deviceAdapter.setDevices(devices);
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
		// Drops any DeviceLoadMoreTask or DeviceRefreshTask still waiting out its 2 s delay, so
		// none runs after the activity is gone.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			// Coming from registration, back starts MainActivity and then finishes with the
			// slide-right animation; otherwise it finishes with no extra navigation.
			if(isRegister){
				Intent i = new Intent();
				i.setClass(this, MainActivity.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}else{
				finish();
			}
			break;
		case R.id.iv_home:
			finishActivitiesExceptMain();
			break;
		}

	}

	// Requests the user's device list
	public void loadDevices() {
		Map<String,String> params=new HashMap<String, String>();
		params.put("userId", MyApplication.currentUser.getUserId()+"");

		// Results come back to onRequestSuccess, onRequestError or onJsonSuccess, and
		// onRequestFinish then closes the loading dialog.
		ServerRequest.postForm(params, UrlType.user_deviceList, this, null);
	}

	@Override
	public void onRequestStart(UrlType req, Object postData) {

	}

	@Override
	public void onRequestSuccess(UrlType req, int statusCode, String errorMsg, Object postData) {
		// This callback is handled as a failed load: the list is hidden, the empty layout shows an
		// error text, and a toast shows the message with the status code.
		listView.setVisibility(View.GONE);
		notDataLayout.setVisibility(View.VISIBLE);
		notDataText.setText("加载错误");
		ToastUtil.show(this, errorMsg+"["+statusCode+"]");
	}

	@Override
	public void onRequestError(UrlType req, int statusCode, String errorMsg, Throwable error, Object postData){
		listView.setVisibility(View.GONE);
		notDataLayout.setVisibility(View.VISIBLE);
		notDataText.setText("网络连接异常,加载错误");
		ToastUtil.show(this, "网络连接异常！！！");
	}

	@Override
	public void onJsonSuccess(UrlType req, String jsonString, JSONObject jsonObject, Object postData) {
		// Clearing only in refresh mode lets a load-more reply append to what is already shown.
		if("refresh".equals(loadMode)){
			devices.clear();
		}
		jsonObject.optInt("totalPage");
    	pageNumber=jsonObject.optInt("pageNumber");
		JSONArray jsonarr = jsonObject.optJSONArray("devices");
		List<DeviceVo> voList=new ArrayList<DeviceVo>();
		DeviceVo vo=null;
		if(jsonarr!=null&&jsonarr.length()>0){
			for ( int i = 0; i < jsonarr.length(); i++ ) {
				vo=new DeviceVo();
				vo.fromJson(jsonarr.optJSONObject(i));
				voList.add(vo);
			}
		}
		// A page of 20 or more means more may follow, so pull-to-load is enabled and pageNumber
		// advanced, e.g. server pageNumber 0 with 20 items leaves pageNumber 1.
		if(voList.size()>=20){
			listView.setPullLoadEnable(true);
			hasMore=true;
			pageNumber++;
			if(voList.size()>0){
				devices.addAll(voList);
			}
		} else{
			// 1 to 19 items marks the last page and disables pull-to-load; 0 items matches neither
			// branch and leaves hasMore and pull-to-load as they were.
			if(voList.size()<20 && voList.size()>0){
				hasMore=false;
				listView.setPullLoadEnable(false);
				if(voList.size()>0){
					devices.addAll(voList);
				}
			}
		}

		// The adapter is created here if no resume has built it yet; an empty list switches to the
		// no-device message.
		if(devices.size()>0){
			if(deviceAdapter==null){
				deviceAdapter=new DeviceAdapter(devices, this);
				listView.setAdapter(deviceAdapter);
			}else{
				deviceAdapter.setDevices(devices);
			}
			listView.setVisibility(View.VISIBLE);
			notDataLayout.setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.GONE);
			notDataLayout.setVisibility(View.VISIBLE);
			notDataText.setText("当前没有设备...");
		}
		if("refresh".equals(loadMode)){
			refreshing=false;
		}
	}

	@Override
	public void onRequestFinish(UrlType req, Object postData) {
		DialogUtil.dismissLoadingDialog();
	}

	//加载更多
	@Override
	public void onLoadMore() {
		// Load-more and refresh both wait 2000 ms on the UI handler before their task runs.
		handler.postDelayed(new DeviceLoadMoreTask(this), 2000);
	}

	//刷新
	@Override
	public void onRefresh() {
		handler.postDelayed(new DeviceRefreshTask(this), 2000);
	}

	/**
	 * Closes both the header refresh and the footer load-more indicators and sets the last-refresh
	 * label, whichever gesture started.
	 */
	final void stopListRefresh(){
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

}
