/*
 * Creates a new delivery address or edits an existing one. loadData reads the launching bundle. If
 * it holds an "AddressVo" parcel, the form is filled from it and saving posts an update; otherwise
 * saving posts a create, and "addressSize" decides whether the new address becomes the default.
 * Saving first runs checkInput, which copies the trimmed form into the consignee fields that the
 * request builders read. A JSON success for either request closes the screen, and an update also
 * refreshes AppConfig.currentAddress when it is the address being edited.
 */
package com.welsaro.user.ui.myfujia;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.AppConfig;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.Constants.FormCache;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.EditTextDel;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.view.addressSelectView.AddressSelectView;
import com.welsaro.user.vo.AddressVo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;


/**
 * 收货地址编辑界面
 * 
 * 
 */
public class MyFuJiaAddressEditActivity extends BaseActivity implements
		ActionCallback, NetCallback {
	/** 按钮栏根 左侧图标按钮，功能：返回 */
	private ImageView backIcon;
	/** 中间的标签 标题 */
	private TextView titleView;
	/** 按钮栏根 右侧按钮： */
	private TextView saveView;
	// 收货地址详情：姓名编辑框
	private EditTextDel nameInput;
	// 收货地址详情：联系电话编辑框
	private EditTextDel phoneInput;
	// 收货地址详情：收货地区选择区域
	private RelativeLayout addressLayout;
	// 收货地址详情：收货地址详情显示
	TextView addressText;
	// 收货地址详情：收货地址填写框
	private EditText detailInput;

	// 正在编辑的收货地址
	private AddressVo addressVo;
	/** 收货人名字 */
	private String consigneeName = "";
	/** 收货人手机号码 */
	private String consigneeMobile = "";
	/** 收货人地址-省 */
	String province = "";
	/** 收货人地址-市 */
	String city = "";
	/** 收货人地址-县 */
	String county = "";
	/** 收货人地址-详细地址 */
	private String addressDetail = "";
	/** 获取收货地址的个数 */
	private int addressSize = 0;
	/** 收货地区选择弹窗 */
	AddressSelectView addressPicker;
	
	/**
	 * Checks the fields in a fixed order and shows a hint only for the first failure: name,
	 * mobile, area, detail, mobile format, detail length. It returns true only when every check
	 * passes. It also stores the trimmed name, mobile and detail in fields, so it must run before
	 * createAddress or updateAddress. The area check reads the province field rather than an
	 * input.
	 */
	private boolean checkInput() {
		boolean won=false;
		consigneeName = nameInput.getText().toString().trim();
		consigneeMobile = phoneInput.getText().toString().trim();
		addressDetail = detailInput.getText().toString().trim();
		if ("".equals(consigneeName)) {
			DialogUtil.showHintDialog(this, "提示", "请填写收货人姓名");
		} else {
			if ("".equals(consigneeMobile)) {
				DialogUtil.showHintDialog(this, "提示", "请填写收货人手机号");

			} else {
				if ("".equals(province)) {
					DialogUtil.showHintDialog(this, "提示", "请选择您的收货地区");

				} else {
					if ("".equals(addressDetail)) {
						DialogUtil.showHintDialog(this, "提示", "请填写地址详情");

					} else {
						if (CommonUtil.isPhoneNumber(consigneeMobile) == false) {
							DialogUtil.showHintDialog(this, "提示", "手机号格式不对");

						} else {
							// Length counts characters, so "一号楼" (3) is rejected and "一号楼二单元" (6)
							// is accepted.
							if (addressDetail.trim().length() < 5) {
								DialogUtil.showHintDialog(this, "提示",
										"请详细填写地址,不少于5个字");
							} else {
								won=true;	
							}
						}
					}
				}
			}
		}
		return won;
	}

	/**
	 * This activity is the callback given to the back-icon yes/no dialog in onClick. Confirming
	 * drops the unsaved edits and closes the screen with the slide-right animation.
	 */
	@Override
	public void onConfirm() {
		finish();
		overridePendingTransition(R.anim.push_right_in , R.anim.push_right_out);
	
	}

	@Override
	public void onSelect(BluetoothDevice device) {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_myfujia_address_edit);
	}

	/**
	 * Shows the server message with its code in brackets, for example "msg[500]". The screen stays
	 * open so the user can save again.
	 */
	@Override
	public void onRequestSuccess(UrlType requestType, int code, String msg,
			Object focusData) {
		ToastUtil.show(this, msg + "[" + code + "]");
	}

	@Override
	public void onRequestError(UrlType requestType, int code, String msg,
			Throwable t, Object focusData) {
		ToastUtil.show(this, "网络连接异常！！！");
	}

	@Override
	public void onRequestStart(UrlType requestType, Object focusData) {

	}

	@Override
	public void onJsonSuccess(UrlType requestType, String encryptData,
			JSONObject json, Object focusData) {
		// After a successful create the screen just closes. The address list screen reloads its
		// data in afterResume, so the new entry appears there.
		if (UrlType.order_createConsignee.equals(requestType)) {
			this.finish();
		} else if (UrlType.order_updateConsignee.equals(requestType)) {
			if (addressVo != null) {
				if (AppConfig.currentAddress != null) {
					// When the saved address is the one cached in AppConfig.currentAddress, the
					// cache takes the new form values so other screens see the change. Post,
					// remarks and status keep the values from the original address, matching what
					// updateAddress sent.
					if (addressVo.getId() == AppConfig.currentAddress.getId()) {
						AppConfig.currentAddress.setConsigneeName(consigneeName);
						AppConfig.currentAddress.setConsigneeMobile(consigneeMobile);
						AppConfig.currentAddress.setProvince(province);
						AppConfig.currentAddress.setCity(city);
						AppConfig.currentAddress.setCounty(county);
						AppConfig.currentAddress.setDetail(addressDetail);
						AppConfig.currentAddress.setPost(addressVo.getPost());
						AppConfig.currentAddress.setRemarks(addressVo.getRemarks());
						AppConfig.currentAddress.setStatus(addressVo.getStatus());
					}
				}
			}
			this.finish();
		}

	}



	@Override
	public void onSelect(String text) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onBundleReceived(Bundle extras) {

	}

	@Override
	public void onRequestFinish(UrlType requestType, Object focusData) {
		// Closes the loading dialog that onClick opened before either request, whatever the
		// outcome.
		DialogUtil.dismissLoadingDialog();
	}

	@Override
	protected void bindViews() {
		backIcon = (ImageView) this.findViewById(R.id.iv_rightBack);
		titleView = (TextView) this.findViewById(R.id.tv_rightTitle);
		saveView = (TextView) this.findViewById(R.id.tv_rightDo);
		nameInput = (EditTextDel) this.findViewById(R.id.etd_maeName);
		phoneInput = (EditTextDel) this.findViewById(R.id.etd_maePhone);
		addressLayout = (RelativeLayout) this.findViewById(R.id.rl_maeAddress);
		addressText = (TextView) this.findViewById(R.id.tv_maeAddress);
		detailInput = (EditText) this.findViewById(R.id.et_maeAddressDetails);
		saveView.setText("保存");
	}

	@Override
	protected void setListeners() {
		backIcon.setOnClickListener(this);
		saveView.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		// A null bundle leaves addressVo null and the title at its layout default, so saving then
		// creates a new address with addressSize 0.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			addressSize = b.getInt("addressSize");
			addressVo = b.getParcelable("AddressVo");
			if (addressVo == null) {
				titleView.setText("添加新地址");
			} else {
				titleView.setText("修改地址");
				consigneeName = addressVo.getConsigneeName();
				nameInput.setText(consigneeName);
				consigneeMobile = addressVo.getConsigneeMobile();
				phoneInput.setText(consigneeMobile);

				province = addressVo.getProvince();
				city = addressVo.getCity();
				county = addressVo.getCounty();
				// The area line joins the three parts with single spaces, for example "广东 广州 天河".
				String addresss = province + " " + city + " " + county;
				addressText.setText(addresss);
				addressDetail = addressVo.getDetail();
				detailInput.setText(addressDetail);
			}
		}
		// FormCache fields are static, so they keep the last selection from an earlier visit; they
		// are emptied here before the picker is built.
		FormCache.selectedProvince = "";
		FormCache.selectedCity = "";
		FormCache.selectedDistrict = "";
		FormCache.selectedStreet = "";
		addressPicker = new AddressSelectView(this);
		addressPicker.setOnAddressSelectListener(new AddressSelectListener(this));
	}

	@Override
	protected void afterRestart() {
	}

	@Override
	protected void afterStart() {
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
	
	/** 创建收货地址 */
	public void createAddress() {
		// Post and remarks are sent empty. Status is "Y" only when addressSize is 0, so the first
		// address becomes the default; with addressSize 3 it is "N".
		Map<String, String> data = new HashMap<String, String>();
		data.put("consigneeName", consigneeName + "");
		data.put("consigneeMobile", consigneeMobile);
		data.put("consigneeAddressProvince", province);
		data.put("consigneeAddressCounty", county);
		data.put("consigneeAddressCity", city);
		data.put("consigneeAddressDetail", addressDetail);
		data.put("consigneePost", "");
		data.put("remarks", "");
		// Y:默认 N:否
		if (addressSize > 0) {
			data.put("status", "N");
		} else {
			data.put("status", "Y");
		}
		// The result comes back through this activity's NetCallback methods, and onJsonSuccess
		// tells it apart by UrlType.order_createConsignee.
		ServerRequest.postJson(data, UrlType.order_createConsignee, this, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_rightBack:
			// The back icon asks for confirmation first; the actual close happens in onConfirm.
			DialogUtil.showYesNoDialog(this, "提示", "信息尚未保存,确定返回吗？", "确定",
					"取消", false, this);
			break;
		case R.id.tv_rightDo:
			// The loading dialog opens only after validation passes. Whether an addressVo was
			// passed in decides between update and create.
			if (checkInput()) {
				if (addressVo != null) {
					DialogUtil.showLoadingDialog(this, "正在修改地址,请稍等",
							false);
					updateAddress();
				} else {
					DialogUtil.showLoadingDialog(this, "正在添加地址,请稍等",
							false);
					createAddress();
				}
			}
			break;
		case R.id.rl_maeAddress:
			// The area picker opens as a popup anchored to the bottom of the window.
			addressPicker.showAtLocation(addressLayout, Gravity.BOTTOM, 0, 0);
			break;
		}
	}

	/** 修改收货地址 */
	public void updateAddress() {
		// Called only when addressVo is non-null. The id, post, remarks and status come from the
		// original address, so only the form fields change on the server.
		Map<String, String> data = new HashMap<String, String>();
		data.put("id", addressVo.getId() + "");
		data.put("consigneeName", consigneeName + "");
		data.put("consigneeMobile", consigneeMobile);
		data.put("consigneeAddressProvince", province);
		data.put("consigneeAddressCounty", county);
		data.put("consigneeAddressCity", city);
		data.put("consigneeAddressDetail", addressDetail);
		data.put("consigneePost", addressVo.getPost());
		data.put("remarks", addressVo.getRemarks());
		// Y:默认 N:否
		data.put("status", addressVo.getStatus());
		ServerRequest.postJson(data, UrlType.order_updateConsignee, this, null);
	}
}
