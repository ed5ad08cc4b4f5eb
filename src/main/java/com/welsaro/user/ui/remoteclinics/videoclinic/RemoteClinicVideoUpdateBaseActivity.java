/*
 * Collects the patient's basic profile for a video consultation and posts it to the server before
 * the booking continues. loadData reads the booking extras and prefills the text views from
 * MyApplication.currentUser, then requests the user's latest info. onJsonSuccess refills the views
 * from that reply, stores it and replaces currentUser. Each row opens either a PickerView2 popup
 * or the edit screen (request code 321), whose result is written back into a text view. The text
 * views hold the form state: validateForm copies them into fields, submitBaseInfo posts those
 * fields, and the save reply's handler picks the next screen by whether a doctor was passed in.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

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
import com.welsaro.user.vo.DoctorVo;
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
 * Screen where the user completes their basic profile before a video consultation. It is prefilled
 * from the cached user, refreshed from the server, and on a successful save it forwards the
 * doctor, date and ids to the doctor details screen (an expert booking goes on to the upload-info
 * screen with its record id).
 */
public class RemoteClinicVideoUpdateBaseActivity extends BaseActivity implements ActionCallback, NetCallback {


    /**
     * Row views looked up in bindViews; every row's layout is wired to this activity's onClick in
     * setListeners.
     */
    TextView linkmanText;
    RelativeLayout linkPhoneLayout;
    TextView linkPhoneText;
    TextView nextButton;

    /**
     * Popups built once in loadData and shown from onClick; the chosen values reach the screen
     * through the separate listener objects given to each picker.
     */
    PickerView2 genderPicker;
    PickerView2 agePicker;
    PickerView2 weightPicker;
    PickerView2 heightPicker;
    PickerView2 bloodTypePicker;
    AddressSelectView addressPicker;
    /**
     * Set by validateForm from the text views, where an empty text becomes 0 and 0 fails
     * validation; the fill methods set weightKg and heightCm by truncating the user's numeric
     * value, so 62.7 becomes 62.
     */
    int age ;
    int weightKg ;
    int heightCm ;
    /**
     * Type code echoed back by the edit screen, matching what onClick sent: 2 for name, ID number
     * and emergency contact, 1 for the contact phone, 3 for the detail address.
     */
    private int inputType ;
    /**
     * Null when the intent carries no "DoctorVo"; after a successful save this decides whether the
     * doctor details screen or the upload-info screen opens.
     */
    private DoctorVo doctor ;

    RelativeLayout headLayout ;
    RoundImageView headImage ;
    RelativeLayout nameLayout ;
    TextView nameText ;
    RelativeLayout sexLayout ;
    TextView sexText ;
    RelativeLayout ageLayout ;
    TextView ageText ;
    RelativeLayout weightLayout ;
    TextView weightText ;
    RelativeLayout heightLayout ;
    TextView heightText ;
    RelativeLayout bloodTypeLayout ;
    TextView bloodTypeText ;
    RelativeLayout idCardLayout ;
    TextView idCardText ;
    RelativeLayout homeAddrLayout ;
    TextView homeAddrText ;
    RelativeLayout addressLayout ;
    TextView addressText ;
    RelativeLayout linkmanLayout ;
    /**
     * Set by the fill methods when the value is neither "" nor the literal text "null"; once true,
     * onClick no longer opens the edit screen for that row, so the value can't be changed here.
     */
    boolean nameFilled  = false ;
    boolean idCardFilled = false ;

    /**
     * Values posted by submitBaseInfo; the fill methods set them, but validateForm overwrites them
     * from the text views right before every submit.
     */
    private String realName = "" ;
    String gender = "" ;
    String bloodType = "" ;
    private String idCardNo = "" ;
    private String homeAddress = "";
    /**
     * Last reply from the edit screen, read in onActivityResult under request code 321.
     */
    private String inputValue="";
    private String inputName="";
    private String detailAddress = "" ;
    private String linkman = "";
    private String linkPhone = "" ;
    /**
     * validateForm does not re-read these from any view, so submitBaseInfo sends whatever they
     * hold; the fill methods set province and city from the user and clear district.
     */
    String province = "" ;
    String city = "" ;
    String district = "" ;

