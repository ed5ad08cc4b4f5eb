/*
 * Lets a patient add photos to a video clinic appointment. loadData reads the ClinicRecordVo extra
 * for the outpatient id and doctor details, requests the doctor's replies, restores saved images
 * and builds the photo popup. The popup's camera and album listeners both return through
 * onActivityResult, which appends to the static AppConfig.selectedImages list that the grid
 * adapter, the helper listeners and this class all share. The confirm button runs uploadImages,
 * and UploadCallback then opens the success screen. The list is saved to preferences on pause and
 * on state save, and it is cleared only when the activity really finishes.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welsaro.user.R;
import com.welsaro.user.adapter.doctor.ReplyAdapter;
import com.welsaro.user.photo.PublishGridAdapter;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.AppConfig;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.RoundImageView;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.vo.ClinicRecordVo;
import com.welsaro.user.vo.selectphoto.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for adding images to a video clinic record. It shows the doctor from the ClinicRecordVo
 * extra, lists doctor replies, and uploads up to 8 images kept in AppConfig.selectedImages.
 */
public class RemoteclinicVideoUpdateActivity extends BaseActivity implements NetCallback
{

    private TextView sureButton;
    private TextView nameText,departmentText,levelText,hospitalText,speakText,dateText,startTimeText,endTimeText;
    private GridView photoGridView;
    private ListView replyListView;
    /**
     * A separately inflated copy of the screen layout, used only as the anchor for
     * popupWindow.showAtLocation; it is not the view installed by setContentView.
     */
    View popupParentView;
    //头像
    private RoundImageView headImage;
    LinearLayout popupLayout;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * Created by showPhotoPopup during loadData. The popup listeners and
     * PhotoGridItemClickListener dereference it, so they depend on loadData having run.
     */
    PopupWindow popupWindow = null;//弹出视图
    private ClinicRecordVo clinicRecord;
    private List<String> replies = new ArrayList<>();
    private PublishGridAdapter photoAdapter;
    private ReplyAdapter replyAdapter;
    /**
     * Set by uploadImages to the number of paths collected for the upload; getImageCount reads the
     * shared list, not this field.
     */
    private int imageCount = 0;
    /**
     * Taken from the ClinicRecordVo in loadData and sent with both the reply query and the upload;
     * UploadCallback forwards it to the success screen.
     */
    int outpatientId = 0;
    /**
     * Path of the file the camera was told to write to; it is set in takePhoto and read back when
     * request code 0 returns.
     */
    private String cameraImagePath = "";
    @Override
    protected void initData(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_remoteclinic_video_update);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The screen-bright wake lock keeps the display on while this screen is in front: it is
        // acquired in afterResume and released in afterPause.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());
    }

    @Override
    public void onRequestSuccess(UrlType urlType, int errorCode, String message, Object httpTag)
    {
    	// Shows the server message followed by the error code in brackets; for example, message
    	// "busy" with code 2 shows "busy[2]".
    	ToastUtil.show(RemoteclinicVideoUpdateActivity.this,message + "[" + errorCode + "]");
    }

    @Override
    public void onRequestError(UrlType urlType, int errorCode, String message, Throwable throwable, Object httpTag)
    {
    	ToastUtil.show(RemoteclinicVideoUpdateActivity.this, "网络连接异常！！！");
    }

    @Override
    public void onRequestStart(UrlType urlType, Object httpTag)
    {
    }

    @Override
    public void onRequestFinish(UrlType urlType, Object httpTag)
    {
    }

    @Override
    public void onJsonSuccess(UrlType urlType, String message, JSONObject data, Object httpTag)
    {
    	// Only the doctor-reply query is handled here; a JSON success for any other url type is
    	// ignored.
    	if (UrlType.videoOutPatient_audioopinionSelect.equals(urlType)){
    		JSONArray array = data.optJSONArray("voList");
    		data.optInt("totalPage");
    		List<String> replies = new ArrayList<String>();
    		if (array != null && array.length() > 0){
        		for (int i = 0 ;i < array.length(); ++i){
        			{
        				// If element i is not an object, the catch leaves template as an empty
        				// JSONObject and optString adds an empty string, so replies keeps one
        				// entry per array element.
        				JSONObject template = new JSONObject();
        				try {
        					template = array.getJSONObject(i);
        				} catch (JSONException e) {
        					e.printStackTrace();
        				}
        				replies.add(template.optString("opinion"));
        			}
        		}
    		}
    		// The field is replaced even when the result is empty, but the adapter is updated only
    		// when there is at least one reply. An empty answer therefore leaves the earlier rows
    		// on screen.
    		this.replies = replies;
    		//刷新adapter
    		if (replies.size() > 0){
    			// loadData creates replyAdapter before sending the query, so this normally takes
    			// the setReplies branch.
    			if(replyAdapter==null)
    			{
    				replyAdapter = new ReplyAdapter(replies,this);
    				replyListView.setAdapter(replyAdapter);
    			}else{
    				replyAdapter.setReplies(replies);
    			}
    		}
    	}
    }

    

    /** 创建弹出视图 */
    @SuppressWarnings("deprecation")
	public void showPhotoPopup()
    {
        // Each call builds a new PopupWindow and rebinds popupLayout, so the grid and popup
        // listeners act on the most recent one; loadData calls this once.
        popupWindow = new PopupWindow(this);

        View view = getLayoutInflater().inflate(R.layout.popupwindows_selectphone, null);
        popupLayout =  (LinearLayout) view.findViewById(R.id.llMPLookPhone);//布局

        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // On older Android versions a PopupWindow only dismisses on an outside touch when it has a
        // background, which is why an empty BitmapDrawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);

        RelativeLayout parentRel = (RelativeLayout) view.findViewById(R.id.parent);
        LinearLayout cameraLin = (LinearLayout) view.findViewById(R.id.ll_raudPaiZhao);
        LinearLayout pictureLin = (LinearLayout) view.findViewById(R.id.ll_raudPictures);
        LinearLayout cancalLin = (LinearLayout) view.findViewById(R.id.ll_raudCancal);

        // Each of the four listeners holds this activity and reaches popupWindow and popupLayout
        // through it.
        parentRel.setOnClickListener(new PopupDismissListener(this));
        cameraLin.setOnClickListener(new TakePhotoListener(this));
        pictureLin.setOnClickListener(new PickFromAlbumListener(this));
        cancalLin.setOnClickListener(new PopupCancelListener(this));

    }
    
    private void uploadImages()
    {
        // Each selected image contributes its name when set, otherwise its thumbnail path; camera
        // shots set both to the captured file path.
        List<String> incomingDataList = new ArrayList<String>();

        for (int i = 0; i < AppConfig.selectedImages.size(); i++)
        {
            ImageItem item = AppConfig.selectedImages.get(i);
            if (item.name != null)
            {
                incomingDataList.add(item.name);
            } else
            {
                incomingDataList.add(item.thumbnailPath);
            }
        }
        imageCount = incomingDataList.size();
        
        // More than 8 images (for example 10) blocks the upload and shows a dialog whose callback
        // opens the image viewer so some can be removed; nothing is sent.
        if (imageCount > 8)
        {
            ActionCallback dialogCallback = new ImagePreviewCallback(this);
            DialogUtil.showYesNoDialog(this, "上传提示", "您选择的图片数大于8,请删除部分图片", "删除", "取消", false, dialogCallback);
        } else
        {
        	if(imageCount > 0){
                // The loading dialog opened here is closed by UploadCallback.onRequestFinish.
                DialogUtil.showLoadingDialog(this, "正在提交资料,请稍等...", false);
        		Map<String, Object> uploadParams = new HashMap<String, Object>();
                uploadParams.put("outPatientId", outpatientId);
        		uploadParams.put("outPatientType", 1);
        		uploadParams.put("furtherInformation", 1);
        		for(int i = 0; i < imageCount; i++)
        		{
        			// Files are keyed file1 to fileN in list order, so three images give file1,
        			// file2 and file3, each wrapping its collected path.
        			uploadParams.put("file" + (i+1), new File(incomingDataList.get(i)));
        		}
        		// UploadCallback, not this activity, receives the results of the upload.
        		ServerRequest.uploadFiles(uploadParams, UrlType.uploadDatumFile, new UploadCallback(this), outpatientId);
        	}else{
        		// With zero images, the confirm button only shows a hint to add material according
        		// to the doctor's reply.
        		DialogUtil.showHintDialog(this, "补充提示", "请按照医生回复补充资料");
        	}
        }
     }

    final int getImageCount()
    {
        // Returns 0 for a null list. PhotoGridItemClickListener compares the tapped position with
        // this count to detect the add slot.
        return AppConfig.selectedImages == null ? 0 : AppConfig.selectedImages.size();
    }

    final int getRemainingSlots()
    {
        // Free slots out of 8, clamped at 0: 3 images give 5 and 10 images give 0.
        int remain = 8 - AppConfig.selectedImages.size();
        if (remain < 0)
        {
            remain = 0;
        }
        return remain;
    }

    private void saveImagesToPrefs()
    {
        SharedPreferences settings = getSharedPreferences("fujiaApp", MODE_PRIVATE);
        // The whole shared list is stored as one JSON string under pref_temp_images in the
        // fujiaApp preferences. restoreImagesFromPrefs reads the same key and clearSavedImages
        // removes it.
        final String jsonValue = JSON.toJSONString(AppConfig.selectedImages);
        // commit writes synchronously, so the data is stored before pause or state saving returns.
        settings.edit().putString("pref_temp_images", jsonValue).commit();
    }

    private void restoreImagesFromPrefs()
    {
        SharedPreferences settings = getSharedPreferences("fujiaApp", MODE_PRIVATE);
        String jsonValue = settings.getString("pref_temp_images", null);
        // A missing or empty value leaves the current list in place; otherwise the parsed list
        // replaces AppConfig.selectedImages as a new object.
        if (!TextUtils.isEmpty(jsonValue))
        {
            AppConfig.selectedImages = JSON.parseArray(jsonValue, ImageItem.class);
        }
    }

    private void clearSavedImages()
    {
        getSharedPreferences("fujiaApp", MODE_PRIVATE).edit().remove("pref_temp_images").commit();
    }

    /** 获取医生回复 */
    public void loadDoctorReplies()
    {
        Map<String, String> params = new HashMap<String, String>();
        // The id is sent as a string. This activity is the callback, so the answer arrives in
        // onJsonSuccess.
        params.put("outpatientId", "" + outpatientId);
        ServerRequest.postJson(params, UrlType.videoOutPatient_audioopinionSelect, this, null);
    }

    @Override
    public void onBundleReceived(Bundle savedInstanceState)
    {

    }

    @Override
    protected void bindViews()
    {
        popupParentView = getLayoutInflater().inflate(R.layout.activity_remoteclinic_video_update, null);
    	//从别的界面传进来医生的信息
    	headImage = (RoundImageView) findViewById(R.id.iv_rcvuHead);
    	nameText = (TextView) findViewById(R.id.tv_rcvuName);
    	departmentText = (TextView) findViewById(R.id.tv_rcvuDepartment);
    	levelText = (TextView) findViewById(R.id.tv_rcvuDoctorLevel);
    	hospitalText = (TextView) findViewById(R.id.tv_rcvuHospital);
    	speakText = (TextView) findViewById(R.id.tv_rcvuDoctorSpeark);
    	dateText = (TextView) findViewById(R.id.tv_rcvuDate);
    	startTimeText = (TextView) findViewById(R.id.tv_rcvuStartTime);
    	endTimeText = (TextView) findViewById(R.id.tv_rcvuEndTime);
    	//医生回复
        replyListView = (ListView) findViewById(R.id.lv_rcvuDoctorReply);
        //上传图片
        photoGridView = (GridView) findViewById(R.id.gv_ranoScrollgridview);
        
        sureButton = (TextView) findViewById(R.id.tv_rcvuSure);
    }

    @Override
    protected void setListeners()
    {
        // The activity itself handles the confirm button in onClick.
        sureButton.setOnClickListener(this);

        photoGridView.setOnItemClickListener(new PhotoGridItemClickListener(this));
        
    }

    @Override
    protected void loadData()
    {
    	// A transparent selector hides the default highlight on grid taps.
    	photoGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    	// The adapter receives the current list object. restoreImagesFromPrefs below may replace
    	// that object, so the adapter holds the old list until afterResume passes the new one
    	// through setItems.
    	photoAdapter = new PublishGridAdapter(this, AppConfig.selectedImages);
    	photoGridView.setAdapter(photoAdapter);
    	replyAdapter = new ReplyAdapter(replies,this);
    	replyListView.setAdapter(replyAdapter);
    	// The ClinicRecordVo parcelable extra is required: with no extras or no such key, this
    	// line or the next throws NullPointerException.
    	clinicRecord = getIntent().getExtras().getParcelable("ClinicRecordVo");
    	outpatientId=clinicRecord.getId();
    	String path = clinicRecord.getDoctorPicUrl();
    	MyApplication.displayImageWithPlaceholder(headImage, path);
        nameText.setText(clinicRecord.getDoctorName());
        departmentText.setText(clinicRecord.getDepartmentName());
        levelText.setText(clinicRecord.getDoctorLevelName());
        hospitalText.setText(clinicRecord.getHospitalName());
        speakText.setText(clinicRecord.getDoctorSummary());
        dateText.setText(clinicRecord.getDate());
        startTimeText.setText(clinicRecord.getStartTime());
        endTimeText.setText(clinicRecord.getEndTime());
    	// Order matters here: outpatientId must be set before the reply query, and showPhotoPopup
    	// must run before any grid tap or popup button uses popupWindow.
    	loadDoctorReplies();
        restoreImagesFromPrefs();
        showPhotoPopup();
    }

    @Override
    protected void afterStart()
    {
    }

    @Override
    protected void afterRestart()
    {
        photoAdapter.setItems(AppConfig.selectedImages);
    }

    @Override
    protected void afterResume()
    {
        setTitle("补充资料");
        // Acquired on every resume and released in afterPause, so the lock is held only while the
        // screen is in the foreground.
        wakeLock.acquire();
        LogUtil.logError("RCTextUploadImageFragment", "_onResume");
        photoAdapter.setItems(AppConfig.selectedImages);
    }

    @Override
    protected void afterPause()
    {
        // 将已经添加了的图片保存到偏好设置中去
        saveImagesToPrefs();
       	try {
       			// The release is wrapped so that an exception, such as releasing a lock that is
       			// not held, is only printed and pausing continues.
       			wakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
        LogUtil.logError("视频门诊补充资料", "视频门诊补充资料上传图片_onPause");
    }

    @Override
    protected void afterStop()
    {
    }

    @Override
    protected void afterDestroy()
    {
        // A screen the system destroys without finishing comes back with the saved images.
        if (!isFinishing())
        {
            return;
        }
        // Only a real finish removes the saved preference and empties the shared list, so a later
        // visit to this screen starts with no images.
        clearSavedImages();
        if (AppConfig.selectedImages != null)
        {
            AppConfig.selectedImages.clear();
        }
        LogUtil.logError("文字门诊", "文字门诊上传图片_onDestroy");
    }

    public void takePhoto()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time in milliseconds, placed under fujia_updatefile on
        // external storage, so each shot gets a new name.
        File destFile = new File(Environment.getExternalStorageDirectory()+"/fujia_updatefile/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (!destFile.exists())
        {
            // Creates the directory for a new file; an existing file with the same name is deleted
            // so the camera writes a fresh one.
            destFile.getParentFile().mkdirs();
        } else
        {
            if (destFile.exists())
            {
                destFile.delete();
            }
        }
        cameraImagePath = destFile.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(destFile));
        // Request code 0 routes the result to the camera case of onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
        case 0:
            // 拍照后返回时
            if (AppConfig.selectedImages.size() < 8)
            {
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(cameraImagePath))
                {
                	ImageItem item = new ImageItem();
                	item.thumbnailPath = cameraImagePath;
                	item.name = cameraImagePath;
                	AppConfig.selectedImages.add(item);
                }
            }
            break;
        case 8888:
            // 选完图片后返回
            if (data != null)
            {
                // The album picker returns its images in a Bundle under bundleData with key
                // image_list. They are appended without a count check here; the picker was limited
                // by can_add_image_size, and uploadImages checks the total.
                Bundle bunde = data.getBundleExtra("bundleData");
                List<ImageItem> incomingDataList = (List<ImageItem>) bunde.getSerializable("image_list");
                if (incomingDataList != null)
                {
                	AppConfig.selectedImages.addAll(incomingDataList);
                    LogUtil.logError("视频门诊", "收到了incomingDataList:" + incomingDataList.size());
                }
            }
            break;
        default:
            break;
        }
    }


    @Override
    public void onClick(View v)
    {
        // The base class handles the click first; the confirm button then starts the upload.
        super.onClick(v);
        switch (v.getId())
        {
		case R.id.tv_rcvuSure:
			uploadImages();
			break;
		default:
			break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saving here as well as in afterPause keeps the list if the system later destroys the
        // activity; loadData brings it back through restoreImagesFromPrefs.
        saveImagesToPrefs();
    }
}
