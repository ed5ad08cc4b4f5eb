/*
 * Collects a text-clinic case form and up to eight photos, then submits both before moving to a
 * payment screen. The first submit builds the form in findViews and posts it in submitRecord. The
 * reply in onJsonSuccess becomes the doctor object and triggers uploadImages, which uploads the
 * photos through UploadInfoPayCallback, asks the user to trim a list over eight, or, with no
 * photos, opens the self-pay or code-pay screen chosen by the pay extra. Selected photos live in
 * the shared AppConfig.selectedImages list: saved to SharedPreferences on pause and instance-state
 * save, restored in loadData, and wiped only when the activity finishes. A screen-bright wake lock
 * is held between resume and pause.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welsaro.user.R;
import com.welsaro.user.photo.PublishGridAdapter;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.AppConfig;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.vo.RcDoctorVo;
import com.welsaro.user.vo.TextOutpatientRecordVo;
import com.welsaro.user.vo.selectphoto.ImageItem;
import com.wscnydx.ActivityNavigator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 文字门诊--填写疾病信息_上传资料fragment
 * 
 */
public class RemoteClinicTextUploadInfoActivity extends BaseActivity implements
		NetCallback {
	/**
	 * Read from the pay extra; only "payOther" and "payMyself" lead to a screen in uploadImages.
	 */
	String payType;
	LinearLayout photoLookLayout;// 点击查看手机已存的照片的布局
	private GridView imageGrid;
	private PublishGridAdapter imageAdapter;

	/**********************************************************/
	private EditText symptomEdit;// 症状输入框

	private EditText medicationEdit;// 用药史输入框

	private EditText durationEdit;// 持续时间输入框

	private EditText familyEdit;// 病史输入框

	private EditText allergyEdit;// 过敏史输入框

	private EditText helpEdit;// 希望获得的帮助输入框

	private TextOutpatientRecordVo recordForm;// 门诊记录表单
	private String divisionId;
	private String doctorLevel;
	/**
	 * Null until the submit reply is parsed; once set, later submits skip the form and go straight
	 * to uploadImages.
	 */
	RcDoctorVo doctor;
	View layoutView;
	TextView submitButton;
	private PowerManager powerManager;
	/**
	 * Created in initData, acquired in afterResume and released in afterPause.
	 */
	private PowerManager.WakeLock wakeLock;
	private int imageCount = 0;
	/**
	 * Set by openCamera and read when request 0 returns; while empty, no photo is added.
	 */
	private String cameraPath = "";// 拍照之后保存照片的路径

	/**
	 * 获得选中（详情）存储结构list的数量
	 */
	final int getImageCount() {
		// A null shared list counts as zero images.
		if (AppConfig.selectedImages == null) {
			return 0;
		}
		return AppConfig.selectedImages.size();
	}

	final int getRemainingImageCount() {
		// Cap of eight: 3 selected leaves 5, while 10 selected gives -2, clamped to 0.
		int remain = 8 - AppConfig.selectedImages.size();
		if (remain < 0) {
			remain = 0;
		}
		return remain;
	}

	/**
	 * 保存已添加的图片信息列表到SharedPreferences中
	 */
	private void saveImagesToPrefs() {
		SharedPreferences sp = getSharedPreferences("fujiaApp",
				Context.MODE_PRIVATE);
		// fastjson serializes the whole shared list; commit writes synchronously before returning.
		String imagesJson = JSON.toJSONString(AppConfig.selectedImages);
		sp.edit().putString("pref_temp_images", imagesJson).commit();
	}

	/**
	 * 从SharedPreferences中获取已添加的图片并显示
	 */
	private void restoreImagesFromPrefs() {
		SharedPreferences sp = getSharedPreferences("fujiaApp",
				Context.MODE_PRIVATE);
		String imagesJson = sp.getString("pref_temp_images", null);
		// A missing or empty value keeps whatever list is already in AppConfig.
		if (!TextUtils.isEmpty(imagesJson)) {
			// Replaces the shared list with a new one, so an adapter holding the old list needs
			// setItems, as afterResume does.
			AppConfig.selectedImages = JSON.parseArray(imagesJson,
					ImageItem.class);
		}
	}

	private void clearSavedImages() {
		SharedPreferences sp = getSharedPreferences("fujiaApp",
				Context.MODE_PRIVATE);
		// With the key gone, the next restoreImagesFromPrefs keeps the in-memory list.
		sp.edit().remove("pref_temp_images").commit();
	}

	/**
	 * 上传图片-----调用接口上传选中的图片
	 */
	private void uploadImages() {
		List<String> imageList = new ArrayList<String>();
		for (int i = 0; i < AppConfig.selectedImages.size(); i++) {
			ImageItem its = AppConfig.selectedImages.get(i);
			// The name is used as the file path when present; otherwise the thumbnail path is
			// sent.
			if (its.name != null) {
				imageList.add(its.name);
			} else {
				imageList.add(its.thumbnailPath);
			}

		}
		imageCount = imageList.size();
		// Only 1 to 8 images are uploaded, each as a part named by position; three images go as
		// file1, file2 and file3.
		if (imageCount > 0 && imageCount <= 8) {

			// 连接服务器，上传图片
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("outPatientId", doctor.getOpId());// 门诊产品id
			paramsMap.put("outPatientType", 0);// 文字门诊标识
			paramsMap.put("furtherInformation", 0);// 第一次填写信息
			for (int i = 0; i < imageCount; i++) {
				paramsMap.put("file" + (i + 1), new File(imageList.get(i)));
			}

			// The clinic id is passed as the attachment, and the reply goes to
			// UploadInfoPayCallback rather than to this activity.
			ServerRequest.uploadFiles(paramsMap,
					UrlType.uploadDatumFile, new UploadInfoPayCallback(this),doctor.getOpId());
		} else if (imageCount > 8) {
			// Over eight: the dialog is closed and the button re-enabled so the user can remove
			// images and submit again.
			DialogUtil.dismissLoadingDialog();
			submitButton.setEnabled(true);
			DialogUtil.showYesNoDialog(this, "上传提示",
					"您选择的图片数大于8,请删除部分图片", "删除", "取消", false,
					new ImagePermissionCallback(this));
		} else {
			// With no images the upload is skipped and a payment screen opens directly; a pay
			// value other than the two handled ones starts nothing.
			DialogUtil.dismissLoadingDialog();
			if ("payOther".equals(payType)) {
				Bundle cbundle = new Bundle();
				// The parsed doctor carries the clinic id the payment screens need.
				cbundle.putParcelable("RcDoctorVo", doctor);
				// 跳转到填写代码界面
				ActivityNavigator.startActivity(this,
						RemotecClinicTextCodePayActivity.class, cbundle, false);// 填写代付码支付
			} else if ("payMyself".equals(payType)) {
				// 医生需要的参数
				Bundle dbundle = new Bundle();
				dbundle.putParcelable("RcDoctorVo", doctor);
				// 跳转到支付界面
				ActivityNavigator.startActivity(this, RemoteClinicTextPayActivity.class,
						dbundle, false);
			}

		}
	}

	/**
	 * 根据输入框内容填写门诊记录表单，空的项填"无"，然后提交
	 */
	public void findViews() {
		recordForm = new TextOutpatientRecordVo();
		recordForm.setUserId(MyApplication.currentUser.getUserId());
		recordForm.setUserTrueName(MyApplication.currentUser.getTrueName());
		// divisionId must hold a decimal integer; null or other text makes Integer.valueOf throw.
		recordForm.setHospitalDepartmentsId(Integer.valueOf(divisionId).intValue());
		recordForm.setDoctorLevel(doctorLevel);
		// Only an exactly empty field becomes "无"; text made only of spaces is kept as entered.
		if (!"".equals(symptomEdit.getText().toString())
				&& !"".equals(symptomEdit.getText().toString())) {
			recordForm.setCurrentDisease(symptomEdit.getText().toString());
		} else {
			recordForm.setCurrentDisease("无");
		}
		if ("".equals(medicationEdit.getText().toString())) {
			recordForm.setMedicationHistory("无");
		} else {
			recordForm.setMedicationHistory(medicationEdit.getText().toString());
		}
		if ("".equals(durationEdit.getText().toString())) {
			recordForm.setDuration("无");
		} else {
			recordForm.setDuration(durationEdit.getText().toString());
		}
		if ("".equals(familyEdit.getText().toString())) {
			recordForm.setPastMedicalHistory("无");
		} else {
			recordForm.setPastMedicalHistory(familyEdit.getText().toString());
		}
		if ("".equals(allergyEdit.getText().toString())) {
			recordForm.setAllergicHistory("无");
		} else {
			recordForm.setAllergicHistory(allergyEdit.getText().toString());
		}
		if ("".equals(helpEdit.getText().toString())) {
			recordForm.setHopeGetHelp("无");
		} else {
			recordForm.setHopeGetHelp(helpEdit.getText().toString());
		}
		// The form is posted at once; the reply lands in onJsonSuccess.
		submitRecord();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// 初始化窗口使用的布局
		setContentView(R.layout.activity_remoteclinic_upload_info);

		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The screen-bright lock, tagged with the class name, keeps the display lit while it is
		// held.
		wakeLock = this.powerManager
				.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass()
						.getName());
	}

	@Override
	public void onRequestSuccess(UrlType type, int errorCode, String msg,
			Object attch) {
		// Re-enabling lets the same form be sent again.
		DialogUtil.dismissLoadingDialog();// 提交失败：可再次提交
		submitButton.setEnabled(true);

	}

	@Override
	public void onRequestError(UrlType type, int statusCode, String content,
			Throwable error, Object attach) {
		// A transport failure also re-enables submit; the grey colours set in onClick stay.
		DialogUtil.dismissLoadingDialog();
		submitButton.setEnabled(true);

	}

	@Override
	public void onRequestStart(UrlType type, Object attch) {
	}

	@Override
	public void onJsonSuccess(UrlType type, String result,
			JSONObject resultObj, Object attch) {

		// The reply's record object is parsed into a fresh RcDoctorVo, which replaces any earlier
		// doctor before images are uploaded.
		JSONObject record = resultObj.optJSONObject("record");
		doctor = new RcDoctorVo();
		doctor.parseJson(record);
		if (doctor != null) {
			uploadImages();
		}
	}
	
	/**
	 * 文字门诊_提交病例过程
	 */
	public void submitRecord() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", recordForm.getUserId() + "");
		params.put("userTrueName", recordForm.getUserTrueName());
		params.put("currentDisease", recordForm.getCurrentDisease());
		params.put("medicationHistory", recordForm.getMedicationHistory());
		params.put("duration", recordForm.getDuration());
		params.put("pastMedicalHistory", recordForm.getPastMedicalHistory());
		params.put("allergicHistory", recordForm.getAllergicHistory());
		params.put("hopeGetHelp", recordForm.getHopeGetHelp());
		// Level and department go as the raw extras, not through recordForm.
		params.put("doctorLevel", doctorLevel);
		params.put("hospitalDepartmentsId", divisionId);
		// this is the callback, so the reply comes back through onJsonSuccess or the failure hooks
		// above.
		ServerRequest.postJson(params,
				UrlType.textOutPatient_diseaseSubmit, this, null);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {

	}

	@Override
	public void onRequestFinish(UrlType type, Object attch) {

	}

	@Override
	protected void bindViews() {
		layoutView = getLayoutInflater().inflate(
				R.layout.activity_remoteclinic_upload_info, null);
		symptomEdit = (EditText) findViewById(R.id.et_rcuiSymptom);
		medicationEdit = (EditText) findViewById(R.id.et_rcuiMedicationHistory);
		durationEdit = (EditText) findViewById(R.id.et_rcuiContinueTime);
		familyEdit = (EditText) findViewById(R.id.et_rcuiFamily);
		allergyEdit = (EditText) findViewById(R.id.et_rcuiAllergy);
		helpEdit = (EditText) findViewById(R.id.et_rcuiHelp);
		
		imageGrid = (GridView) findViewById(R.id.gv_rcuigridview);
		imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter takes the shared list as it stands at bind time; afterResume and
		// afterRestart point it at the current list.
		imageAdapter = new PublishGridAdapter(this, AppConfig.selectedImages);
		imageGrid.setAdapter(imageAdapter);

		submitButton = (TextView) findViewById(R.id.tv_rcuiSubmit);
	}

	@Override
	protected void setListeners() {
		submitButton.setOnClickListener(this);
		imageGrid.setOnItemClickListener(new UploadImageItemClickListener(this));

	}

	@Override
	protected void loadData() {
		Bundle bd = getIntent().getExtras();
		// getExtras must be non-null here; both strings are sent to the server unchanged.
		divisionId = bd.getString("divisionId");
		doctorLevel = bd.getString("doctorLevel");
		// 文字门诊上传支付类型(自己支付:payMyself,他人代付:payOther)
		payType = bd.getString("pay");

		// Runs before the popup is built, so a recreated screen gets its photos back.
		restoreImagesFromPrefs();// 获取已有的图片选择路径，还原对对话框
		// Only builds and wires the popup; it is not shown here.
		showPhotoPopup();
	}

	@Override
	protected void afterRestart() {
		imageAdapter.setItems(AppConfig.selectedImages);
	}

	@Override
	protected void afterStart() {
	}

	@Override
	protected void afterResume() {
		setTitle(R.string.inpute_update);

		// Acquired without a timeout, so the release in afterPause is what lets the screen dim
		// again.
		wakeLock.acquire();
		LogUtil.logError("RCTextUploadImageFragment", "_onResume");
		imageAdapter.setItems(AppConfig.selectedImages);
	}

	/**
	 * Saving on every pause keeps the photos if the process is killed in the background.
	 */
	@Override
	protected void afterPause() {
		// 保存已选中的图片信息列表到SharedPreferences中
		saveImagesToPrefs();
		// release throws when the lock is not held, so the call is wrapped.
		try {
			wakeLock.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.logError("文字门诊", "文字门诊上传图片_onPause");
	}

	@Override
	protected void afterStop() {
	}

	@Override
	protected void afterDestroy() {
		// A screen the system destroys without finishing comes back with the saved images.
		if (!isFinishing()) {
			return;
		}
		// 清除已保存的图片列表信息
		clearSavedImages();
		// Cleared on finish so the next form does not inherit this form's images.
		if (AppConfig.selectedImages != null) {
			AppConfig.selectedImages.clear();
		}
		LogUtil.logError("文字门诊", "文字门诊上传图片_onDestroy");
	}

	// PopupWindow对象 获取手机照片的弹框
	PopupWindow photoPopup = null;

	/** 获取从手机中选择照片或者现在照片的弹框 */
	public void showPhotoPopup() {

		photoPopup = new PopupWindow(this);

		View view = this.getLayoutInflater().inflate(
				R.layout.popupwindows_selectphone, null);

		photoLookLayout = (LinearLayout) view
				.findViewById(R.id.llMPLookPhone);// 在手机中查找

		photoPopup.setWidth(LayoutParams.MATCH_PARENT);
		photoPopup.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable plus the focusable and outside-touchable settings let a touch
		// outside the popup, or the back key, close it.
		photoPopup.setBackgroundDrawable(new BitmapDrawable());
		photoPopup.setFocusable(true);
		photoPopup.setOutsideTouchable(true);
		photoPopup.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		LinearLayout ll_raudPaiZhao = (LinearLayout) view
				.findViewById(R.id.ll_raudPaiZhao);// 照相
		LinearLayout ll_raudPictures = (LinearLayout) view
				.findViewById(R.id.ll_raudPictures);// 从手机中选择
		LinearLayout ll_raudCancal = (LinearLayout) view
				.findViewById(R.id.ll_raudCancal);// 取消
		parent.setOnClickListener(new PopupDismissClickListener(this));
		ll_raudPaiZhao.setOnClickListener(new PopupDismissAndResetClickListener(this));
		ll_raudPictures.setOnClickListener(new ImageBucketChooseClickListener(this));
		ll_raudCancal.setOnClickListener(new PopupCancelClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// Request 0 comes from openCamera; the photo is added only while fewer than eight are
			// selected, the capture succeeded and a path was set.
			if (AppConfig.selectedImages.size() < 8) {
				if (resultCode == RESULT_OK) { // 拍照成功向选中列表中添加照片
					if (!TextUtils.isEmpty(cameraPath)) {
						ImageItem takePhoto = new ImageItem();
						takePhoto.thumbnailPath = cameraPath;
						// Name and thumbnail share the file path, so uploadImages sends this file.
						takePhoto.name = cameraPath;
						AppConfig.selectedImages.add(takePhoto);
					}
				}
			}
			break;
		case 8888:
			// Request 8888 returns a serialized list under bundleData and image_list. It is
			// appended with no cap, so a total over eight is caught in uploadImages.
			if (data != null) {// 添加图片返回
				Bundle bundleData = data.getBundleExtra("bundleData");
				@SuppressWarnings("unchecked")
				List<ImageItem> incomingDataList = (List<ImageItem>) bundleData
						.getSerializable("image_list");
				if (incomingDataList != null) {
					AppConfig.selectedImages.addAll(incomingDataList);
					LogUtil.logError("文字门诊", "收到了incomingDataList:"+incomingDataList.size());
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// super.onClick runs first for any clicks the base class handles.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_rcuiSubmit:// 提交
			DialogUtil
					.showLoadingDialog(this, "正在提交资料,请稍等...",
							false);

			// Disabled and greyed until a failure callback or the over-eight branch re-enables it,
			// which blocks a second submission while one is in flight.
			submitButton.setEnabled(false);
			submitButton.setTextColor(Color.parseColor("#333333"));
			submitButton.setBackgroundColor(Color.parseColor("#e8e9eb"));

			// After a successful form post only the images remain, so the form is not sent twice.
			if (doctor != null) {
				uploadImages();
			}else{
				findViews();
			}
			
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Also saved here, so the list survives when the system recreates the activity.
		super.onSaveInstanceState(outState);
		// 保存已选中的图片信息列表到SharedPreferences中
		saveImagesToPrefs();
	}

	/**
	 * 照相
	 */
	public void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Millisecond timestamp names make each capture a new file in a fixed folder on external
		// storage.
		File file = new File(
				Environment.getExternalStorageDirectory() + "/fujia_updatefile/",
				System.currentTimeMillis() + ".jpg");
		// A missing file gets its folder created; an existing file with the same name is deleted
		// first.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		} else if (file.exists()) {
			file.delete();
		}
		cameraPath = file.getPath();
		// EXTRA_OUTPUT makes the camera app write the full image to this file instead of returning
		// only a thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// Request code 0 is matched in onActivityResult.
		startActivityForResult(intent, 0);
	}
	
}
