/*
 * Lists guardians bound to the current user in a swipe-menu list and unbinds one after
 * confirmation. loadData opens a loading dialog, requests a page with loadGuardians and attaches
 * GuardianAdapter over the shared guardians list. onJsonSuccess handles both replies: a list page
 * is appended while its page number does not exceed totalPage, and a finished unbind removes the
 * entries matching selectedUserId. onConfirm needs selectedGuardian to have been set beforehand,
 * and the list helper classes built in bindViews each receive this activity.
 */
package com.welsaro.user.ui.myfujia;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.adapter2.GuardianAdapter;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.view.swipemenulistview.SwipeMenuListView;
import com.welsaro.user.vo.GuardianManVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFuJiaGuardianActivity extends BaseActivity implements ActionCallback,NetCallback{

	private SwipeMenuListView guardianList;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private GuardianAdapter guardianAdapter;
	/**
	 * Read by onConfirm, which dereferences it, so it must be set before the confirmation arrives;
	 * it is cleared when an unbind succeeds.
	 */
	GuardianManVo selectedGuardian;
	/**
	 * Sent with each list request and then replaced by the server's value plus one when the page
	 * is accepted.
	 */
	private int pageNumber=0;
	List<GuardianManVo> guardians=new ArrayList<GuardianManVo>();
	private boolean hasMore=true;
	/**
	 * Keeps the unbound guardian's id between the request and its reply, so the matching entries
	 * can be found afterwards.
	 */
	private String selectedUserId="";

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myfujia_guardian);
	}

	@Override
	protected void bindViews() {
		guardianList=(SwipeMenuListView)findViewById(R.id.sml_listView);
		// The creator, click, swipe, state and long-click helpers all receive this activity.
		UnbindMenuCreator menuCreator= new UnbindMenuCreator(this);
		guardianList.setMenuCreator(menuCreator);
		guardianList.setOnMenuItemClickListener(new UnbindMenuItemListener(this));
		guardianList.setOnSwipeListener(new SwipeScrollListener(this));
		guardianList.setOnMenuStateChangeListener(new SwipeStateListener(this));
		guardianList.setOnItemLongClickListener(new GuardianLongClickListener(this));
		emptyLayout=(LinearLayout)findViewById(R.id.layout_guardianNotData);
		emptyText=(TextView)findViewById(R.id.tv_notData);
	}

	@Override
	protected void setListeners() {
		
	}

	@Override
	protected void loadData() {
		DialogUtil.showLoadingDialog(this, "正在加载监护人,请稍后...", false);
    	loadGuardians();
		// The adapter wraps the same guardians list that onJsonSuccess fills and passes back
		// through setGuardians.
		guardianAdapter=new GuardianAdapter(guardians, this);
		guardianList.setAdapter(guardianAdapter);
	}

	@Override
	protected void afterRestart() {
		
	}

	@Override
	protected void afterStart() {
		
	}

	@Override
	protected void afterResume() {
		this.setTitle(R.string.my_guardian);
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
	public void onBundleReceived(Bundle savedInstanceState) {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		
		}
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts true, so the two swipe-direction items count as handled; only other items take
		// the base class's answer.
		boolean handled = true;
		int id = item.getItemId();
		if (id == R.id.action_left) {
			// Any other item goes to the base class.
			guardianList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
		} else if (id == R.id.action_right) {
			guardianList.setSwipeDirection(SwipeMenuListView.DIRECTION_RIGHT);
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	public void loadGuardians(){
		Map<String,String> params=new HashMap<String, String>();
		params.put("userId", MyApplication.currentUser.getUserId()+"");
		params.put("pageNumber", pageNumber+"");
		// Page size is fixed at 20.
		params.put("pageSize", 20+"");
		ServerRequest.postJson(params, UrlType.user_guardianBindUserList, this, null);
	}

	public void unbindGuardian(String guardianUserId){
		Map<String,String> params=new HashMap<String, String>();
		params.put("userId", MyApplication.currentUser.getUserId()+"");
		params.put("guardianUserId", guardianUserId+"");
		ServerRequest.postJson(params, UrlType.user_guardianUNBind, this, null);
	}

	@Override
	public void onConfirm() {
		// The id is kept as text because onJsonSuccess compares it against each guardian's id
		// converted to a string.
		selectedUserId=selectedGuardian.getUserId()+"";
		unbindGuardian(selectedUserId);
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onSelect(String extraText) {
		
	}

	@Override
	public void onSelect(BluetoothDevice device) {
		
	}
	
	@Override
	public void onRequestStart(UrlType req, Object postData) {

	}

	@Override
	public void onRequestFinish(UrlType req, Object postData) {
		DialogUtil.dismissLoadingDialog();
	}

	@Override
	public void onRequestSuccess(UrlType req, int statusCode, String errorMsg, Object postData) {
		ToastUtil.show(this, errorMsg+"["+statusCode+"]");
		// Both request types get the toast, but only a list failure swaps in the error layout; a
		// failed unbind leaves the list as it is.
		if(UrlType.user_guardianBindUserList.equals(req)){
			guardianList.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setText("加载错误");
		}
	}

	@Override
	public void onRequestError(UrlType req, int statusCode, String errorMsg, Throwable error, Object postData){
		ToastUtil.show(this, "网络连接异常！！！");
		if(UrlType.user_guardianBindUserList.equals(req)){
			guardianList.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setText("网络连接异常,加载错误");
		}
	}

	@Override
	public void onJsonSuccess(UrlType req, String jsonString, JSONObject jsonObject, Object postData) {
		if(UrlType.user_guardianBindUserList.equals(req)){
			int totalPage=jsonObject.optInt("totalPage");
	    	pageNumber=jsonObject.optInt("pageNumber");
			JSONArray jsonarr = jsonObject.optJSONArray("voList");
			List<GuardianManVo> messages=new ArrayList<GuardianManVo>();
			GuardianManVo message=null;
			if(jsonarr!=null&&jsonarr.length()>0){
				for ( int i = 0; i < jsonarr.length(); i++ ) {
					message=new GuardianManVo();
					message.fromJson(jsonarr.optJSONObject(i));
					messages.add(message);
				}
			}
	    	// A page is appended only while pageNumber <= totalPage, e.g. reply pageNumber 0 and
	    	// totalPage 2 appends it and next sends 1; past the total, the page's items are not
	    	// added and hasMore becomes false.
	    	if(pageNumber<=totalPage){
				pageNumber++;
				if(!messages.isEmpty()&&messages.size()>0){
					guardians.addAll(messages);
				}
			}else{
				hasMore=false;
			}

	    	// A non-empty list is shown and handed back to the adapter; otherwise the empty layout
	    	// shows the no-guardian message.
	    	if(guardians.size()>0){
	    		guardianList.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				guardianAdapter.setGuardians(guardians);
	    	}else{
	    		guardianList.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				emptyText.setText("您当前没有监护人...");
	    	}
		}else if(UrlType.user_guardianUNBind.equals(req)){
			selectedGuardian=null;
			// Removes each entry whose id text equals selectedUserId, then re-renders the list or
			// the empty layout.
			for(int i=0;i<guardians.size();i++){
				if((guardians.get(i).getUserId()+"").equals(selectedUserId)){
					guardians.remove(i);
				}
			}
			if(guardians.size()>0){
				guardianList.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				guardianAdapter.setGuardians(guardians);
	    	}else{
	    		emptyText.setText("您当前没有监护人...");
	    		guardianList.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
	    	}
		}
	}

}
