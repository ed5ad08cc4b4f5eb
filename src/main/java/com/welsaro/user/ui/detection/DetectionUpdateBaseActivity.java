/*
 * Lets a signed-in user complete their basic health and contact profile before a measurement
 * screen opens, then submits it and moves on to that screen. loadData first fills the form from
 * the cached current user, then asks the server for the latest record; onJsonSuccess repaints the
 * form from that reply and writes it back to local storage. Text fields are edited in a separate
 * editor screen whose reply returns through onActivityResult, while sex, age, weight, height,
 * blood type and address use pop-up pickers. Pressing next re-reads every field from the screen,
 * validates them in a fixed order and posts the profile; on success, detectionType chooses which
 * measurement screen to start.
 */
package com.welsaro.user.ui.detection;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.ui.detection.bloodpressure.BloodPressureMainActivity;
import com.welsaro.user.ui.detection.ecg.ECGMainActivity;
import com.welsaro.user.ui.detection.glucometer.BGMainActivity;
import com.welsaro.user.ui.detection.multiparametermonitor.MPMainActivity;
import com.welsaro.user.ui.headImage.HeadImageHelper;
import com.welsaro.user.ui.myfujia.MyFuJiaSetUpdateDataActivity;
import com.welsaro.user.uitl.AppConfig;
import com.welsaro.user.uitl.Constants;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.uitl.DesCipher;
import com.welsaro.user.uitl.UserPrefs;
import com.welsaro.user.uitl.headImage.OSUtils;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.RoundImageView;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.view.addressSelectView.AddressSelectView;
import com.welsaro.user.view.pickerview.PickerView2;
import com.welsaro.user.vo.UserVo;
import com.wscnydx.ActivityNavigator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新病人基础资料
 * 
 */
