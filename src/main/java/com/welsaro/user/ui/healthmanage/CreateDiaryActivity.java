/*
 * Screen for writing a diet or sports diary entry with up to eight attached photos, taken by
 * camera or picked from a gallery. The selected images live in the shared AppConfig.selectedImages
 * list, which the grid adapter shows and onActivityResult extends. The list is written as JSON to
 * private preferences on pause and when instance state is saved, read back in loadData, and erased
 * along with the list only when the screen is finishing. This lets the selection survive the
 * screen being destroyed and recreated.
 */
package com.welsaro.user.ui.healthmanage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welsaro.user.R;
import com.welsaro.user.photo.PublishGridAdapter;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.uitl.AppConfig;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.vo.selectphoto.ImageItem;

import java.io.File;
import java.util.List;

public class CreateDiaryActivity extends BaseActivity{

	View contentView;
	PopupWindow photoPopup = null;

	String diaryType = "";
	ImageView diaryLogo;

	TextView diaryTitle;

	TextView submitButton;

	/** 选择图片的相关声明 */
	GridView imageGrid;

	LinearLayout photoPickerLayout;
	private PublishGridAdapter imageAdapter;
	/**
	 * Counts the shared selection, treating a null list as empty.
	 */
	final int getSelectedImageCount() {
		return AppConfig.selectedImages == null ? 0 : AppConfig.selectedImages.size();
	}
	final int getRemainingImageSlots() {
		// Clamped at zero: with 9 images selected, 8 - 9 = -1 becomes 0.
		int leftCount = 8 - AppConfig.selectedImages.size();
		if (leftCount < 0) {
			leftCount = 0;
		}
		return leftCount;
	}

	private void saveImagesToPrefs() {
		SharedPreferences sharedPrefs = getSharedPreferences("fujiaApp", Context.MODE_PRIVATE);
		String tempJSON = JSON.toJSONString(AppConfig.selectedImages);
		// commit writes synchronously, so the JSON is stored before the call returns.
		sharedPrefs.edit().putString("pref_temp_images", tempJSON).commit();
	}

	/**
	 * A missing or empty entry leaves AppConfig.selectedImages untouched. Otherwise the list
	 * object is replaced, so adapters must be given the new one.
	 */
	private void restoreImagesFromPrefs() {
		SharedPreferences sharedPrefs = getSharedPreferences("fujiaApp", Context.MODE_PRIVATE);
		String tempJSON = sharedPrefs.getString("pref_temp_images", null);
		if (!TextUtils.isEmpty(tempJSON)) {
			AppConfig.selectedImages = JSON.parseArray(tempJSON, ImageItem.class);
		}
	}

	private void clearSavedImages() {
		SharedPreferences sharedPrefs = getSharedPreferences("fujiaApp", Context.MODE_PRIVATE);
		sharedPrefs.edit().remove("pref_temp_images").commit();
	}

	/**
	 * Path of the file the camera was told to write; it is read when the capture result arrives.
	 */
	private String photoPath = "";

	public void findViews() {
		// Builds the photo-source popup with take-photo, gallery and cancel rows; this method only
		// constructs it and does not show it.
		photoPopup = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.popupwindows_selectphone, null);

		photoPickerLayout = (LinearLayout) view.findViewById(R.id.llMPLookPhone);
		photoPopup.setWidth(LayoutParams.MATCH_PARENT);
		photoPopup.setHeight(LayoutParams.WRAP_CONTENT);
		photoPopup.setBackgroundDrawable(new BitmapDrawable());
		photoPopup.setFocusable(true);
		photoPopup.setOutsideTouchable(true);
		photoPopup.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		LinearLayout paize = (LinearLayout) view.findViewById(R.id.ll_raudPaiZhao);
		LinearLayout picture = (LinearLayout) view.findViewById(R.id.ll_raudPictures);
		LinearLayout cancal = (LinearLayout) view.findViewById(R.id.ll_raudCancal);

		// 为控件设置监听器

