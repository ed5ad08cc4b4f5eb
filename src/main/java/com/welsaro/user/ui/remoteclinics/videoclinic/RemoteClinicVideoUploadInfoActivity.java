/*
 * Keeps a video-consultation booking's case form and photo list in step with the server. loadData
 * reads the record id and reminder time from the extras and reloads any photos saved in
 * SharedPreferences. Photos come from the camera through takePhoto, or from an album result, and
 * go into the static AppConfig.selectedImages list shown by the grid adapter. When the case-text
 * post succeeds, onJsonSuccess starts uploadSelectedImages, which uploads the photos, asks the
 * user to trim them, or goes straight to payment. The list is written to preferences on pause and
 * on save-state, and both are cleared only when the screen is finishing. The screen wake lock is
 * held between afterResume and afterPause.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.app.Activity;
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
import android.view.WindowManager;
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
import com.welsaro.user.ui.remoteclinics.RemoteClinicMainActivity;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.uitl.AppConfig;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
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
 * Collects the patient's case text and photos for a booked video consultation. It posts the text
 * first, then the photos, and then opens payment. The photo list is the static
 * AppConfig.selectedImages, so it is shared with other screens and is cleared on destroy.
 */
public class RemoteClinicVideoUploadInfoActivity extends BaseActivity implements NetCallback {

	/**
	 * Built fresh by findViews from the form fields each time, then read by submitDiseaseInfo.
	 */
	private TextOutpatientRecordVo record;

	private EditText etSymptom;

	private EditText etMedicationHistory;

	private EditText etContinueTime;

	private EditText etFamily;

	private EditText etAllergy;

	private EditText etHelp;

	private GridView gridView;
	/**
	 * Bound to the shared static list; afterResume and afterRestart hand it the list again because
	 * restoreImagesFromPrefs can replace that list with a new object.
	 */
	private PublishGridAdapter adapter;

	View rootView;
	private TextView tvSubmit;

	private PowerManager powerManager;
	/**
	 * Created in initData, acquired in afterResume and released in afterPause, so the screen stays
	 * bright only while this activity is in front.
	 */
	private PowerManager.WakeLock wakeLock;
	PopupWindow popupWindow = null;
	LinearLayout llLookPhone;
	/**
	 * Read from the extras in loadData and passed on unchanged to the payment screen when there
	 * are no photos to upload.
	 */
	Long reminderTime;