public class DetectionUpdateBaseActivity extends BaseActivity implements
		ActionCallback, NetCallback {

	// ========================== 控件融合区 ==============================

	// 头像融合区
	RelativeLayout headLayout;
	RoundImageView headImage;

	// 姓名融合区
	RelativeLayout nameLayout;
	TextView nameText;
	/**
	 * Set by both fill methods when a real name is already on record; while true, tapping the name
	 * row does not open the editor.
	 */
	boolean nameFilled = false;

	// 性别融合区
	RelativeLayout sexLayout;
	TextView sexText;

	// 年龄融合区
	RelativeLayout ageLayout;
	TextView ageText;

	// 体重融合区
	RelativeLayout weightLayout;
	TextView weightText;

	// 身高融合区
	RelativeLayout heightLayout;
	TextView heightText;

	// 血型融合区
	RelativeLayout bloodTypeLayout;
	TextView bloodTypeText;

	// 身份证号区
	RelativeLayout idCardLayout;
	TextView idCardText;
	/**
	 * Same rule as nameFilled but for the identity card number: once one is on record, its row no
	 * longer opens the editor.
	 */
	boolean idCardFilled = false;

	// 拖动产生的选择器
	PickerView2 sexPicker;
	PickerView2 agePicker;
	PickerView2 weightPicker;
	PickerView2 heightPicker;
	PickerView2 bloodTypePicker;

	// 地址选择器
	AddressSelectView addressPicker;

	// 地址区
	RelativeLayout addrLayout;
	TextView addrText;
	// 详细地址
	RelativeLayout addressLayout;
	TextView addressText;

	// 联系人区
	RelativeLayout linkmanLayout;
	TextView linkmanText;

	// 联系人电话区
	RelativeLayout linkPhoneLayout;
	TextView linkPhoneText;

	// 下一步按钮
	TextView nextText;

	// =========================== 需要传递的数据 ============================

	private String trueName = "";
	String sex = "";
	
	/**
	 * Age, weight and height use 0 to mean "not given"; checkProfileComplete refills them by
	 * parsing the on-screen text and rejects any that stay 0.
	 */
	int age;
	int weight;
	int height;

	// 血型(A型、B型、AB型、O型、其它)
	String bloodType = "";

	private String idCard = "";

	// 用于界面显示的区地址
	private String addrDisplay = "";
	// 详细地址
	private String addressDetail = "";
	// 联系人
	private String linkman = "";
	// 联系人电话
	private String linkPhone = "";

	// 从地址选择器里取得省，市，区
	String province = "";
	String city = "";
	/**
	 * Both fill methods reset this to empty, so after a fill alone submitUserInfo sends the city
	 * value with nothing appended.
	 */
	String street = "";

	// ======================== 选择器数组 ==========================
	ArrayList<String> sexOptions = new ArrayList<String>();
	ArrayList<String> ageOptions = new ArrayList<String>();
	ArrayList<String> weightOptions = new ArrayList<String>();
	ArrayList<String> heightOptions = new ArrayList<String>();
	ArrayList<String> bloodTypeOptions = new ArrayList<String>();

	// =========================== 从编辑界面接收的值并设置 =======================

	private int inputType;
	/**
	 * Last reply from the text editor screen; only onActivityResult writes these, and it copies
	 * the value straight into the matching row.
	 */
	private String inputValue = "";
	private String inputName = "";

	// ================================= 头像上传 ===================================

	private HeadImageHelper headImageHelper = null;
	/**
	 * Fixed cache path for the avatar; the same path is handed to HeadImageHelper, written by the
	 * crop result and then uploaded.
	 */
	private String headImagePath = "";
	
	private String tempText = "";

	// ====================== 获取个人用户信息相关 =========================

	private UserVo localUserVo = null;
	// 服务器用户
	private UserVo serverUserVo = null;
	
	
	// ======================== 跳转目标数据 ===================

	private String detectionType = "";

	@Override
	public void onCancel() {

	}

	/**
	 * Empty: this screen only fills in and submits the profile, so nothing happens when a device
	 * is selected.
	 */
	@Override
	public void onSelect(BluetoothDevice device) {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Sets the layout whose view ids bindViews looks up.
		setContentView(R.layout.activity_update_base);
	}

	@Override
	public void onRequestSuccess(UrlType urlType, int resultCode,
			String errMessage, Object bindData) {
		// Ends the loading dialog and shows the server's message text as a toast.
		DialogUtil.dismissLoadingDialog();
		ToastUtil.show(this, errMessage);
	}

	@Override
	public void onRequestError(UrlType urlType, int errorCode,
			String strMessage, Throwable tr, Object bindData) {
		DialogUtil.dismissLoadingDialog();
		// Any transport failure ends the loading dialog and shows one generic network error,
		// whichever request failed.
		ToastUtil.show(this, "网络连接错误!!!");
	}

	@Override
	public void onRequestStart(UrlType urlType, Object bindData) {
	}

	// 请求成功

	@Override
	public void onJsonSuccess(UrlType urlType, String resultData,
			JSONObject result, Object bindData) {
		
		// Reply to the profile query: the form is repainted from the server user before that user
		// is merged with local credentials and saved.
		if (UrlType.user_searchUserInfo.equals(urlType)) {
			try {
				JSONObject jsonObject = result.getJSONObject("userVO");
				serverUserVo = new UserVo();
				serverUserVo.fromJson(jsonObject);

				fillFromServerUser();

				// ===== 更新本地存储数据 ========
				UserVo user = new UserVo();
				// The stored local user supplies the token and password, since these are not taken
				// from the profile query reply.
				user = UserPrefs.loadUser(this);
				// 是否记住用户名密码
				boolean remember = UserPrefs
						.isRemember(MyApplication.appContext);
				// Carries over the remember-login choice so saving the server user does not reset
				// it.
				serverUserVo.setEnabled(remember);

				String token = user.getToken();
				serverUserVo.setToken(token);

				// The password from the stored user is passed through DesCipher before the merged
				// user is saved.
				serverUserVo.setUserPassword(DesCipher.encryptString(user.getUserPassword()));

				UserPrefs.saveUser(DetectionUpdateBaseActivity.this,
						serverUserVo);

				// Replaces the shared current user, so later reads of MyApplication.currentUser,
				// including those in submitUserInfo, see the server data.
				MyApplication.currentUser = serverUserVo;

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (UrlType.user_updataBase.equals(urlType)) {
			// Reply to the profile update: marks profile completion as Y in storage and on the
			// current user, then opens the measurement screen named by detectionType.
			UserPrefs.saveOrganizingDataStatus(
					DetectionUpdateBaseActivity.this, "Y");

			MyApplication.currentUser.setOrganizingDataStatus("Y");
			
			// detectionType is matched exactly against ECG, BP, MP and BG; any other value leaves
			// the user on this screen after a successful save.
			if("ECG".equals(detectionType)){
				ActivityNavigator.startActivity(DetectionUpdateBaseActivity.this, ECGMainActivity.class, null, true);
			}else if("BP".equals(detectionType)){
				ActivityNavigator.startActivity(DetectionUpdateBaseActivity.this, BloodPressureMainActivity.class, null, true);
			}else if("MP".equals(detectionType)){
				ActivityNavigator.startActivity(DetectionUpdateBaseActivity.this, MPMainActivity.class, null, true);
			}else if("BG".equals(detectionType)){
				ActivityNavigator.startActivity(DetectionUpdateBaseActivity.this, BGMainActivity.class, null, true);
			}
		} 
	}

	@Override
	public void onSelect(String strStatus) {
		// Choice from the avatar dialog opened in onClick: the exact string photo opens the
		// camera, and any other value opens the album.
		if ("photo".equals(strStatus))
			headImageHelper.openCamera();
		else
			headImageHelper.openAlbum();
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {

	}

	@Override
	public void onConfirm() {
		
	}

	@Override
	public void onRequestFinish(UrlType urlType, Object bindData) {
		// Only the profile query shows a loading dialog in this class, so only its finish closes
		// one here.
		if(UrlType.user_searchUserInfo.equals(urlType)){
			DialogUtil.dismissLoadingDialog();
		}

	}

	@Override
	protected void bindViews() {

		// Each row is a layout that receives clicks plus a text view that shows the value;
		// setListeners relies on every layout being found here.
		headLayout = (RelativeLayout) findViewById(R.id.rl_updateBaseHead);
		headImage = (RoundImageView) findViewById(R.id.iv_updateBaseHead);

		nameLayout = (RelativeLayout) findViewById(R.id.rl_updateBaseName);
		nameText = (TextView) findViewById(R.id.tv_updateBaseName);

		sexLayout = (RelativeLayout) findViewById(R.id.rl_updateBaseSex);
		sexText = (TextView) findViewById(R.id.tv_updateBaseSex);

		ageLayout = (RelativeLayout) findViewById(R.id.rl_updateBaseAge);
		ageText = (TextView) findViewById(R.id.tv_updateBaseAge);

		weightLayout = (RelativeLayout) findViewById(R.id.rl_updateBaseWeight);
		weightText = (TextView) findViewById(R.id.tv_updateBaseWeight);

		heightLayout = (RelativeLayout) findViewById(R.id.rl_updateBaseHeight);
		heightText = (TextView) findViewById(R.id.tv_updateBaseHeight);

		bloodTypeLayout = (RelativeLayout) findViewById(R.id.rl_updateBaseBloodType);
		bloodTypeText = (TextView) findViewById(R.id.tv_updateBaseBloodType);

		idCardLayout = (RelativeLayout) findViewById(R.id.rl_updateBaseIDCard);
		idCardText = (TextView) findViewById(R.id.tv_updateBaseIDCard);

		addrLayout = (RelativeLayout) findViewById(R.id.rl_updateBaseAddr);
		addrText = (TextView) findViewById(R.id.tv_updateBaseAddr);
		
		addressLayout = (RelativeLayout) findViewById(R.id.rl_updateBaseAddress);
		addressText = (TextView) findViewById(R.id.tv_updateBaseAddress);

		linkmanLayout = (RelativeLayout) findViewById(R.id.rl_updateBaseLinkman);
		linkmanText = (TextView) findViewById(R.id.tv_updateBaseLinkman);

		linkPhoneLayout = (RelativeLayout) findViewById(R.id.rl_updateBaseLinkPhone);
		linkPhoneText = (TextView) findViewById(R.id.tv_updateBaseLinkPhone);

		nextText = (TextView) findViewById(R.id.tv_updateBaseNext);

	}

	/**
	 * 上传头像
	 * 
	 * @param path
	 */
	public void uploadHeadImage(String path) {
		// Sends the user id with the image file as a multipart upload; the reply is handled by
		// UpdateUploadCallback, not by this activity's callbacks.
		Map<String, Object> params1 = new HashMap<String, Object>();
		params1.put("userId", MyApplication.currentUser.getUserId());
		params1.put("file", new File(path));
		ServerRequest.uploadFiles(params1, UrlType.upload_UserHeadImage,
				new UpdateUploadCallback(this), null);
	}

	@Override
	protected void setListeners() {

		// Every row and the next button route to this activity's onClick, which tells them apart
		// by view id.
		headLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
		weightLayout.setOnClickListener(this);
		heightLayout.setOnClickListener(this);
		bloodTypeLayout.setOnClickListener(this);
		idCardLayout.setOnClickListener(this);
		addrLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		linkmanLayout.setOnClickListener(this);
		linkPhoneLayout.setOnClickListener(this);
		nextText.setOnClickListener(this);

	}

	@Override
	protected void loadData() {

		// ======== 接收上个界面传来的数据 =============
		detectionType = getIntent().getExtras().getString("DetectionType");
		

		// 用本地当前用户数据填充
		fillFromLocalUser();
		

		// Local data is painted first so the form is not empty while the server query runs behind
		// this loading dialog.
		DialogUtil.showLoadingDialog(
				DetectionUpdateBaseActivity.this,
				"正在加载您的最新信息,请稍等...",
				false);

		// 从后台网络查询最新用户数据
		loadServerUserInfo();

		// ================== 初始化选择器 ==========================
		// ============== 性别选择器 ==================
		sexPicker = new PickerView2(DetectionUpdateBaseActivity.this);

		// Sex options; the picker starts on the first entry, 男.
		sexOptions.add("男");
		sexOptions.add("女");
		sexPicker.setItems(sexOptions);

		sexPicker.setSelection(0);

		sexPicker
				.setOnPickerSelectedListener(new UpdateStringPickListener(DetectionUpdateBaseActivity.this));

		// ============== 年龄选择器 ==================
		agePicker = new PickerView2(DetectionUpdateBaseActivity.this);

		// Ages 1 to 159, so index 0 is age 1; the picker's listener, not this loop, turns a choice
		// into the row text.
		for (int i = 1; i < 160; i++)
			ageOptions.add("" + i);

		agePicker.setItems(ageOptions);
		agePicker.setLabel("岁");

		agePicker.setSelection(0);

		agePicker.setOnPickerSelectedListener(new UpdateIntPickListener(DetectionUpdateBaseActivity.this));

		// ============== 身高选择器 ==================
		heightPicker = new PickerView2(DetectionUpdateBaseActivity.this);

		// Heights 30 to 269 cm, so there are 240 entries and index 0 is 30.
		for (int i = 30; i < 270; i++)
			heightOptions.add("" + i);

		heightPicker.setItems(heightOptions);
		heightPicker.setLabel("cm");

		heightPicker.setSelection(0);

		heightPicker
				.setOnPickerSelectedListener(new UpdateHeightPickListener(DetectionUpdateBaseActivity.this));

		// ============== 体重选择器 ==================
		weightPicker = new PickerView2(DetectionUpdateBaseActivity.this);

		// Weights 10 to 299 kg, giving 290 entries with index 0 at 10.
		for (int i = 10; i < 300; i++)
			weightOptions.add("" + i);

		weightPicker.setItems(weightOptions);
		weightPicker.setLabel("kg");

		weightPicker.setSelection(0);

		weightPicker
				.setOnPickerSelectedListener(new UpdateWeightPickListener(DetectionUpdateBaseActivity.this));
		// ============== 血型选择器 ==================
		bloodTypePicker = new PickerView2(DetectionUpdateBaseActivity.this);

		// Five blood type options ending with 其他 for any type outside A, B, AB and O; the picker
		// shows 型 as its label.
		bloodTypeOptions.add("A");
		bloodTypeOptions.add("B");
		bloodTypeOptions.add("AB");
		bloodTypeOptions.add("O");
		bloodTypeOptions.add("其他");

		bloodTypePicker.setItems(bloodTypeOptions);
		bloodTypePicker.setLabel("型");

		bloodTypePicker.setSelection(0);

		bloodTypePicker
				.setOnPickerSelectedListener(new UpdateOptionPickListener(DetectionUpdateBaseActivity.this));
		// 地址选择器
		// 清空上次的地址选择结果
		Constants.FormCache.selectedProvince = "";
		Constants.FormCache.selectedCity = "";
		Constants.FormCache.selectedDistrict = "";
		Constants.FormCache.selectedStreet = "";
		addressPicker = new AddressSelectView(DetectionUpdateBaseActivity.this);
		// 设置选择监听
		addressPicker
				.setOnAddressSelectListener(new UpdateAddressSelectListener(DetectionUpdateBaseActivity.this));
	}

	@Override
	protected void afterRestart() {

	}

	@Override
	protected void afterStart() {

	}

	@Override
	protected void afterResume() {
		// Title is set again on each resume rather than once at creation.
		setTitle("补充资料");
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

	// 从服务器加载用户信息
	public void loadServerUserInfo() {
		// Only the user id is sent; the reply arrives in onJsonSuccess as user_searchUserInfo.
		Map params = new HashMap<String, String>();

		params.put("userId", "" + MyApplication.currentUser.getUserId());

		ServerRequest.postForm(params, UrlType.user_searchUserInfo, this, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Request and result codes are logged for every returning activity, including cancelled
		// ones.
		LogUtil.logError("onActivityResult", requestCode + "**" + resultCode);

		// 取得结果用switch分情况处理,知道是哪个activity返回的结果
		switch (requestCode) {

		/* 从图库取得个人头像 */
		case 2106:
			// The album, camera and crop results each arrive under their own request code and are
			// handed to the helper created in a fill method.
			headImageHelper.handleAlbumResult(data);
			LogUtil.logError("onActivityResult", "接收到图库图片");
			break;

		/* 从拍照取得个人头像 */
		case 2107:
			headImageHelper.handleCameraResult(data);
			LogUtil.logError("onActivityResult", "接收到拍照图片");
			break;

		/* 裁剪后结果 */
		case 2108:
			// A cancelled crop has no data or no bitmap extra, in which case the avatar is left as
			// it was.
			if (data != null) {
				if (data.getParcelableExtra("data") != null) {
					Bitmap head = data.getParcelableExtra("data");
					headImage.setImageBitmap(head);

					Environment.getExternalStoragePublicDirectory(
							AppConfig.imageCacheDir);

					// The cropped image is saved to the fixed avatar path and then uploaded from
					// that same path, so the save must come before the upload.
					headImageHelper.saveCroppedImage(data, OSUtils.getImageDir()
							+ "/fujia_myHead.png");
					uploadHeadImage(OSUtils.getImageDir() + "/fujia_myHead.png");
				}
			}
			break;

		/* 从编辑界面取得的返回值 */
		case 321:
			LogUtil.logError("onActivityResult", requestCode + "**"
					+ resultCode);
			// 接收页面传回的结果
			if (data == null)
				break;
			// Code 321 is the one onClick passes when opening the editor; its reply holds a bundle
			// under bundleData with the value, its type and its label.
			Bundle bundle = data.getBundleExtra("bundleData");

			// A reply with data but no bundleData bundle would make these reads fail, since the
			// bundle is not checked for null.
			inputValue = bundle.getString("inputValue");
			inputType = bundle.getInt("inputType");
			inputName = bundle.getString("inputName");

			// The label must match the exact inputName sent in onClick; only the text view changes
			// here, and the value reaches the fields when checkProfileComplete reads the screen.
			if (inputType == 2) { // 字符输入框
				if ("真实姓名".equals(inputName))
					nameText.setText(inputValue);
				else if ("身份证号".equals(inputName))
					idCardText.setText(inputValue);
				else if ("紧急联系人".equals(inputName))
					linkmanText.setText(inputValue);
			} else if (inputType == 1) { // 数字输入框
				if ("紧急联系人电话".equals(inputName))
					linkPhoneText.setText(inputValue);
			} else if (inputType == 3) { // 地址输入框
				if ("详细地址".equals(inputName))
					addressText.setText(inputValue);
			}

			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the row is chosen by view id.
		super.onClick(v);

		switch (v.getId()) {

		case R.id.rl_updateBaseHead: // 头像区域
			// This activity is passed as the dialog callback, so the user's choice comes back
			// through onSelect(String).
			DialogUtil.showHeadSelectDialog(
					DetectionUpdateBaseActivity.this,
					DetectionUpdateBaseActivity.this);

			break;

		case R.id.rl_updateBaseName: // 姓名
			nameText.getText().toString().trim();
			// Name is editable here only while nameFilled is false; isSave false passes to the
			// editor with serverUserVo, and the typed value returns under code 321.
			if (!nameFilled) {
				Intent intent = new Intent(
						DetectionUpdateBaseActivity.this,
						MyFuJiaSetUpdateDataActivity.class);
				intent.putExtra("inputName", "真实姓名");
				intent.putExtra("inputType", 2); // 为2(字符类型)时为普通输入框
				intent.putExtra("UserVo", serverUserVo);
				intent.putExtra("isSave", false);
				startActivityForResult(intent, 321);
			}
			break;

		case R.id.rl_updateBaseIDCard: // 身份证号
			idCardText.getText().toString().trim();
			// Same rule as the name row: an identity card number already on record blocks the
			// editor.
			if (!idCardFilled) {
				Intent intent = new Intent(
						DetectionUpdateBaseActivity.this,
						MyFuJiaSetUpdateDataActivity.class);
				intent.putExtra("inputName", "身份证号");
				intent.putExtra("inputType", 2); // 为2(字符类型)时为普通输入框
				intent.putExtra("UserVo", serverUserVo);
				intent.putExtra("isSave", false);
				startActivityForResult(intent, 321);
			}
			break;

		case R.id.rl_updateBaseSex: // 弹出sexPicker
			// Each picker pops up at the bottom of the screen with no offset; the listeners set in
			// loadData handle the choice.
			sexPicker.showAtLocation(sexLayout,// 位置
					Gravity.BOTTOM,// 位置
					0, 0);
			break;

		case R.id.rl_updateBaseAge: // 弹出agePicker
			agePicker.showAtLocation(ageLayout,// 位置
					Gravity.BOTTOM,// 位置
					0, 0);
			break;

		case R.id.rl_updateBaseWeight: // 弹出weightPicker
			weightPicker.showAtLocation(weightLayout,// 位置
					Gravity.BOTTOM,// 位置
					0, 0);
			break;

		case R.id.rl_updateBaseHeight: // 弹出heightPicker
			heightPicker.showAtLocation(heightLayout,// 位置
					Gravity.BOTTOM,// 位置
					0, 0);
			break;

		case R.id.rl_updateBaseBloodType: // 弹出bloodTypePicker
			bloodTypePicker.showAtLocation(bloodTypeLayout,// 位置
					Gravity.BOTTOM,// 位置
					0, 0);
			break;

		case R.id.rl_updateBaseAddr: // 弹出省市选择器
			// The province and city picker is anchored to the detailed address row, not to the row
			// that was tapped.
			addressPicker.showAtLocation(addressLayout,// 位置
					Gravity.BOTTOM,// 位置
					0, 0);
			break;

		case R.id.rl_updateBaseAddress: // 详细地址输入框
			// Detailed address, contact name and contact phone always open the editor, with type
			// 3, 2 and 1 respectively.
			Intent intentAddress = new Intent(
					DetectionUpdateBaseActivity.this,
					MyFuJiaSetUpdateDataActivity.class);
			intentAddress.putExtra("inputName", "详细地址");
			intentAddress.putExtra("inputType", 3); // 为3(字符类型)时为详细地址输入框
			intentAddress.putExtra("UserVo", serverUserVo);
			intentAddress.putExtra("isSave", false);
			startActivityForResult(intentAddress, 321);
			break;

		case R.id.rl_updateBaseLinkman: // 联系人字符输入框
			Intent intentLinkman = new Intent(
					DetectionUpdateBaseActivity.this,
					MyFuJiaSetUpdateDataActivity.class);
			intentLinkman.putExtra("inputName", "紧急联系人");
			intentLinkman.putExtra("inputType", 2); // 为2(字符类型)时为普通输入框
			intentLinkman.putExtra("UserVo", serverUserVo);
			intentLinkman.putExtra("isSave", false);
			startActivityForResult(intentLinkman, 321);
			break;

		case R.id.rl_updateBaseLinkPhone: // 联系人电话数字输入框
			Intent intentLinkPhone = new Intent(
					DetectionUpdateBaseActivity.this,
					MyFuJiaSetUpdateDataActivity.class);
			intentLinkPhone.putExtra("inputName", "紧急联系人电话");
			intentLinkPhone.putExtra("inputType", 1); // 为1(数字类型)时为数字输入框
			intentLinkPhone.putExtra("UserVo", serverUserVo);
			intentLinkPhone.putExtra("isSave", false);
			startActivityForResult(intentLinkPhone, 321);
			break;

		case R.id.tv_updateBaseNext: // 下一步
			// Submission happens only when every check passes; a failing check has already shown
			// its own hint dialog.
			if (checkProfileComplete()) {
				submitUserInfo();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 提交用户信息到服务器
	 */
	public void submitUserInfo() {

		// Reads the fields refreshed by checkProfileComplete, so it must run after that check or
		// it sends stale values.
		Map params = new HashMap<String, String>();

		params.put("userSex", "" + sex);
		params.put("userAge", ""+age);
		params.put("userTrueName", "" + trueName);
		params.put("userHeight", ""+height);
		params.put("userWeight", ""+weight);
		params.put("userBloodType", bloodType);
		// Email, post and both phone numbers come from the current user rather than the form, and
		// the login name is sent as both mobile and phone.
		params.put("userEmail", MyApplication.currentUser.getEmail());
		params.put("userPost", MyApplication.currentUser.getPost());
		params.put("userIdentityCard", "" + idCard);
		params.put("userMobile", MyApplication.currentUser.getUserName());
		params.put("userPhone", MyApplication.currentUser.getUserName());
		params.put("userAddressProvince", province);
		// 市和区拼接在一起
		params.put("userAddressCity", city + street);
		// The address detail, contact name and contact phone sent here are the trimmed values read
		// from the screen.
		params.put("userAddressDetail", addressDetail);
		params.put("urgencyLinkMan", linkman);
		params.put("urgencyLinkPhone", linkPhone);

		// Sent as a JSON body; the reply reaches onJsonSuccess as user_updataBase.
		ServerRequest.postJson(params, UrlType.user_updataBase, this,
				null);
	}

	// ============================================================================

	/**
	 * 用本地当前用户数据填充
	 */
	public void fillFromLocalUser() {
		// A new helper is made on each fill, always pointing at the fixed avatar file.
		headImageHelper = new HeadImageHelper(
				DetectionUpdateBaseActivity.this, OSUtils.getImageDir()
						+ "/fujia_myHead.png");

		headImagePath = OSUtils.getImageDir() + "/fujia_myHead.png";
		BitmapFactory.Options options = new BitmapFactory.Options();
		BitmapFactory.decodeFile(headImagePath, options);

		// A name that is empty or the text null counts as missing, so the name row stays editable.
		nameText.setText(MyApplication.currentUser.getTrueName());
		if (!"".equals(MyApplication.currentUser.getTrueName())
				&& !"null".equals(MyApplication.currentUser.getTrueName()))
			nameFilled = true;
		else
			nameFilled = false;

		sexText.setText(MyApplication.currentUser.getSex());
		// Age is shown as a bare number with no unit, so a stored 0 appears as 0 and later fails
		// the age check.
		ageText.setText(MyApplication.currentUser.getAge() + "");

		// Weight gets a kg suffix only when nonzero: 65 shows 65kg, while 0 leaves the row blank,
		// which checkProfileComplete reads as 0.
		if (!"".equals(MyApplication.currentUser.getWeight())
				&& !"null".equals(MyApplication.currentUser.getWeight())
				&& !(0 == MyApplication.currentUser.getWeight()) )
			weightText.setText(MyApplication.currentUser.getWeight() + "kg");
		else
			weightText.setText("");

		// Height follows the same rule with cm: 170 shows 170cm, and 0 leaves the row blank.
		if (!"".equals(MyApplication.currentUser.getHeight())
				&& !"null".equals(MyApplication.currentUser.getHeight())
				&& !(0 == MyApplication.currentUser.getHeight()) )
			heightText.setText(MyApplication.currentUser.getHeight() + "cm");
		else
			heightText.setText("");

		bloodTypeText.setText(MyApplication.currentUser.getBloodType());
		idCardText.setText(MyApplication.currentUser.getIdentityCard());

		if (!"".equals(MyApplication.currentUser.getIdentityCard())
				&& !"null".equals(MyApplication.currentUser.getIdentityCard()))
			idCardFilled = true;
		else
			idCardFilled = false;

		// Province and city are joined with no separator for display; the parts are kept apart in
		// province and city for submission.
		addrText.setText(MyApplication.currentUser.getAddressProvince()
				+ MyApplication.currentUser.getAddressCity());
		addressText.setText(MyApplication.currentUser.getAddressDetail());
		linkmanText.setText(MyApplication.currentUser.getUrgencyLinkMan());
		linkPhoneText.setText(MyApplication.currentUser.getUrgencyLinkPhone());

		// 逻辑上用
		trueName = MyApplication.currentUser.getTrueName();
		sex = MyApplication.currentUser.getSex();
		weight = MyApplication.currentUser.getWeight();
		height = MyApplication.currentUser.getHeight();
		bloodType = MyApplication.currentUser.getBloodType();
		idCard = MyApplication.currentUser.getIdentityCard();
		addrDisplay = MyApplication.currentUser.getAddressCity();
		addressDetail = MyApplication.currentUser.getAddressDetail();
		linkman = MyApplication.currentUser.getUrgencyLinkMan();
		linkPhone = MyApplication.currentUser.getUrgencyLinkPhone();

		province = MyApplication.currentUser.getAddressProvince();
		city = MyApplication.currentUser.getAddressCity();
		street = "";
	}

	/**
	 * 从服务器数据库查询到的用户数据中填充数据
	 */
	public void fillFromServerUser() {

		// Same steps as fillFromLocalUser, plus loading the server's avatar image into the head
		// view with a placeholder.
		headImageHelper = new HeadImageHelper(
				DetectionUpdateBaseActivity.this, OSUtils.getImageDir()
						+ "/fujia_myHead.png");

		headImagePath = OSUtils.getImageDir() + "/fujia_myHead.png";
		BitmapFactory.Options options = new BitmapFactory.Options();
		BitmapFactory.decodeFile(headImagePath, options);
		MyApplication.displayImageWithPlaceholder(headImage, serverUserVo.getHeadImage());
		
		nameText.setText(serverUserVo.getTrueName());
		// Server values get the same empty and null checks, so the name and ID rows lock only if
		// the server has them.
		if (!"".equals(serverUserVo.getTrueName())
				&& !"null".equals(serverUserVo.getTrueName()))
			nameFilled = true;
		else
			nameFilled = false;

		sexText.setText(serverUserVo.getSex());
		ageText.setText(serverUserVo.getAge() + "");

		if (!"".equals(serverUserVo.getWeight())
				&& !"null".equals(serverUserVo.getWeight())
				&& !(0 == serverUserVo.getWeight()) )
			weightText.setText(serverUserVo.getWeight() + "kg");
		else
			weightText.setText("");

		if (!"".equals(serverUserVo.getHeight())
				&& !"null".equals(serverUserVo.getHeight())
				&& !(0 == serverUserVo.getHeight()) )
			heightText
					.setText(serverUserVo.getHeight() + "cm");
		else
			heightText.setText("");

		bloodTypeText.setText(serverUserVo.getBloodType());
		idCardText.setText(serverUserVo.getIdentityCard());

		if (!"".equals(serverUserVo.getIdentityCard())
				&& !"null".equals(serverUserVo.getIdentityCard()))
			idCardFilled = true;
		else
			idCardFilled = false;

		addrText.setText(serverUserVo.getAddressProvince()
				+ serverUserVo.getAddressCity());
		addressText.setText(serverUserVo.getAddressDetail());
		linkmanText.setText(serverUserVo.getUrgencyLinkMan());
		linkPhoneText.setText(serverUserVo.getUrgencyLinkPhone());

		// 逻辑上用
		trueName = serverUserVo.getTrueName();
		sex = serverUserVo.getSex();
		weight = serverUserVo.getWeight();
		height = serverUserVo.getHeight();
		bloodType = serverUserVo.getBloodType();
		idCard = serverUserVo.getIdentityCard();
		// The display address here comes from the shared current user, not from the server reply
		// being filled in.
		addrDisplay = MyApplication.currentUser.getAddressCity();
		addressDetail = serverUserVo.getAddressDetail();
		linkman = serverUserVo.getUrgencyLinkMan();
		linkPhone = serverUserVo.getUrgencyLinkPhone();

		province = serverUserVo.getAddressProvince();
		city = serverUserVo.getAddressCity();
		street = "";
	}

	/**
	 * 检测手机号格式
	 * 
	 * @return
	 */
	public boolean checkMobileFormat() {
		boolean isComplete = false;

		// Reads the contact phone from the screen, so it checks what is shown rather than the
		// stored field.
		linkPhone = linkPhoneText.getText().toString();

		if (!"".equals(linkPhone)) {
			// Accepts 11 digits starting 13, 15, 17 or 18; the 15 branch excludes a third digit of
			// 4, so 13812345678 passes and 15412345678 fails.
			Pattern p = Pattern
					.compile("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
			Matcher m = p.matcher(linkPhone);
			if (m.matches()) {
				isComplete = true;
			} else
				DialogUtil.showHintDialog(
						DetectionUpdateBaseActivity.this,
						"完善资料提示", "手机号格式不对");
		} else
			DialogUtil.showHintDialog(
					DetectionUpdateBaseActivity.this,
					"完善资料提示", "请完善联系人手机号");

		// False is returned both for an empty phone and for a bad format, each after its own hint
		// dialog.
		return isComplete;
	}

	// ============================================================================

	/**
	 * 检测是否都填写了完整的资料
	 * 
	 * @return 都填写完整了 则true
	 */
	private boolean checkProfileComplete() {
		boolean isComplete = false;

		// 得到最新的资料值
		trueName = nameText.getText().toString().trim();
		sex = sexText.getText().toString().trim();

		String strAge = ageText.getText().toString().trim();
		if (!"".equals(strAge)) {
			// Age text is parsed as a plain integer; text that is not a number would throw here.
			age = Integer.valueOf(strAge);
		} else {
			age = 0;
		}
		// The kg suffix is removed before parsing, so 65kg becomes 65 and a blank row becomes 0.
		String strWeight = weightText.getText().toString().trim().replace("kg", "");
		if (!"".equals(strWeight)) {
			weight = Integer.valueOf(strWeight);
		} else {
			weight = 0;
		}
		// Height is parsed the same way after removing cm: 170cm gives 170.
		String strHeight = heightText.getText().toString().trim().replace("cm", "");
		if (!"".equals(strHeight)) {
			height = Integer.valueOf(strHeight);
		} else {
			height = 0;
		}

		bloodType = bloodTypeText.getText().toString().trim();
		idCard = idCardText.getText().toString().trim();
		addrDisplay = addrText.getText().toString().trim();
		addressDetail = addressText.getText().toString().trim();
		linkman = linkmanText.getText().toString().trim();
		linkPhone = linkPhoneText.getText().toString().trim();

		// Checks run in form order and stop at the first gap: with a name but no sex, only the sex
		// hint shows and false is returned.
		if (!"".equals(trueName)) {
			if (!"".equals(sex)) {
				if (!(age == 0)) {
					if (!(weight == 0)) {
						if (!(height == 0)) {
							if (!"".equals(bloodType)) {
								if (!"".equals(idCard)) {
									if (!"".equals(addrDisplay)) {
										if (!"".equals(addressDetail)) {
											if (!"".equals(linkman)) {
												// The contact phone format is checked last, only
												// after every other field is present.
												if (checkMobileFormat())
													// 最后检测联系人手机号格式
													isComplete = true;
											} else {
												// 提示不能为空
												DialogUtil.showHintDialog(
														DetectionUpdateBaseActivity.this,
														"完善资料提示",
														"请完善您的紧急联系人");
											}
										} else {
											// 提示不能为空
											DialogUtil.showHintDialog(
													DetectionUpdateBaseActivity.this,
													"完善资料提示",
													"请完善您的详细住址");
										}
									} else {
										// 提示不能为空
										DialogUtil.showHintDialog(
												DetectionUpdateBaseActivity.this,
												"完善资料提示", "请完善您的住址");
									}
								} else {
									// 提示不能为空
									DialogUtil.showHintDialog(
											DetectionUpdateBaseActivity.this,
											"完善资料提示", "请完善您的身份证号");
								}
							} else {
								// 提示不能为空
								DialogUtil.showHintDialog(
										DetectionUpdateBaseActivity.this,
										"完善资料提示", "请完善您的血型");
							}
						} else {
							// 提示不能为空
							DialogUtil.showHintDialog(
									DetectionUpdateBaseActivity.this,
									"完善资料提示", "请完善您的身高");
						}
					} else {
						// 提示不能为空
						DialogUtil.showHintDialog(
								DetectionUpdateBaseActivity.this,
								"完善资料提示", "请完善您的体重");
					}
				} else {
					// 提示不能为空
					DialogUtil.showHintDialog(
							DetectionUpdateBaseActivity.this,
							"完善资料提示", "请完善您的年龄");
				}
			} else {
				// 提示不能为空
				DialogUtil.showHintDialog(
						DetectionUpdateBaseActivity.this,
						"完善资料提示", "请完善您的性别");
			}
		} else {
			// 提示不能为空
			DialogUtil.showHintDialog(
					DetectionUpdateBaseActivity.this, "完善资料提示",
					"请完善您的真实姓名");
		}

		// True only when every field passed, including the phone check.
		return isComplete;
	}

}