    /**
     * Picker labels filled in loadData: ages 1 to 159, heights 30 to 269, weights 10 to 299, so
     * index n of the age list is age n+1.
     */
    ArrayList<String> genderOptions = new ArrayList<>();
    ArrayList<String> ageOptions = new ArrayList<>();
    ArrayList<String> weightOptions = new ArrayList<>();
    ArrayList<String> heightOptions = new ArrayList<>();
    ArrayList<String> bloodTypeOptions= new ArrayList<>();

    /**
     * Created in both fill methods with the fixed head image path; onSelect and the 2106/2107
     * results call it, so it must exist before the user picks an image source, which
     * fillFromCurrentUser in loadData ensures.
     */
    private HeadImageHelper headImageHelper = null;
    private String headImagePath="";
    private String tempPath = "";
    private UserVo cachedUser = null ;
    /**
     * Null until the user-info reply arrives; onClick passes it to the edit screen as the "UserVo"
     * extra, so a tap before the reply passes null.
     */
    private UserVo fetchedUser = null ;
    /**
     * Read from the extras in loadData and sent on unchanged to the doctor details screen after a
     * successful save.
     */
    private String selectDate = "";
    private String hospitalId="";
    private String divisionId="";
    private String doctorLevelCode="";
    /**
     * bindViews looks its views up in this layout, so it only finds them after this has run.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_base);
    }

    /**
     * Of the ActionCallback methods here, only onSelect(String) has a body; these leave the screen
     * unchanged.
     */
    @Override
    public void onConfirm() {

    }

    @Override
    public void onSelect(BluetoothDevice device) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onBundleReceived(Bundle savedInstanceState) {

    }