		// popupWindow 消失事件
		parent.setOnClickListener(new CreateDiaryClickListener(this));
		// 拍照事件
		paize.setOnClickListener(new CreateDiaryDismissListener(this));
		// 图库事件
		picture.setOnClickListener(new CreateDiaryPickImageListener(this));
		cancal.setOnClickListener(new CreateDiaryCloseListener(this));

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_health_diary_create);
		// The diary_type extra chooses the logo and title in loadData.
		diaryType = this.getIntent().getStringExtra("diary_type");
		showToast(diaryType);
	}

	/**
	 * 启动摄像头照相
	 */
	public void takePhoto() {

		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		// Names the file after the current time in milliseconds, under a new folder on external
		// storage. Missing parent folders are created, and a file already at that path is deleted
		// first.
		File file = new File(Environment.getExternalStorageDirectory() + "/" + "new/",
				String.valueOf(System.currentTimeMillis())
						+ ".jpg");
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		} else {
			if (file.exists())
				file.delete();
		}

		photoPath = file.getPath();

		Uri imageUri = Uri.fromFile(file);
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// 10012 is the request code that onActivityResult matches for camera results.
		startActivityForResult(getImageByCamera, 10012);
	}
	
	@Override
	public void onBundleReceived(Bundle savedInstanceState) {
	}

	@Override
	protected void bindViews() {
		submitButton = (TextView) findViewById(R.id.tv_rightDo);

		diaryLogo = (ImageView) findViewById(R.id.iv_diary_logo) ;
		diaryTitle = (TextView) findViewById(R.id.tv_diary_title);
		contentView = getLayoutInflater().inflate(
				R.layout.activity_health_diary_create, null);

		imageGrid = (GridView) findViewById(R.id.gv_add_pic);
		// A transparent selector hides the grid's default press highlight.
		imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		imageAdapter = new PublishGridAdapter(this,
				AppConfig.selectedImages);
		imageGrid.setAdapter(imageAdapter);
	}

	@Override
	protected void setListeners() {
		submitButton.setOnClickListener(this);
		imageGrid.setOnItemClickListener(new CreateDiaryItemClickListener(this));
	}

	@Override
	protected void loadData() {
		// Any type other than diet or sports leaves the layout's own logo and title.
		if(diaryType.equals("diet")){
			diaryLogo.setImageResource(R.drawable.icon_edit_diary_diet);
			diaryTitle.setText("饮食日记");
		}else if(diaryType.equals("sports")){
			diaryLogo.setImageResource(R.drawable.icon_edit_diary_sports);
			diaryTitle.setText("运动日记");
		}
		restoreImagesFromPrefs();
		findViews();
	}

	@Override
	protected void afterRestart() {
		// Rebinds the adapter to the current list object, which restoreImagesFromPrefs may have
		// replaced.
		imageAdapter.setItems(AppConfig.selectedImages);
	}

	@Override
	protected void afterStart() {
		setTitle("发日记");
		submitButton.setText("发送");
	}

	@Override
	protected void afterResume() {
		LogUtil.logError("RCTextUploadImageFragment", "_onResume");
		imageAdapter.setItems(AppConfig.selectedImages);
	}

	@Override
	protected void afterPause() {
		saveImagesToPrefs();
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
		// 先清空所有相关存储参数，然后清空选中图片数组
		clearSavedImages();
		if (AppConfig.selectedImages != null) {
			AppConfig.selectedImages.clear();
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker result without an Intent is ignored; the camera, given an output file, may return none.
		if (data != null || requestCode == 10012) {
			LogUtil.logInfo("Tag", "onActivityResult");

			switch (requestCode) {
				// 返回图片选择图
				case 8888:
					Bundle bundle = new Bundle();
					// The picker returns its images as a serializable list under image_list inside
					// the bundleData bundle; they are appended to the current selection.
					bundle = data.getBundleExtra("bundleData");
					List<ImageItem> list = (List<ImageItem>) bundle.getSerializable("image_list");
					if (list != null) {
						AppConfig.selectedImages.addAll(list);
					}

					break;
				// 返回拍照图片
				case 10012:
					// A capture counts only if fewer than eight images are selected, the camera
					// reported RESULT_OK, and takePhoto recorded a path. The same path serves as
					// both thumbnail and name.
					if (AppConfig.selectedImages.size() < 8 && resultCode == RESULT_OK
							&& !TextUtils.isEmpty(photoPath)) {
						LogUtil.logInfo("Tag", "拍照返回");
						ImageItem imageItem = new ImageItem();
						imageItem.thumbnailPath = photoPath;
						imageItem.name = photoPath;
						AppConfig.selectedImages.add(imageItem);
					}
					break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Every click, including the send button, goes to the base class handler.
		switch (v.getId()) {
			default:
				super.onClick(v);
				return;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtil.logInfo("Tag", "onSaveInstanceState");
		// 将选中的图片数组转存到laodPrefs里
		saveImagesToPrefs();
	}
}
