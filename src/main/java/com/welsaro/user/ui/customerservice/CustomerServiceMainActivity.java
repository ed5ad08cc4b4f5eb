/*
 * Shows the user's customer-service consultation records in a swipe-menu list and starts new
 * consultations. Records load from the server into the shared records list, which the listener
 * classes read by row position to open a chat or delete an entry. The consult button first fetches
 * the ask types, and only a non-empty reply opens ConsultTitleActivity. A receiver registered in
 * initData and unregistered in afterDestroy takes records created by that form and places them
 * first in the list.
 */
package com.welsaro.user.ui.customerservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.adapter.customerservice.CustomerServiceRecordAdapter;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.view.swipemenulistview.SwipeMenuListView;
import com.welsaro.user.vo.CustomerServiceRecoderVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerServiceMainActivity extends BaseActivity implements
		NetCallback {

	private TextView consultButton;
	private SwipeMenuListView recordList;
	private CustomerServiceRecordAdapter recordAdapter;
	private RecordChangeReceiver recordReceiver;
	private ArrayList<Map<String, String>> askTypes;
	/**
	 * Read by position in DeleteMenuItemClickListener and RecordItemClickListener, so its order
	 * must match the rows shown; RecordChangeReceiver swaps in a new list.
	 */
	ArrayList<CustomerServiceRecoderVo> records=new  ArrayList<CustomerServiceRecoderVo>();
	/**
	 * Starts at 0 and is replaced by the pageNumber the server returns with each list reply.
	 */
	private int pageNumber = 0;
	/**
	 * -1 means no row is awaiting deletion; DeleteMenuItemClickListener sets it before the request
	 * so the delete reply knows which row to remove.
	 */
	int selectedIndex = -1;

	/**
	 * Takes the record's businessId; the row only disappears when the delete reply reaches
	 * onJsonSuccess.
	 */
	void deleteRecord(int recordId) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("id", "" + recordId);
		ServerRequest.postForm(paramsMap, UrlType.customerService_Delete, this,
				null);
	}

	/**
	 * Builds a fresh adapter on every call, replacing any earlier one on the list.
	 */
	private void showRecords(ArrayList<CustomerServiceRecoderVo> records) {
		recordAdapter = new CustomerServiceRecordAdapter(this, records);
		recordList.setAdapter(recordAdapter);
	}

	/**
	 * Converts with the screen's density, truncating; for example 80 dp at density 2.0 gives 160
	 * px.
	 */
	int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Needs recordList already bound, which is why bindViews calls it right after findViewById.
	 */
	private void setupSwipeMenu() {
		DeleteMenuCreator creator = new DeleteMenuCreator(this);
		recordList.setMenuCreator(creator);
		recordList
				.setOnMenuItemClickListener(new DeleteMenuItemClickListener(
						this));
		recordList.setOnSwipeListener(new SwipeListener(this));
		recordList.setOnMenuStateChangeListener(new MenuStateChangeListener(
				this));
		recordList.setOnItemLongClickListener(new RecordLongClickListener(this));
		recordList.setOnItemClickListener(new RecordItemClickListener(this));
	}
	private void loadRecords() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userId", MyApplication.currentUser.getUserId() + "");
		paramsMap.put("pageNumber", pageNumber + "");
		// Pages hold at most 20 records; the page requested comes from pageNumber.
		paramsMap.put("pageSize", "20");
		ServerRequest.postJson(paramsMap, UrlType.customerService_List, this,
				null);
	}

	// Requests the ask types; the consult form opens once they arrive
	protected void loadAskTypes() {
		// Sent with no parameters; the reply's askInfos decide whether the form opens.
		ServerRequest.postForm(null, UrlType.customerService_GetAskType, this,
				null);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.layout_custmor_service);
		loadRecords();
		recordReceiver = new RecordChangeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("add_customerservice_item");
		// RECEIVER_NOT_EXPORTED exists from API 33 and keeps the receiver to this app's
		// broadcasts; older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(recordReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(recordReceiver, intentFilter);
		}
	}

	@Override
	public void onRequestSuccess(UrlType urlType, int errorNo,
			String strMsg, Object action) {
		ToastUtil.show(this, "" + strMsg);
	}

	@Override
	public void onRequestError(UrlType urlType, int statusCode,
			String strErrMsg, Throwable error, Object action) {
		ToastUtil.show(this, "" + strErrMsg);
	}

	@Override
	public void onRequestStart(UrlType urlTpe, Object action) {
		DialogUtil.showLoadingDialog(this, "", false);
	}

	@Override
	public void onJsonSuccess(UrlType urlType, String strMsg,
			JSONObject result, Object action) {
		if(UrlType.customerService_List.equals(urlType)){
			result.optInt("totalPage");
			pageNumber = result.optInt("pageNumber");
			JSONArray voList = result.optJSONArray("voList");
			// Missing keys in an entry fall back to the optX defaults, an empty string for text
			// and 0 for numbers.
			ArrayList<CustomerServiceRecoderVo> records = new ArrayList<CustomerServiceRecoderVo>();
			if (voList != null && voList.length() != 0) {
				for (int i = 0; i < voList.length(); i++) {
					JSONObject recordJson = voList.optJSONObject(i);
					String title = recordJson.optString("title");
					String userName = recordJson.optString("userName");
					String replyStatus = recordJson.optString("replyStatus");
					String askType = recordJson.optString("askType");
					String userType = recordJson.optString("userType");
					long createTime = recordJson.optLong("createTime");
					String customerServicesUserName = recordJson
							.optString("customerServicesUserName");
					int customerServicesUserId = recordJson
							.optInt("customerServicesUserId");
					int numbers = recordJson.optInt("numbers");
					int businessId = recordJson.optInt("businessId");
					CustomerServiceRecoderVo recordVo = new CustomerServiceRecoderVo();
					recordVo.setAskType(askType);
					recordVo.setCreateTime(createTime);
					recordVo.setNumbers(numbers);
					recordVo.setReplyStatus(replyStatus);
					recordVo.setCustomerServicesUserId(customerServicesUserId);
					recordVo.setCustomerServicesUserName(customerServicesUserName);
					recordVo.setTitle(title);
					recordVo.setUserName(userName);
					recordVo.setUserType(userType);
					recordVo.setBusinessId(businessId);
					records.add(recordVo);
				}
			}
			// Appends to what is already shown and rebuilds the adapter, so a later page lands
			// below the earlier ones.
			this.records.addAll(records);
			showRecords(this.records);
		}else if(urlType.equals(UrlType.customerService_GetAskType)){
			JSONArray askInfos = result.optJSONArray("askInfos");
			if(askInfos!=null&&askInfos.length()!=0){
				askTypes = new ArrayList<Map<String,String>>();
				for(int i =0 ; i<askInfos.length();i++){
					JSONObject  infoJson = askInfos.optJSONObject(i);
					String id = infoJson.optString("id");
					String desc = infoJson.optString("desc");
					// Each ask type becomes a one-entry map from id to desc; for example an entry
					// with id 2 and desc X becomes {2=X}.
					Map<String, String> askType = new HashMap<String,String>();
					askType.put(id, desc);
					askTypes.add(askType);
				}
				Intent intent = new Intent();
				intent.setClass(this, ConsultTitleActivity.class);
				Bundle bundle = new Bundle();
				// The list travels under the key askTtpe, spelled as here; an empty or missing
				// askInfos array opens nothing.
				bundle.putSerializable("askTtpe", askTypes);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		}else if(urlType.equals(UrlType.customerService_Delete)){
			// Removes the row chosen in DeleteMenuItemClickListener and refreshes the current
			// adapter.
			if(selectedIndex != -1){
				records.remove(selectedIndex);
				recordAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onBundleReceived(Bundle bundle) {
	}

	@Override
	public void onRequestFinish(UrlType urlType, Object action) {
		DialogUtil.dismissLoadingDialog();
	}

	@Override
	protected void bindViews() {
		consultButton = (TextView) findViewById(R.id.btn_need_consult);
		recordList = (SwipeMenuListView) findViewById(R.id.customer_record_list);
		setupSwipeMenu();
	}

	@Override
	protected void setListeners() {
		consultButton.setOnClickListener(new ConsultButtonClickListener(this));
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void afterRestart() {
	}

	@Override
	protected void afterStart() {
	}

	@Override
	protected void afterResume() {
		setTitle(R.string.custemer_service);
	}

	@Override
	protected void afterPause() {
	}

	@Override
	protected void afterStop() {
	}

	@Override
	protected void afterDestroy() {
		// Pairs with the registration in initData.
		unregisterReceiver(recordReceiver);
	}
	// Puts a newly submitted consultation at the top of the list
	class RecordChangeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction() != null){
				if(intent.getAction().equals("add_customerservice_item")){
					// The record ConsultTitleActivity put in the broadcast after a successful
					// submit.
					CustomerServiceRecoderVo vo = (CustomerServiceRecoderVo) intent.getSerializableExtra("coreCustomerServicesVO");
					ArrayList<CustomerServiceRecoderVo> temp = new ArrayList<CustomerServiceRecoderVo>();
					temp.add(vo);
					temp.addAll(records);
					records.clear();
					// The field now points to the new list with the new record first; the adapter
					// receives it via setRecords, or a new adapter is built if none exists yet.
					records = temp;
					if (recordAdapter == null) {
						showRecords(records);
					} else {
						recordAdapter.setRecords(records);
					}
				}
			}
		}
		
	}
}