	/**
	 * Set by takePhoto just before the camera starts, then read by the request-code-0 branch of
	 * onActivityResult; it stays empty until a capture has been started.
	 */
	private String photoPath = "";

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remoteclinic_upload_info);
		// 实例化一个能量管理器对象
		powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// 保持屏幕常亮
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass()
				.getName());
	}

	/**
	 * Stays -1 until loadData reads "voideRecordId"; it is sent as recordId with the case text, as
	 * outPatientId with the photos, and as the upload attachment.
	 */
	int recordId = -1;

	@Override
	public void onBundleReceived(Bundle instanceState) {

	}

	/**
	 * Shows the server message with its result code in brackets, for example "msg[12]", and closes
	 * the loading dialog; the photo upload does not start on this path.
	 */
	@Override
	public void onRequestSuccess(UrlType urlType, int faileType,
			String message, Object attachment) {
		DialogUtil.dismissLoadingDialog();
		ToastUtil.show(this, message + "[" + faileType + "]");
	}

	@Override
	public void onRequestStart(UrlType urlType, Object attachment) {

	}

	@Override
	public void onRequestFinish(UrlType urlType, Object attachment) {

	}

	/**
	 * Network failure closes the loading dialog and shows a generic toast; nothing is uploaded and
	 * the screen does not move on.
	 */
	@Override
	public void onRequestError(UrlType urlType, int errorType, String message,
			Throwable error, Object attachment) {
		DialogUtil.dismissLoadingDialog();
		ToastUtil.show(this, "网络连接异常！！！");
	}

	@Override
	public void onJsonSuccess(UrlType urlType, String print,
			JSONObject jsonObject, Object attachment) {
		// Any success reaching this callback is the case-text submission, because the image upload
		// uses its own UploadPayCallback. The photos go up only after the text is stored.
		uploadSelectedImages();

	}

	/**
	 * Holds the number of paths gathered by the last uploadSelectedImages call.
	 */
	private int imageCount = 0;

	/**
	 * Expects findViews to have filled record first; every text field is then non-empty because
	 * blanks were replaced with "无". The ids become strings by concatenation, so an unset recordId
	 * is sent as "-1".
	 */
	public void submitDiseaseInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", record.getUserId() + "");
		params.put("currentDisease", record.getCurrentDisease());// 当前病况
		params.put("medicationHistory", record.getMedicationHistory());// 治疗用药史
		params.put("duration", record.getDuration());// 持续时间
		params.put("pastMedicalHistory", record.getPastMedicalHistory());// 既往病史
		params.put("allergicHistory", record.getAllergicHistory());// 过敏史
		params.put("hopeGetHelp", record.getHopeGetHelp());// 希望得到的帮助
		params.put("recordId", recordId + "");

		ServerRequest.postJson(params, UrlType.videoOutPatient_diseaseSubmit,
				this, null);
	}

	/**
	 * 上传选择的照片
	 */
	private void uploadSelectedImages() {
		List<String> selectItems = new ArrayList<String>();
		for (int i = 0; i < AppConfig.selectedImages.size(); i++) {
			ImageItem ii = AppConfig.selectedImages.get(i);
			// Prefers name over thumbnailPath; camera items get photoPath in both fields, so
			// either one gives the same file.
			if (ii.name != null) {
				selectItems.add(ii.name);
			} else {
				selectItems.add(ii.thumbnailPath);
			}
		}
		imageCount = selectItems.size();
		// Only 1 to 8 photos are uploaded; for example, 3 items become the parts file1, file2 and
		// file3.
		if (imageCount > 0 && imageCount <= 8) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("outPatientId", recordId);
			params.put("outPatientType", 1);
			params.put("furtherInformation", 0);
			for (int j = 0; j < imageCount; j++) {
				params.put("file" + (j + 1), new File(selectItems.get(j)));
			}
			// The reply goes to UploadPayCallback rather than to this activity, so onJsonSuccess
			// here is not called a second time.
			ServerRequest.uploadFiles(params, UrlType.uploadDatumFile,
					new UploadPayCallback(
							this), recordId);
		} else if (imageCount > 8) {// 图片大于8张
			DialogUtil.dismissLoadingDialog();
			DialogUtil.showYesNoDialog(this, "上传提示",
					"您选择的图片数大于8,请删除部分图片", "删除", "取消",
					false, new ImageZoomCallback(this));
		} else {
			// No photos: the upload is skipped and payment opens with the same record id and
			// reminder time.
			DialogUtil.dismissLoadingDialog();
			Bundle bundle = new Bundle();
			bundle.putInt("voideRecordId", recordId);
			bundle.putLong("reminderTime", reminderTime);
			ActivityNavigator.startActivity(this,
					RemoteClinicVideoPayActivity.class,
					bundle, false);
		}
	}

	/**
	 * @return int 获取选择图片张数
	 */
	final int getImageCount() {
		// A null list counts as zero photos.
		if (AppConfig.selectedImages == null) {
			return 0;
		}
		return AppConfig.selectedImages.size();
	}

	/**
	 * @return int 获取剩下图片 可以选择的数量
	 */
	final int getRemainingImageSlots() {
		// Free places out of 8, clamped at zero: 5 selected leaves 3, and 10 selected gives -2,
		// which is returned as 0. This one expects the list to be non-null.
		int i = 8 - AppConfig.selectedImages.size();
		return i < 0 ? 0 : i;
	}

	private void saveImagesToPrefs() {
		// The "fujiaApp" file and the "pref_temp_images" key are shared by the save, restore and
		// clear methods; commit writes synchronously before returning.
		SharedPreferences mainPrefs = getSharedPreferences("fujiaApp", MODE_PRIVATE);
		String jsonString = JSON.toJSONString(AppConfig.selectedImages);
		mainPrefs.edit().putString("pref_temp_images", jsonString).commit();
	}


	private void restoreImagesFromPrefs() {
		//从本地保存信息恢复
		SharedPreferences mainPrefs = getSharedPreferences("fujiaApp", MODE_PRIVATE);
		String savedImages = mainPrefs.getString("pref_temp_images", null);
		// A missing or empty value leaves the current list as it is; otherwise the static list is
		// replaced by a new list parsed from the stored JSON array.
		if (!TextUtils.isEmpty(savedImages)) {
			//若由于内存不足被回收，可以重新取回上次保存的信息
			AppConfig.selectedImages = JSON.parseArray(savedImages, ImageItem.class);
		}
	}

	private void clearSavedImagesPrefs() {
		SharedPreferences mainPrefs = getSharedPreferences("fujiaApp", MODE_PRIVATE);
		mainPrefs.edit().remove("pref_temp_images").commit();
	}

	/**
	 * Reads the form rather than finding views. Each field left exactly empty becomes "无"; text
	 * made only of spaces is not treated as empty. Ends by posting the case text.
	 */
	public void findViews() {
		record = new TextOutpatientRecordVo();
		record.setUserId(MyApplication.currentUser.getUserId());
		record.setUserTrueName(MyApplication.currentUser
				.getTrueName());
		if (!"".equals(etSymptom.getText().toString())
				&& !"".equals(etSymptom.getText().toString())) {
			record.setCurrentDisease(etSymptom.getText().toString());
		} else {
			record.setCurrentDisease("无");
		}

		if (!"".equals(etMedicationHistory.getText().toString())) {
			record.setMedicationHistory(etMedicationHistory.getText().toString());
		} else {
			record.setMedicationHistory("无");
		}
		if (!"".equals(etContinueTime.getText().toString())) {
			record.setDuration(etContinueTime.getText().toString());
		} else {
			record.setDuration("无");
		}
		if (!"".equals(etFamily.getText().toString())) {
			record.setPastMedicalHistory(etFamily.getText().toString());
		} else {
			record.setPastMedicalHistory("无");
		}
		if (!"".equals(etAllergy.getText().toString())) {
			record.setAllergicHistory(etAllergy.getText().toString());
		} else {
			record.setAllergicHistory("无");
		}
		if (!"".equals(etHelp.getText().toString())) {
			record.setHopeGetHelp(etHelp.getText().toString());
		} else {
			record.setHopeGetHelp("无");
		}
		//上传病历数据
		submitDiseaseInfo();

	}

	@Override
	protected void bindViews() {
		// This inflated copy is not attached to the window; the findViewById calls below search
		// the content view set in initData.
		rootView = getLayoutInflater().inflate(
				R.layout.activity_remoteclinic_upload_info,
				null);
		etSymptom = (EditText) findViewById(R.id.et_rcuiSymptom);
		etMedicationHistory = (EditText) findViewById(R.id.et_rcuiMedicationHistory);
		etContinueTime = (EditText) findViewById(R.id.et_rcuiContinueTime);
		etFamily = (EditText) findViewById(R.id.et_rcuiFamily);

		etAllergy = (EditText) findViewById(R.id.et_rcuiAllergy);
		etHelp = (EditText) findViewById(R.id.et_rcuiHelp);
		gridView = (GridView) findViewById(R.id.gv_rcuigridview);
		// A transparent selector hides the default highlight when a grid cell is pressed.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new PublishGridAdapter(
				this, AppConfig.selectedImages);
		gridView.setAdapter(adapter);

		tvSubmit = (TextView) findViewById(R.id.tv_rcuiSubmit);
	}

	@Override
	protected void setListeners() {
		// The activity itself handles the clicks in onClick.
		tvSubmit.setOnClickListener(this);
		gridView.setOnItemClickListener(new ImageGridItemClickListener(this));
	}

	@Override
	protected void loadData() {

		// The extras must be present; a missing reminderTime reads as 0, and a missing record id
		// as -1.
		Bundle bundle = getIntent().getExtras();
		reminderTime = bundle.getLong("reminderTime");
		recordId = bundle.getInt("voideRecordId", -1);
		//从本地恢复保存数据
		restoreImagesFromPrefs();
		// Builds the popup and wires its buttons; this call does not display it.
		showPhotoPopup();

	}

	@Override
	protected void afterRestart() {
		adapter.setItems(AppConfig.selectedImages);
	}

	@Override
	protected void afterStart() {

	}

	@Override
	protected void afterResume() {

		setTitle(R.string.inpute_update);
		wakeLock.acquire();
		LogUtil.logError("RCTextUploadImageFragment", "_onResume");
		adapter.setItems(AppConfig.selectedImages);

	}

	@Override
	protected void afterPause() {
		//暂时保存
		saveImagesToPrefs();

		// The release is wrapped in a try because Android's counted wake lock throws if it is
		// released without being held, and that must not break pause.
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
		//界面关闭销毁 本地存储销毁
		clearSavedImagesPrefs();

		if (AppConfig.selectedImages != null) {
			AppConfig.selectedImages.clear();
		}
		LogUtil.logError("视频", "视频门诊上传图片_onDestroy");
	}

	public void showPhotoPopup() {
		popupWindow = new PopupWindow(this);
		View view = getLayoutInflater().inflate(
				R.layout.popupwindows_selectphone, null);

		llLookPhone = (LinearLayout) view.findViewById(R.id.llMPLookPhone);
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// A background drawable together with outside-touchable lets a tap outside the popup
		// dismiss it; focusable lets it receive the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		LinearLayout ll_paizhao = (LinearLayout) view.findViewById(R.id.ll_raudPaiZhao);
		LinearLayout ll_zhaopian = (LinearLayout) view.findViewById(R.id.ll_raudPictures);
		LinearLayout ll_quxiao = (LinearLayout) view.findViewById(R.id.ll_raudCancal);
		// 关闭
		parent.setOnClickListener(new PopupDismissClickListener(
				this));

		// 相机
		ll_paizhao.setOnClickListener(new PopupConfirmClickListener(this));
		// 相册
		ll_zhaopian.setOnClickListener(new AlbumChooseClickListener(this));

		// 取消
		ll_quxiao.setOnClickListener(new PopupCancelClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 0 comes from takePhoto, and 8888 carries album results.
		switch (requestCode) {

			case 0:
				// The camera result is dropped once 8 photos are held; at 7, the new photo is
				// added and makes 8.
				if (AppConfig.selectedImages.size() >= 8) {
					// 已达到图片上限，不再添加
				} else if (resultCode == Activity.RESULT_OK) {
					if (!TextUtils.isEmpty(photoPath)) {
						ImageItem item = new ImageItem();
						item.thumbnailPath = photoPath;
						item.name = photoPath;
						AppConfig.selectedImages.add(item);
					}
				}
				break;
			case 8888:// 相册返回
				// Album photos are appended with no cap here; going over 8 is caught later by
				// uploadSelectedImages.
				if (data != null) {
					Bundle bundle = data.getBundleExtra("bundleData");
					@SuppressWarnings("unchecked")
					List<ImageItem> incomingDataList = (List<ImageItem>) bundle.getSerializable("image_list");
					if (incomingDataList != null) {
						AppConfig.selectedImages.addAll(incomingDataList);
						LogUtil.logError("RCTextUploadImageFragment", "收到了incomingDataList:"
								+ incomingDataList.size());
					}

				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.iv_back:
				// Back closes the other activities and then opens the remote clinic main screen.
				finishActivitiesExceptMain();
				ActivityNavigator.startActivity(this,
						RemoteClinicMainActivity.class, null, true);
				break;
			case R.id.iv_home:
				finishActivitiesExceptMain();
				break;
			case R.id.tv_rcuiSubmit:
				// Submitting asks for confirmation first; the answer is handled by
				// SubmitInfoCallback.
				DialogUtil.showYesNoDialog(
						RemoteClinicVideoUploadInfoActivity.this,
						"提示",
						"请确定您的病情及上传资料已填写完整", "确定",
						"取消", false,
						new SubmitInfoCallback(
								this));
				break;

			default:
				break;
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//界面存在阶段 本地存储一份
		saveImagesToPrefs();
	}

	public void takePhoto() {
		Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		// The photo is named by the current time in milliseconds, for example "<millis>.jpg", in
		// the fujia_updatefile folder on external storage.
		File file = new File(
				Environment.getExternalStorageDirectory()
						+ "/fujia_updatefile/",
				new StringBuilder().append(
						String.valueOf(System.currentTimeMillis())).append(
						".jpg").toString());

		// A new file needs its parent folders created; a file that already exists is deleted so
		// the camera writes a fresh image.
		if (!file.exists()) {
			File f = file.getParentFile();
			f.mkdirs();
		} else {
			if (file.exists()) {
				file.delete();
			}
		}
		// The path is kept before launch so onActivityResult knows where the camera wrote the
		// image.
		photoPath = file.getPath();

		// EXTRA_OUTPUT tells the camera app to write the full image to this file; the result
		// returns with request code 0.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, 0);
	}
}
