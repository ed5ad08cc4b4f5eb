/*
 * Lists the user's delivery addresses in a pull-to-refresh XListView, requesting 20 per page.
 * Every resume resets to page 0 in "refresh" mode, so the list is cleared and loaded again, which
 * also shows changes made on the edit screen. One onJsonSuccess handles three responses: a page of
 * addresses, a default-address update (which triggers a full reload) and a delete (which removes
 * the item locally). The adapter receives itemHandler, and pull gestures are delayed through
 * handler before their tasks run.
 */
package com.welsaro.user.ui.myfujia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.adapter2.AddressAdapter;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.AppConfig;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.view.xListView.XListView;
import com.welsaro.user.vo.AddressVo;
import com.wscnydx.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收货地址界面
 * 
 */
public class MyFuJiaAddressManageActivity extends BaseActivity implements NetCallback, XListView.XListViewListener{

	/** 按钮栏根 左侧图标按钮，功能：返回 */
	private ImageView backIcon;
	/** 中间的标签 标题 */
	private TextView titleView;
	/** 按钮栏根 添加地址 */
	private TextView addButton;
	/** 地址的列表 */
	private XListView addressListView;
	// 异步加载数据的布局
	private LinearLayout emptyLayout;
	// 异步加载数据出现用户提示的文本
	private TextView emptyText;

	/** 地址列表的适配器 */
	AddressAdapter addressAdapter;
	// 删除的实例对象
	AddressVo deleteVo;
	// 设置默认收货地址的对象
	AddressVo defaultVo;
	/** 地址ListView的集合 */
	List<AddressVo> addressList = new ArrayList<AddressVo>();
	// 异步加载数据的起始页面
	int pageNumber = 0;
	// 判断异步加载有没有到最后一页
	boolean hasMore = true;
	/**
	 * Created in initData and used only to delay the refresh and load-more tasks by 2000 ms.
	 */
	private Handler handler;
	// 判断是否正在刷新数据
	private boolean isRefreshing = false;
	// 加载数据的状态
	String loadType = "";
	// 交给列表适配器的Handler
	Handler itemHandler = new AddressManageHandler(this);

	/** 结束列表的刷新和加载更多状态 */
	final void stopLoading() {
		// Stops both the refresh and load-more indicators at once, whichever one was running, and
		// stamps the refresh time.
		addressListView.stopRefresh();
		addressListView.stopLoadMore();
		addressListView.setRefreshTime("刚刚");
	}