    /**
     * Each cast assumes the id in activity_update_base is a view of that class; a mismatch throws
     * ClassCastException.
     */
    @Override
    protected void bindViews() {
        headLayout = (RelativeLayout) findViewById(R.id.rl_updateBaseHead);
        headImage =  (RoundImageView) findViewById(R.id.iv_updateBaseHead);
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
        homeAddrLayout = (RelativeLayout) findViewById(R.id.rl_updateBaseAddr);
        homeAddrText = (TextView) findViewById(R.id.tv_updateBaseAddr);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_updateBaseAddress);
        addressText = (TextView) findViewById(R.id.tv_updateBaseAddress);
        linkmanLayout = (RelativeLayout) findViewById(R.id.rl_updateBaseLinkman);
        linkmanText = (TextView) findViewById(R.id.tv_updateBaseLinkman);
        linkPhoneLayout = (RelativeLayout) findViewById(R.id.rl_updateBaseLinkPhone);
        linkPhoneText = (TextView) findViewById(R.id.tv_updateBaseLinkPhone);
        nextButton = (TextView) findViewById(R.id.tv_updateBaseNext);
    }

    /**
     * Posts the userId and the image file as a file upload. The reply goes to an
     * UploadInfoCallback instead of this activity's NetCallback methods, so onJsonSuccess never
     * sees it. Called after a crop result has been saved to the path.
     */
    public void uploadHeadImage(String path) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", MyApplication.currentUser.getUserId());
        params.put("file", new File(path));
        ServerRequest.uploadFiles(params, UrlType.upload_UserHeadImage,
                new UploadInfoCallback(this), null);

    }

    /**
     * Needs bindViews to have run first, since each layout field is null until then.
     */
    @Override
    protected void setListeners() {
        headLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        bloodTypeLayout.setOnClickListener(this);
        idCardLayout.setOnClickListener(this);
        homeAddrLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        linkmanLayout.setOnClickListener(this);
        linkPhoneLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Assumes the intent carries extras. The expert booking sends no "DoctorVo", only
        // "voideRecordId" and "reminderTime" of the record it has already created.
        Bundle bundle = getIntent().getExtras();
        //获取传来的医生
        doctor = bundle.getParcelable("DoctorVo");
        //获取选择的时间
        selectDate =  bundle.getString("selectDate");
        // Bundle.getString returns null for a missing key, so these may stay null and are
        // forwarded as null unless a doctor supplies them below.
        hospitalId = bundle.getString("videohospitalId");
        divisionId = bundle.getString("videodivisionId");
        doctorLevelCode  = bundle.getString("videodoctorLevelCode");

        // When a doctor is sent, these three lines replace the extras read just above. The ids
        // forwarded after a successful save then come from the doctor.
        if (doctor != null) {
            hospitalId = doctor.getHospitalId() + "";
            divisionId = doctor.getHospitalDepartmentsId() + "";
            doctorLevelCode = doctor.getDoctorLevel() ;
        }

        //加载登录用户用户信息
        fillFromCurrentUser();


        // Dismissed in onRequestFinish for user_searchUserInfo, or in onRequestSuccess or
        // onRequestError, so the request sent next always clears it.
        DialogUtil.showLoadingDialog(this, "正在加载您的最新信息,请稍等...", false);
        loadUserInfo();
//获取性别
        genderPicker = new PickerView2(this);
        genderOptions.add("男");
        genderOptions.add("女");
        genderPicker.setItems(genderOptions);
        genderPicker.setSelection(0);
        genderPicker.setOnPickerSelectedListener(new StringOptionPickListener(this));
//获取年龄
        agePicker = new PickerView2(this);
        // Example: index 0 is "1", and index 29 is "30"; setSelection(0) starts the wheel at 1.
        for (int i = 1; i < 160; i++) {
            ageOptions.add(""+i);
        }
        agePicker.setItems(ageOptions);
        agePicker.setLabel("岁");
        agePicker.setSelection(0);
        agePicker.setOnPickerSelectedListener(new IntegerOptionPickListener(this));
//获取身高
        heightPicker = new PickerView2(this);
        // Index 0 is 30 cm and the last is 269 cm; the "cm" label is the picker's, not part of the
        // item text.
        for (int i = 30; i < 270; i++) {
            heightOptions.add(""+i);
        }
        heightPicker.setItems(heightOptions);
        heightPicker.setLabel("cm");
        heightPicker.setSelection(0);
        heightPicker.setOnPickerSelectedListener(new HeightPickListener(this));
//获取体重
        weightPicker = new PickerView2(this);
        // Index 0 is 10 kg and the last is 299 kg.
        for (int i = 10; i < 300; i++) {
            weightOptions.add(""+i);
        }
        weightPicker.setItems(weightOptions);
        weightPicker.setLabel("kg");
        weightPicker.setSelection(0);
        weightPicker.setOnPickerSelectedListener(new WeightSelectListener(this));
//血型
        bloodTypePicker = new PickerView2(this);
        // Five fixed options, the last being the text for other; setSelection(0) starts on "A".
        bloodTypeOptions.add("A");
        bloodTypeOptions.add("B");
        bloodTypeOptions.add("AB");
        bloodTypeOptions.add("O");
        bloodTypeOptions.add("其他");

        bloodTypePicker.setItems(bloodTypeOptions);
        bloodTypePicker.setLabel("型");
        bloodTypePicker.setSelection(0);
        bloodTypePicker.setOnPickerSelectedListener(new ItemSelectListener(this));
//省市县
        Constants.FormCache.selectedProvince = "" ;
        Constants.FormCache.selectedCity = "" ;
        Constants.FormCache.selectedDistrict = "" ;
        Constants.FormCache.selectedFullAddress = "" ;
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
        // Runs on every resume, so the title is restored after returning from the edit screen or
        // the image pickers.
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

    /**
     * Needs MyApplication.currentUser to be non-null; the reply arrives in onJsonSuccess with type
     * user_searchUserInfo, and onRequestFinish then dismisses the loading dialog.
     */
    public void loadUserInfo() {
        Map<String,String> params = new HashMap<>();
        params.put("userId", ""+MyApplication.currentUser.getUserId());
        ServerRequest.postForm(params, UrlType.user_searchUserInfo, this, null);
    }

    /**
     * Handles the edit screen result (321) and the head image flow: album (2106), camera (2107)
     * and crop (2108).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logError("onActivityResult",requestCode+"**"+resultCode);
        switch (requestCode) {
            // Result of every edit-screen launch from onClick; only a text view changes here, and
            // the posted fields pick the value up in validateForm.
            case 321:
                LogUtil.logError("onActivityResult",requestCode+"**"+resultCode);
                // A null Intent, as when the edit screen closes without setting a result, leaves
                // every view unchanged.
                if (data == null) {
                    break;
                }
                // The reply is read from the "bundleData" bundle. Only the view matching both type
                // and name is updated: inputType 2 with the emergency contact name sets
                // linkmanText, while a name the chain does not list changes nothing.
                Bundle bundle = data.getBundleExtra("bundleData");
                inputValue = bundle.getString("inputValue");
                inputType  = bundle.getInt("inputType");
                inputName  = bundle.getString("inputName");
                if (inputType == 2) {
                    if("真实姓名".equals(inputName)) {
                        nameText.setText(inputValue);
                    }else if ("身份证号".equals(inputName)){
                        idCardText.setText(inputValue);
                    }else if("紧急联系人".equals(inputName)) {
                        linkmanText.setText(inputValue);
                    }
                } else if(inputType == 1) { //手机
                    if("紧急联系人电话".equals(inputName)) {
                        linkPhoneText.setText(inputValue);
                    }
                } else if(inputType == 3) { //地址
                    if("详细地址".equals(inputName)) {
                        addressText.setText(inputValue);
                    }
                }
                break;

            // Both image sources hand the returned Intent to headImageHelper, which owns the rest
            // of that step.
            case 2107: // 照相机程序返回的
                headImageHelper.handleCameraResult(data);
                LogUtil.logError("onActivityResult", "接收到拍照图片");
                break;
            case 2106:
                headImageHelper.handleAlbumResult(data);
                LogUtil.logError("onActivityResult", "接收到图库图片");
                break;
            case 2108: // 裁剪程序返回的结果,将图像提交服务器

                // The crop returns the bitmap in the "data" extra. It is shown at once, then saved
                // to the fixed path before uploadHeadImage reads the file from that same path, so
                // the save must come first.
                if (data != null
                        && data.getParcelableExtra("data") != null) {
                    Bitmap bitmap = data.getParcelableExtra("data");
                    headImage.setImageBitmap(bitmap);
                    Environment.getExternalStoragePublicDirectory(AppConfig.imageCacheDir);
                    headImageHelper.saveCroppedImage(data, OSUtils.getImageDir() + "/fujia_myHead.png");
                    uploadHeadImage(OSUtils.getImageDir() + "/fujia_myHead.png");
                }
                break;

        }
    }

    /**
     * Each row either opens a popup, opens the edit screen with request code 321, or (Next)
     * validates and submits.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent ;
        switch (v.getId()) {
            case R.id.rl_updateBaseHead:
                //更改头像
                DialogUtil.showHeadSelectDialog(this, this);
                break;

            case R.id.rl_updateBaseName: //名字只能修改一次
                String oldName = nameText.getText().toString().trim();
                // Blocks the edit when the name is already filled; the tap then does nothing.
                if (!nameFilled) {
                    intent = new Intent(this, MyFuJiaSetUpdateDataActivity.class);
                    intent.putExtra("inputName", "真实姓名");
                    intent.putExtra("inputType", 2);
                    // The edit screen gets the fetched user, which is null if the info reply has
                    // not arrived yet; the new value comes back only through onActivityResult, and
                    // nothing is posted before Next.
                    intent.putExtra("UserVo", fetchedUser);
                    intent.putExtra("isSave", false);
                    this.startActivityForResult(intent, 321);
                }
                break;

            case R.id.rl_updateBaseIDCard: //身份证号只能修改一次
                String oldCardId = idCardText.getText().toString().trim();
                if (!idCardFilled) {
                    intent = new Intent(this, MyFuJiaSetUpdateDataActivity.class);
                    intent.putExtra("inputName", "身份证号");
                    intent.putExtra("inputType", 2);
                    intent.putExtra("UserVo", fetchedUser);
                    intent.putExtra("isSave", false);
                    this.startActivityForResult(intent, 321);
                }
                break;

            // The popups open at the bottom of the window; the row view only supplies the window
            // they attach to.
            case R.id.rl_updateBaseSex:
                genderPicker.showAtLocation(sexLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_updateBaseAge:
                agePicker.showAtLocation(ageLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_updateBaseWeight:
                weightPicker.showAtLocation(weightLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_updateBaseHeight:
                heightPicker.showAtLocation(heightLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_updateBaseBloodType:
                bloodTypePicker.showAtLocation(bloodTypeLayout, Gravity.BOTTOM, 0, 0);
                break;
            // The province/city row opens the address picker, anchored on the detail-address row;
            // the detail address itself is typed in the edit screen below.
            case R.id.rl_updateBaseAddr:
                addressPicker.showAtLocation(addressLayout, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.rl_updateBaseAddress:
                intent = new Intent(this, MyFuJiaSetUpdateDataActivity.class);
                intent.putExtra("inputName", "详细地址");
                intent.putExtra("inputType", 3);
                intent.putExtra("UserVo", fetchedUser);
                intent.putExtra("isSave", false);
                this.startActivityForResult(intent, 321);
                break;

            case R.id.rl_updateBaseLinkman:
                intent = new Intent(this, MyFuJiaSetUpdateDataActivity.class);
                intent.putExtra("inputName", "紧急联系人");
                intent.putExtra("inputType", 2);
                intent.putExtra("UserVo", fetchedUser);
                intent.putExtra("isSave", false);
                this.startActivityForResult(intent, 321);
                break;

            case R.id.rl_updateBaseLinkPhone:
                intent = new Intent(this, MyFuJiaSetUpdateDataActivity.class);
                intent.putExtra("inputName", "紧急联系人电话");
                intent.putExtra("inputType", 1);
                intent.putExtra("UserVo", fetchedUser);
                intent.putExtra("isSave", false);
                this.startActivityForResult(intent, 321);
                break;

            // submitBaseInfo runs only when every check passes; its reply is handled in
            // onJsonSuccess under user_updataBase.
            case R.id.tv_updateBaseNext:

                if (validateForm()) {
                    submitBaseInfo();
                }
                break;

            default:
                break;
        }
    }
    /**
     * Copies every text view into its field, then checks them in a fixed order: name, sex, age,
     * weight, height, blood type, ID number, address, detail address, contact, phone. The first
     * empty one shows a hint dialog and the rest are not checked, so at most one hint appears per
     * tap.
     */
    private boolean validateForm() {
        boolean isValid = false;
        realName = nameText.getText().toString().trim();
        gender = sexText.getText().toString().trim();
        // An age shown as "0", as the fill methods write for a zero age, parses to 0 and fails the
        // age check just like an empty text.
        String ageStr = ageText.getText().toString().trim();
        if (!"".equals(ageStr)) {
            age = Integer.valueOf(ageStr);
        } else {
            age = 0;
        }
        // The unit suffix is stripped before parsing: a text of "62kg" becomes "62" and then 62,
        // and an empty text gives 0.
        String weightStr = weightText.getText().toString().trim().replace("kg","");
        if (!"".equals(weightStr)) {
            weightKg = Integer.valueOf(weightStr);
        } else {
            weightKg = 0;
        }
        String heightStr = heightText.getText().toString().trim().replace("cm","");
        if (!"".equals(heightStr)) {
            heightCm = Integer.valueOf(heightStr);
        } else {
            heightCm = 0;
        }
        bloodType = bloodTypeText.getText().toString().trim();
        idCardNo = idCardText.getText().toString().trim();
        homeAddress = homeAddrText.getText().toString().trim();
        detailAddress = addressText.getText().toString().trim();
        linkman = linkmanText.getText().toString().trim();
        linkPhone = linkPhoneText.getText().toString().trim();

        //检查是否有空项目
        if (!"".equals(realName)) {
            if (!"".equals(gender)) {
                if (age != 0 ) {
                    if (weightKg != 0) {
                        if (heightCm != 0) {
                            if (!"".equals(bloodType)) {
                                if (!"".equals(idCardNo)) {
                                    if (!"".equals(homeAddress)) {
                                        if (!"".equals(detailAddress)) {
                                            if (!"".equals(linkman)) {
                                                // The phone check runs last and shows its own hint
                                                // dialogs.
                                                if (validatePhone()) { //检验手机号格式
                                                    isValid = true;
                                                }
                                            } else {
                                                DialogUtil.showHintDialog(this, "完善资料提示", "请完善您的紧急联系人");
                                            }
                                        } else {
                                            DialogUtil.showHintDialog(this, "完善资料提示", "请完善您的详细住址");
                                        }
                                    } else {
                                        DialogUtil.showHintDialog(this, "完善资料提示", "请完善您的住址");
                                    }
                                } else {
                                    DialogUtil.showHintDialog(this, "完善资料提示", "请完善您的身份证号");
                                }
                            } else {
                                DialogUtil.showHintDialog(this, "完善资料提示", "请完善您的血型");
                            }
                        } else {
                            DialogUtil.showHintDialog(this, "完善资料提示", "请完善您的身高");
                        }
                    } else {
                        DialogUtil.showHintDialog(this, "完善资料提示", "请完善您的体重");
                    }
                } else {
                    DialogUtil.showHintDialog(this, "完善资料提示", "请完善您的年龄");
                }
            } else {
                DialogUtil.showHintDialog(this, "完善资料提示", "请完善您的性别");
            }
        } else {
            DialogUtil.showHintDialog(this, "完善资料提示", "请完善您的真实姓名");
        }
        return isValid;
    }
    /**
     * Sends the fields set by validateForm plus email, post and user name taken from
     * MyApplication.currentUser, which after the info reply is the fetched user. The "" + prefix
     * turns a null field into the text "null".
     */
    public void submitBaseInfo() {
        Map<String,String> params = new HashMap<>();
        params.put("userSex", "" + gender);
        params.put("userAge", "" + age);
        params.put("userTrueName", ""+realName);
        params.put("userHeight", "" + heightCm);
        params.put("userWeight", "" + weightKg);
        params.put("userBloodType", bloodType);
        params.put("userEmail", MyApplication.currentUser.getEmail());

        params.put("userPost", MyApplication.currentUser.getPost());
        params.put("userIdentityCard", "" + idCardNo);
        // userMobile and userPhone both carry getUserName().
        params.put("userMobile", MyApplication.currentUser.getUserName()); //手机号
        params.put("userPhone", MyApplication.currentUser.getUserName());//手机号
        params.put("userAddressProvince", province);
        // City and district are sent joined as one value: a city "X" with district "" sends "X".
        params.put("userAddressCity", city + district);
        params.put("userAddressDetail", detailAddress);
        params.put("urgencyLinkMan", linkman);
        params.put("urgencyLinkPhone", linkPhone);
        // The reply comes back in onJsonSuccess with type user_updataBase; no loading dialog is
        // shown for this request.
        ServerRequest.postJson(params, UrlType.user_updataBase,this,null);
    }

    /**
     * Prefills the form from the cached login user so the screen shows data before the info reply
     * arrives; fillFromUserVo repeats the same steps for the fetched user.
     */
    public void fillFromCurrentUser() {
        headImageHelper = new HeadImageHelper(this, OSUtils.getImageDir() + "/fujia_myHead.png");
        headImagePath = OSUtils.getImageDir() + "/fujia_myHead.png";
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap headImageCache = BitmapFactory.decodeFile(headImagePath, options);
        nameText.setText(MyApplication.currentUser.getTrueName());
        // Both "" and the literal text "null" count as no name, leaving the name row editable.
        if (!"".equals(MyApplication.currentUser.getTrueName()) && !"null".equals(MyApplication.currentUser.getTrueName())) {
            nameFilled = true;
        } else {
            nameFilled = false;
        }
        sexText.setText(MyApplication.currentUser.getSex());
        ageText.setText(MyApplication.currentUser.getAge()+"");
        // Weight and height show with their unit only when nonzero; 0 leaves the text empty, so
        // validateForm reads 0 and asks for it.
        if (!"".equals(MyApplication.currentUser.getWeight()) && !"null".equals(MyApplication.currentUser.getWeight()) && MyApplication.currentUser.getWeight() != 0) {
            weightText.setText(MyApplication.currentUser.getWeight() + "kg");
        } else {
            weightText.setText("");
        }
        if (!"".equals(MyApplication.currentUser.getHeight()) && !"null".equals(MyApplication.currentUser.getHeight()) && MyApplication.currentUser.getHeight() != 0) {
            heightText.setText(MyApplication.currentUser.getHeight() + "cm");
        } else {
            heightText.setText("");
        }
        bloodTypeText.setText(MyApplication.currentUser.getBloodType());
        idCardText.setText(MyApplication.currentUser.getIdentityCard());
        if (!"".equals(MyApplication.currentUser.getIdentityCard()) && !"null".equals(MyApplication.currentUser.getIdentityCard())) {
            idCardFilled = true;
        } else {
            idCardFilled = false;
        }
        // Province and city are shown joined in one row, and validateForm copies that joined text
        // into homeAddress.
        homeAddrText.setText(MyApplication.currentUser.getAddressProvince() + MyApplication.currentUser.getAddressCity());
        addressText.setText(MyApplication.currentUser.getAddressDetail());
        linkmanText.setText(MyApplication.currentUser.getUrgencyLinkMan());
        linkPhoneText.setText(MyApplication.currentUser.getUrgencyLinkPhone());

        // These field values are replaced from the text views by validateForm before any submit.
        realName = MyApplication.currentUser.getTrueName();
        gender = MyApplication.currentUser.getSex();
        // Double.valueOf of the numeric value, then cast to int, truncates toward zero: 170.9
        // becomes 170.
        double weight = Double.valueOf(MyApplication.currentUser.getWeight()) ;
        double height = Double.valueOf(MyApplication.currentUser.getHeight()) ;
        weightKg = (int) weight ;
        heightCm = (int) height;
        bloodType = MyApplication.currentUser.getBloodType();
        idCardNo = MyApplication.currentUser.getIdentityCard();
        homeAddress = MyApplication.currentUser.getAddressCity();
        detailAddress = MyApplication.currentUser.getAddressDetail();
        linkman = MyApplication.currentUser.getUrgencyLinkMan();
        linkPhone = MyApplication.currentUser.getUrgencyLinkPhone();
        province = MyApplication.currentUser.getAddressProvince();
        city = MyApplication.currentUser.getAddressCity();
        // Cleared here because the user record supplies only province and city.
        district = "" ;
    }
    /**
     * Also loads the head image from the fetched user's image value through
     * displayImageWithPlaceholder, which fillFromCurrentUser does not do.
     */
    public void fillFromUserVo() {
        headImageHelper = new HeadImageHelper(this, OSUtils.getImageDir() + "/fujia_myHead.png");
        headImagePath = OSUtils.getImageDir() + "/fujia_myHead.png";
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap headImageCache = BitmapFactory.decodeFile(headImagePath, options);
        MyApplication.displayImageWithPlaceholder(headImage, fetchedUser.getHeadImage());
        nameText.setText(fetchedUser.getTrueName());
        if (!"".equals(fetchedUser.getTrueName()) && !"null".equals(fetchedUser.getTrueName())) {
            nameFilled = true;
        } else {
            nameFilled = false;
        }
        sexText.setText(fetchedUser.getSex());
        ageText.setText(fetchedUser.getAge()+"");
        if (!"".equals(fetchedUser.getWeight()) && !"null".equals(fetchedUser.getWeight()) && fetchedUser.getWeight() != 0) {
            weightText.setText(fetchedUser.getWeight() + "kg");
        } else {
            weightText.setText("");
        }
        if (!"".equals(fetchedUser.getHeight()) && !"null".equals(fetchedUser.getHeight()) && fetchedUser.getHeight() != 0) {
            heightText.setText(fetchedUser.getHeight() + "cm");
        } else {
            heightText.setText("");
        }
        bloodTypeText.setText(fetchedUser.getBloodType());
        idCardText.setText(fetchedUser.getIdentityCard());
        if (!"".equals(fetchedUser.getIdentityCard()) && !"null".equals(fetchedUser.getIdentityCard())) {
            idCardFilled = true;
        } else {
            idCardFilled = false;
        }
        homeAddrText.setText(fetchedUser.getAddressProvince() + fetchedUser.getAddressCity());
        addressText.setText(fetchedUser.getAddressDetail());
        linkmanText.setText(fetchedUser.getUrgencyLinkMan());
        linkPhoneText.setText(fetchedUser.getUrgencyLinkPhone());

        realName = fetchedUser.getTrueName();
        gender = fetchedUser.getSex();
        double weight = Double.valueOf(fetchedUser.getWeight()) ;
        double height = Double.valueOf(fetchedUser.getHeight()) ;
        weightKg = (int) weight ;
        heightCm = (int) height;
        bloodType = fetchedUser.getBloodType();
        idCardNo = fetchedUser.getIdentityCard();
        // Taken from MyApplication.currentUser, which onJsonSuccess replaces only after this
        // method returns; validateForm overwrites it from homeAddrText before any submit.
        homeAddress = MyApplication.currentUser.getAddressCity();
        detailAddress = fetchedUser.getAddressDetail();
        linkman = fetchedUser.getUrgencyLinkMan();
        linkPhone = fetchedUser.getUrgencyLinkPhone();
        province = fetchedUser.getAddressProvince();
        city = fetchedUser.getAddressCity();
        district = "" ;
    }
    /**
     * "photo" opens the album; any other mode, including null, opens the camera. onActivityResult
     * passes codes 2106 and 2107 back to this helper.
     */
    @Override
    public void onSelect(String dialogMode) {
        if ("photo".equals(dialogMode)) {
            //打开相册
            headImageHelper.openAlbum();
        } else {
            //打开相机
            headImageHelper.openCamera();
        }

    }
    @Override
    public void onRequestStart(UrlType type, Object extraData) {

    }
    /**
     * Handles the two JSON replies this screen sends: the user info fetch and the profile save.
     */
    @Override
    public void onJsonSuccess(UrlType type, String url, JSONObject params,
                           Object extraData) {
        if (UrlType.user_searchUserInfo.equals(type)) {
            try {
                // A reply without a "userVO" object throws JSONException, which is caught and
                // printed, so the form keeps the cached values and currentUser is unchanged.
                JSONObject userVoJson = params.getJSONObject("userVO");
                fetchedUser = new UserVo() ;
                fetchedUser.fromJson(userVoJson);
                // The views are refilled before the stored user is read below.
                fillFromUserVo();
                //将UserVo写入到SharedPreference.
                UserVo tempUser = new UserVo();
                UserVo userVo;
                // The fetched user is given the stored user's token, the remember setting and the
                // stored password passed through DesCipher.encryptString, then saved over the
                // stored user.
                userVo = UserPrefs.loadUser(RemoteClinicVideoUpdateBaseActivity.this);
                boolean isEnabled = UserPrefs.isRemember(MyApplication.appContext);
                fetchedUser.setEnabled(isEnabled);
                String token = userVo.getToken();
                fetchedUser.setToken(token);
                fetchedUser.setUserPassword(DesCipher.encryptString(userVo.getUserPassword()));
                UserPrefs.saveUser(RemoteClinicVideoUpdateBaseActivity.this, fetchedUser);
                // From here on, submitBaseInfo reads email, post and user name from the fetched
                // user.
                MyApplication.currentUser = fetchedUser;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (UrlType.user_updataBase.equals(type)) {

            // Marks the data status "Y" in both the saved preferences and the in-memory user.
            UserPrefs.saveOrganizingDataStatus(this,"Y");
            MyApplication.currentUser.setOrganizingDataStatus("Y");
            if (doctor == null) {// 名医预约：记录已创建，接着填写病情
                // Forwards the incoming extras unchanged, so the record id and reminder time reach
                // the upload-info screen.
                ActivityNavigator.startActivity(RemoteClinicVideoUpdateBaseActivity.this, RemoteClinicVideoUploadInfoActivity.class, getIntent().getExtras(), true);
                return;
            }
            // The ids sent here are the ones loadData took from the doctor when one was passed.
            Bundle bundle = new Bundle() ;
            bundle.putParcelable("DoctorVo",doctor);
            bundle.putString("selectDate",selectDate);
            bundle.putString("videohospitalId",hospitalId);
            bundle.putString("videodivisionId",divisionId);
            bundle.putString("videodoctorLevelCode",doctorLevelCode);
            //router  跳转视频问诊的医生详情
            ActivityNavigator.startActivity(RemoteClinicVideoUpdateBaseActivity.this, RemoteclinicVideoDoctorDetailsActivity.class, bundle, true);

        }
    }
    /**
     * Dismisses any loading dialog and shows the server's resultNote text as a toast.
     */
    @Override
    public void onRequestSuccess(UrlType type, int status, String resultNote,
                           Object extraData) {
        DialogUtil.dismissLoadingDialog();
        ToastUtil.show(this, resultNote);
    }
    /**
     * Only the info request clears the dialog here, matching the one loadData opened.
     */
    @Override
    public void onRequestFinish(UrlType type, Object extraData) {
        if (UrlType.user_searchUserInfo.equals(type)) {
            DialogUtil.dismissLoadingDialog();
        }
    }
    /**
     * Any failed request dismisses the dialog and shows a fixed network-error toast; the form and
     * fields stay as they were.
     */
    @Override
    public void onRequestError(UrlType type, int status, String resultNote,
                           Throwable error, Object extraData) {
        DialogUtil.dismissLoadingDialog();
        ToastUtil.show(this, "网络连接错误!!!");
    }
    /**
     * Re-reads the contact phone from its view. An empty value shows its own hint, and a
     * non-matching value shows a format hint.
     */
    public boolean validatePhone() {
        boolean isValid = false;
        linkPhone = linkPhoneText.getText().toString();
        if (!"".equals(linkPhone)) {

            // Eleven digits: 13, 17 or 18 followed by any digit, or 15 followed by any digit but
            // 4, then eight more digits; 138 plus eight digits passes, while 154 or 199 plus eight
            // digits fails.
            Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
            Matcher matcher = p.matcher(linkPhone);
            if (matcher.matches()) {
                isValid = true;
            } else {
                DialogUtil.showHintDialog(this, "完善资料提示", "手机号格式不对");
            }
        } else {
            DialogUtil.showHintDialog(this, "完善资料提示", "请完善联系人手机号");
        }
        return isValid;
    }
}