	/** 请求收货地址列表 */
	public void loadAddresses() {
		// The caller sets pageNumber: 0 for a refresh, or the value that onJsonSuccess moved
		// forward for the next page.
		Map<String, String> data = new HashMap<String, String>();

		// Each page holds 20 items. This size must match the 20 threshold in onJsonSuccess,
		// which decides whether more pages exist.
		data.put("pageNumber", pageNumber + "");
		data.put("pageSize", "20");
		ServerRequest.postJson(data, UrlType.order_selectConsignee, this, null);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_myfujia_address_manage);
		handler = new Handler();
	}

	@Override
	public void onRequestSuccess(UrlType requestType, int code, String msg,
			Object focusData) {
		// Any request that reaches this callback, including a delete or a default change, hides
		// the list and shows the empty layout with a load-error text.
		addressListView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		ToastUtil.show(this, msg + "[" + code + "]");
		emptyText.setText("加载错误");
	}

	@Override
	public void onRequestError(UrlType requestType, int code, String msg,
			Throwable t, Object focusData) {
		addressListView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		emptyText.setText("网络连接异常,加载错误");
		ToastUtil.show(this, "网络连接异常！！！");

	}

	@Override
	public void onRequestStart(UrlType requestType, Object focusData) {

	}

	@Override
	public void onJsonSuccess(UrlType requestType, String encryptData,
			JSONObject json, Object focusData) {
		if (UrlType.order_selectConsignee.equals(requestType)) {
			// In refresh mode the old pages are dropped before the new page is added, so entries
			// are not listed twice.
			if ("refresh".equals(loadType)) {
				addressList.clear();
			}
			// 第一步：获取当前总页数
			json.optInt("totalPage");
			// 第二步：获取当前页
			pageNumber = json.optInt("pageNumber");
			JSONArray addressArray = json.optJSONArray("voList");
			List<AddressVo> currentItemList = new ArrayList<AddressVo>();
			if (addressArray != null && addressArray.length() > 0) {
				for (int i = 0; i < addressArray.length(); i++) {
					AddressVo address = new AddressVo();
					address.fromJson(addressArray.optJSONObject(i));
					currentItemList.add(address);
				}
			}

			// Exactly 20 items counts as "maybe more". If the last page holds exactly 20, the next
			// reply is empty; neither branch runs, so the list and the load-more state stay
			// unchanged.
			if (currentItemList.size() >= 20) {
				this.addressListView.setPullLoadEnable(true);
				hasMore = true;
				pageNumber++;
				if (currentItemList.size() > 0) {
					// 加载下一页获取新的数据
					addressList.addAll(currentItemList);
				}
			} else if (currentItemList.size() < 20 && currentItemList.size() > 0) {
				// 已到最后一页
				hasMore = false;
				this.addressListView.setPullLoadEnable(false);
				if (currentItemList.size() > 0) {
					addressList.addAll(currentItemList);
				}
			}
			// The adapter normally already exists from loadData, so this usually just hands it the
			// updated list.
			if (addressList.size() > 0) {
				if (addressAdapter == null) {
					addressAdapter = new AddressAdapter(addressList, this,
							itemHandler);
					addressListView.setAdapter(addressAdapter);
				} else {
					addressAdapter.setAddresses(addressList);
				}
				addressListView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			} else {
				addressListView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				emptyText.setText("当前没有地址");
			}
			// isRefreshing is cleared only for refresh loads; load-more replies leave it as it is.
			if ("refresh".equals(loadType)) {
				isRefreshing = false;
			}
		} else if (UrlType.order_updateConsignee.equals(requestType)) {
			// After a default change, the whole list is reloaded from page 0 so every item shows
			// its updated status.
			ToastUtil.show(this, "默认地址设置成功");
			loadType = "refresh";
			pageNumber = 0;
			loadAddresses();
		} else if (UrlType.order_deleteConsignee.equals(requestType)) {
			// deleteVo identifies the removed address; if it is null, the list is only redrawn. If
			// the deleted address is cached in AppConfig.currentAddress, that cache is cleared.
			if (deleteVo != null) {
				if (AppConfig.currentAddress != null) {
					if (deleteVo.getId() == AppConfig.currentAddress.getId()) {
						AppConfig.currentAddress = null;
					}
				}
				// The entry is removed from the local list by id instead of reloading from the
				// server.
				for (int i = 0; i < addressList.size(); i++) {
					if (addressList.get(i).getId() == deleteVo.getId()) {
						addressList.remove(i);
					}
				}
			}
			if (addressList.size() > 0) {
				if (addressAdapter == null) {
					addressAdapter = new AddressAdapter(addressList, this,
							itemHandler);
					addressListView.setAdapter(addressAdapter);
				} else {
					addressAdapter.setAddresses(addressList);
				}
				addressListView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			} else {
				addressListView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				emptyText.setText("当前没有地址");
			}
			ToastUtil.show(this, "删除成功");
		}
	}



	/**
	 * Sent as a form post with only the id. The response is handled in the order_deleteConsignee
	 * branch of onJsonSuccess.
	 */
	public void deleteAddress(String addressId) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("id", addressId + "");
		ServerRequest.postForm(data, UrlType.order_deleteConsignee, this, null);
	}

	/** 设置默认收货地址请求 */
	public void setDefaultAddress() {
		// defaultVo must be set before this call. The whole record is sent again with status
		// forced to "Y", and the other fields are copied unchanged.
		Map<String, String> data = new HashMap<String, String>();
		data.put("id", defaultVo.getId() + "");
		data.put("consigneeName", defaultVo.getConsigneeName() + "");
		data.put("consigneeMobile", defaultVo.getConsigneeMobile());
		data.put("consigneeAddressProvince", defaultVo.getProvince());
		data.put("consigneeAddressCounty", defaultVo.getCounty());
		data.put("consigneeAddressCity", defaultVo.getCity());
		data.put("consigneeAddressDetail", defaultVo.getDetail());
		data.put("consigneePost", defaultVo.getPost());
		data.put("remarks", defaultVo.getRemarks());
		// Y:默认 N:否
		data.put("status", "Y");
		ServerRequest.postJson(data, UrlType.order_updateConsignee, this, null);
	}

	@Override
	public void onBundleReceived(Bundle extras) {

	}

	@Override
	public void onRequestFinish(UrlType requestType, Object focusData) {
		DialogUtil.dismissLoadingDialog();
	}

	@Override
	protected void bindViews() {
		backIcon = (ImageView) this.findViewById(R.id.iv_rightBack);
		titleView = (TextView) this.findViewById(R.id.tv_rightTitle);
		addButton = (TextView) this.findViewById(R.id.tv_rightDo);
		addressListView = (XListView) this.findViewById(R.id.xlv_mamAddress);
		emptyLayout = (LinearLayout) this
				.findViewById(R.id.layout_AddressNotData);
		emptyText = (TextView) this.findViewById(R.id.tv_notData);
		addButton.setText("添加新地址");
	}

	@Override
	protected void setListeners() {
		backIcon.setOnClickListener(this);
		addButton.setOnClickListener(this);
		addressListView.setXListViewListener(this);
		addressListView.setOnItemClickListener(new AddressItemClickListener(
				this));
	}

	@Override
	protected void loadData() {
		// An empty adapter is set up front so the list view has one before the first response
		// arrives.
		addressAdapter = new AddressAdapter(addressList, this, itemHandler);
		addressListView.setAdapter(addressAdapter);
	}

	@Override
	protected void afterRestart() {

	}

	@Override
	protected void afterStart() {
		// The title is set again on every start.
		titleView.setText("选择收货地址");
	}

	@Override
	protected void afterResume() {
		// The loading dialog opened here is closed in onRequestFinish. Resetting to page 0 in
		// refresh mode reloads the full list each time the screen comes back.
		DialogUtil.showLoadingDialog(this, "正在加载,请稍等...", false);
		loadType = "refresh";
		pageNumber = 0;
		loadAddresses();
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
	public void onLoadMore() {
		// Each pull gesture waits 2000 ms before its task runs; load-more uses AddressLoadMoreTask
		// and refresh uses AddressRefreshTask.
		handler.postDelayed(new AddressLoadMoreTask(this), 2000);
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new AddressRefreshTask(this), 2000);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_rightBack:
			finish();
			overridePendingTransition(R.anim.push_right_in , R.anim.push_right_out);
			break;
		case R.id.tv_rightDo:
			Bundle bundle = new Bundle();
			// Passes the number of loaded addresses, so with none loaded the edit screen marks the
			// new address as the default ("Y").
			bundle.putInt("addressSize", addressList.size());
			ActivityNavigator.startActivity(this, MyFuJiaAddressEditActivity.class, bundle, false);
			break;
		}
    	
    }
	/** 点击返回键 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key sets result code 52526 with an Intent carrying an empty Bundle under
		// "AddressVoData", then closes with the slide-left animation. super.onKeyUp still runs
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bundle bundle = new Bundle();
			Intent Bundle = new Intent();
			Bundle.putExtra("AddressVoData", bundle);
			this.setResult(52526, Bundle);
			this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		return super.onKeyUp(keyCode, event);
	}
}
