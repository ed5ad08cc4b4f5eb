/*
 * Collects the profile fields a user must complete before a remote text consultation, submits
 * them, and then opens the consultation upload screen with the hospital, division, doctor level
 * and pay type it was launched with. loadData fills the form from the in-memory user, shows a
 * loading dialog and asks the server for fresh user info. That JSON reply refills the form and
 * replaces both the stored user and the in-memory user. Fields are edited through bottom pickers,
 * an address selector, or an editor activity that returns under request code 321. Pressing next
 * runs validateForm before submitBaseInfo, and a successful update marks the profile complete.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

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
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.uitl.DesCipher;
import com.welsaro.user.uitl.UserPrefs;
import com.welsaro.user.uitl.Constants.FormCache;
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
 * [远程会诊-补齐资料] 资料补齐
 */
public class RemoteClinicTextUpdateBaseActivity extends BaseActivity implements ActionCallback, NetCallback {

    /**
     * Each row layout is clickable and opens an editor. The TextView beside it holds the value
     * that validateForm reads back, so at submit time these views, not the fields below, are what
     * gets sent.
     */
    RelativeLayout headLayout;
    RoundImageView headImage;
    RelativeLayout nameLayout;
    TextView nameText;
    RelativeLayout sexLayout;
    TextView sexText;
    RelativeLayout ageLayout;
    TextView ageText;
    RelativeLayout weightLayout;
    TextView weightText;
    RelativeLayout heightLayout;
    TextView heightText;
    RelativeLayout bloodTypeLayout;
    TextView bloodTypeText;
    RelativeLayout idCardLayout;
    TextView idCardText;
    RelativeLayout addrLayout;
    TextView addrText;
    RelativeLayout addressLayout;
    TextView addressText;
    RelativeLayout linkmanLayout;
    TextView linkmanText;
    RelativeLayout linkPhoneLayout;
    TextView linkPhoneText;
    TextView nextButton;

    /**
     * Built in loadData. Each picker reports its choice to a listener object that receives this
     * activity.
     */
    PickerView2 sexPicker;
    PickerView2 agePicker;
    PickerView2 weightPicker;
    PickerView2 heightPicker;
    PickerView2 bloodTypePicker; //血型
    AddressSelectView addressPicker;

    /**
     * Read from the launching intent's extras. They are not used on this screen and are forwarded
     * to the upload screen after a successful update.
     */
    private String hospitalId;
    private String divisionId;
    private String doctorLevel;
    private String payType;

    /**
     * Parsed by validateForm from the text views. A value of 0 means missing and blocks
     * submission.
     */
    int age;
    int weight;
    int height;

    /**
     * Set from the editor result. Together with inputName, it picks which TextView receives
     * inputValue.
     */
    private int inputType;

    /**
     * True when the loaded user already has a value that is neither empty nor the literal text
     * "null". While true, onClick does not open the editor, so the real name and ID number cannot
     * be changed here once set.
     */
    boolean nameFilled = false;
    boolean idCardFilled = false;

    /**
     * Values submitted to the server. The fill methods seed them, and validateForm overwrites all
     * of them except province, city and district just before submitBaseInfo sends them.
     */
    private String trueName = "";
    String sex = "";
    String bloodType = "";
    private String idCard = "";
    private String addr = "";
    private String addressDetail = "";
    private String linkman = "";
    private String linkPhone = "";
    /**
     * Sent as separate address parts, apart from the addr text that validateForm checks. Both fill
     * methods reset district to empty.
     */
    String province = "";
    String city = "";
    String district = "";

    /**
     * Filled once in loadData. The lists hold the display strings that each picker offers.
     */
    ArrayList<String> sexOptions = new ArrayList<>();
    ArrayList<String> ageOptions = new ArrayList<>();
    ArrayList<String> weightOptions = new ArrayList<>();
    ArrayList<String> heightOptions = new ArrayList<>();
    ArrayList<String> bloodTypeOptions = new ArrayList<>();

    /**
     * The last value and label returned by the editor activity under request code 321.
     */
    private String inputValue = "", inputName = "";

    /**
     * Stays null until a fill method creates it. onSelect and onActivityResult call it directly,
     * so fillFromLocalUser must have run first.
     */
    private HeadImageHelper headImageHelper = null;
    private String headImagePath = "";
    private String headImageDir = "";

    private UserVo userVo = null;
    /**
     * Stays null until the user_searchUserInfo reply is parsed, so an editor opened before then
     * receives a null UserVo extra.
     */
    private UserVo editedUserVo = null; // 服务器返回的用户信息


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only inflates the layout. The views are looked up afterwards in bindViews.
        setContentView(R.layout.activity_update_base);
    }

    @Override
    protected void bindViews() {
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
        nextButton = (TextView) findViewById(R.id.tv_updateBaseNext);
    }

    @Override
    protected void setListeners() {
        // Every row and the next button share this activity as listener, and onClick dispatches on
        // the view id.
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
        nextButton.setOnClickListener(this);
    }


    @Override
    protected void loadData() {
        // The launching intent must carry extras. getExtras() returns null otherwise, and the next
        // line would throw.
        Bundle bundle = getIntent().getExtras();
        hospitalId = bundle.getString("hospitalId");
        divisionId = bundle.getString("divisionId");
        doctorLevel = bundle.getString("doctorLevel");
        // The pay type arrives under the key "pay" and is forwarded under the same key.
        payType = bundle.getString("pay");

        // Shows the cached local values at once, and the server reply later replaces them through
        // fillFromUserVo. This call writes to the views, so bindViews must already have run.
        fillFromLocalUser();
        // The dialog cannot be cancelled by the user. It is dismissed in onRequestFinish for this
        // request, or in onRequestSuccess or onRequestError.
        DialogUtil.showLoadingDialog(this, "正在加载您的最新信息,请稍等...", false);

        requestUserInfo();

        //--------------------设置性别选择器开始--------------------------------------------------------//
        sexPicker = new PickerView2(this);
        sexOptions.add("男");
        sexOptions.add("女");
        sexPicker.setItems(sexOptions);
        // Every picker starts on its first item, so here the first option is highlighted until the
        // user scrolls.
        sexPicker.setSelection(0);
        sexPicker.setOnPickerSelectedListener(new UpdateBaseOptionPickListener(this));
        //--------------------设置性别选择器结束--------------------------------------------------------//

        //--------------------设置年龄选择器开始--------------------------------------------------------//
        agePicker = new PickerView2(this);
        // The loop bound is exclusive, so ages run from 1 to 159 and index 0 is age 1.
        for (int i = 1; i < 160; i++) {
            ageOptions.add("" + i);
        }
        agePicker.setItems(ageOptions);
        agePicker.setLabel("岁");
        agePicker.setSelection(0);
        agePicker.setOnPickerSelectedListener(new UpdateBaseAgePickListener(this));
        //--------------------设置年龄选择器结束--------------------------------------------------------//

        //--------------------设置身高选择器开始--------------------------------------------------------//
        heightPicker = new PickerView2(this);
        // Heights run from 30 to 269 cm, so index 0 is 30.
        for (int i = 30; i < 270; i++) {
            heightOptions.add("" + i);
        }
        heightPicker.setItems(heightOptions);
        heightPicker.setLabel("cm");
        heightPicker.setSelection(0);
        heightPicker.setOnPickerSelectedListener(new UpdateBaseHeightPickListener(this));
        //--------------------设置身高选择器结束--------------------------------------------------------//

        //--------------------设置体重选择器开始--------------------------------------------------------//
        weightPicker = new PickerView2(this);
        // Weights run from 10 to 299 kg, so index 0 is 10.
        for (int i = 10; i < 300; i++) {
            weightOptions.add("" + i);
        }
        weightPicker.setItems(weightOptions);
        weightPicker.setLabel("kg");
        weightPicker.setSelection(0);
        weightPicker.setOnPickerSelectedListener(new UpdateBaseWeightPickListener(this));
        //--------------------设置体重选择器结束--------------------------------------------------------//

        //--------------------设置血型选择器开始--------------------------------------------------------//
        bloodTypePicker = new PickerView2(this);
        bloodTypeOptions.add("A");
        bloodTypeOptions.add("B");
        bloodTypeOptions.add("AB");
        bloodTypeOptions.add("O");
        // Five blood type choices, with the picker's label appended by the view.
        bloodTypeOptions.add("其他");
        bloodTypePicker.setItems(bloodTypeOptions);
        bloodTypePicker.setLabel("型");
        bloodTypePicker.setSelection(0);
        bloodTypePicker.setOnPickerSelectedListener(new UpdateBaseTextPickListener(this));
        //--------------------设置血型选择器结束--------------------------------------------------------//

        //--------------------设置地址选择器开始--------------------------------------------------------//
        // 清空地址选择器的上次选择
        FormCache.selectedProvince = "";
        // These are static fields on FormCache, so a selection made on an earlier screen would
        // persist into this one if they were not cleared here, before the selector is built.
        FormCache.selectedCity = "";
        FormCache.selectedDistrict = "";
        FormCache.selectedStreet = "";
        addressPicker = new AddressSelectView(this);
        // The chosen region is delivered to UpdateBaseAddressSelectListener, which receives this
        // activity.
        addressPicker.setOnAddressSelectListener(new UpdateBaseAddressSelectListener(this));
    }


    public void requestUserInfo() {
        Map<String, String> map = new HashMap<String, String>();
        // The result arrives in onJsonSuccess as user_searchUserInfo, or in onRequestFinish or one of
        // the error callbacks.
        map.put("userId", "" + MyApplication.currentUser.getUserId());
        ServerRequest.postForm(map, UrlType.user_searchUserInfo, this, null);
    }


    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    protected void afterRestart() {
    }

    @Override
    protected void afterStart() {
    }

    @Override
    protected void afterResume() {
        // Set on every resume rather than once at creation.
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

    @Override
    public void onSelect(BluetoothDevice device) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is logged with its request and result codes, whichever case handles it.
        LogUtil.logError("onActivityResult", requestCode + "**" + resultCode);
        switch (requestCode) {
            // Album and camera results are handed to headImageHelper, which the fill methods
            // configure with the fixed head image path.
            case 2106: //图库图片
                headImageHelper.handleAlbumResult(data);
                LogUtil.logError("onActivityResult", "接收到图库图片");
                break;
            case 2107: //拍照图片
                headImageHelper.handleCameraResult(data);
                LogUtil.logError("onActivityResult", "接收到拍照图片");
                break;
            case 2108: //裁剪后的图片
                // Only a crop result carrying a "data" bitmap extra is handled. Without it, the
                // head image stays unchanged and nothing is uploaded.
                if (data != null && data.getParcelableExtra("data") != null) {

                    Bitmap bitmap = data.getParcelableExtra("data");
                    headImage.setImageBitmap(bitmap);
                    File folder = Environment.getExternalStoragePublicDirectory(AppConfig.imageCacheDir);
                    // The crop is saved to the same fixed file each time, overwriting the previous
                    // one, and that same path is then uploaded.
                    headImageHelper.saveCroppedImage(data, OSUtils.getImageDir() + "/fujia_myHead.png");
                    uploadHeadImage(OSUtils.getImageDir() + "/fujia_myHead.png");

                }
                break;
            case 321: //请求输入个人信息
                LogUtil.logError("onActivityResult", requestCode + "**" + resultCode);
                // A null Intent means the editor closed without returning data, so the form stays
                // as it was.
                if (data == null) {
                    break;
                }
                Bundle bundle = data.getBundleExtra("bundleData");
                inputValue = bundle.getString("inputValue");
                inputType = bundle.getInt("inputType");
                inputName = bundle.getString("inputName");

                // A view is matched by both type and label: type 2 covers the real name, ID number
                // and emergency contact, type 1 the contact phone, and type 3 the detailed
                // address. Any other pairing changes nothing.
                if (inputType == 2) {
                    if ("真实姓名".equals(inputName)) {
                        nameText.setText(inputValue);
                    } else if ("身份证号".equals(inputName)) {
                        idCardText.setText(inputValue);
                    } else if ("紧急联系人".equals(inputName)) {
                        linkmanText.setText(inputValue);
                    }
                } else if (inputType == 1) {
                    if ("紧急联系人电话".equals(inputName)) {
                        linkPhoneText.setText(inputValue);
                    }
                } else if (inputType == 3) {
                    if ("详细地址".equals(inputName)) {
                        addressText.setText(inputValue);
                    }
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch runs.
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_updateBaseHead://头像
                DialogUtil.showHeadSelectDialog(this, this);
                break;
            case R.id.rl_updateBaseName://姓名
                String nameStr = nameText.getText().toString().trim();
                // Once the name is filled, tapping the row does nothing. nameStr is read but does
                // not affect the decision.
                if (!nameFilled) {
                    intent = new Intent(this, MyFuJiaSetUpdateDataActivity.class);
                    intent.putExtra("inputName", "真实姓名");
                    intent.putExtra("inputType", 2);
                    // The editor receives the server copy of the user and isSave false. Its result
                    // returns to the 321 case of onActivityResult.
                    intent.putExtra("UserVo", editedUserVo);
                    intent.putExtra("isSave", false);
                    startActivityForResult(intent, 321);
                }
                break;
            case R.id.rl_updateBaseIDCard://身份证
                String idCardStr = idCardText.getText().toString().trim();
                if (!idCardFilled) {
                    intent = new Intent(this, MyFuJiaSetUpdateDataActivity.class);
                    intent.putExtra("inputName", "身份证号");
                    intent.putExtra("inputType", 2);
                    intent.putExtra("UserVo", editedUserVo);
                    intent.putExtra("isSave", false);
                    startActivityForResult(intent, 321);
                }
                break;
            case R.id.rl_updateBaseSex://性别
                // Each picker opens as a window at the bottom of the screen, anchored on the row's
                // layout.
                sexPicker.showAtLocation(sexLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_updateBaseAge://年龄
                agePicker.showAtLocation(ageLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_updateBaseWeight://体重
                weightPicker.showAtLocation(weightLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_updateBaseHeight://身高
                heightPicker.showAtLocation(heightLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_updateBaseBloodType://血型
                bloodTypePicker.showAtLocation(bloodTypeLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_updateBaseAddr://所在地,包括省市县
                // The region selector is anchored on the detailed-address row, although it is
                // opened from the region row.
                addressPicker.showAtLocation(addressLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_updateBaseAddress://住址,详细地址
                intent = new Intent(this, MyFuJiaSetUpdateDataActivity.class);
                intent.putExtra("inputName", "详细地址");
                intent.putExtra("inputType", 3);
                intent.putExtra("UserVo", editedUserVo);
                intent.putExtra("isSave", false);
                startActivityForResult(intent, 321);
                break;
            case R.id.rl_updateBaseLinkman://紧急联系人
                intent = new Intent(this, MyFuJiaSetUpdateDataActivity.class);
                intent.putExtra("inputName", "紧急联系人");
                intent.putExtra("inputType", 2);
                intent.putExtra("UserVo", editedUserVo);
                intent.putExtra("isSave", false);
                startActivityForResult(intent, 321);
                break;
            case R.id.rl_updateBaseLinkPhone://紧急联系人电话
                intent = new Intent(this, MyFuJiaSetUpdateDataActivity.class);
                intent.putExtra("inputName", "紧急联系人电话");
                intent.putExtra("inputType", 1);
                intent.putExtra("UserVo", editedUserVo);
                intent.putExtra("isSave", false);
                startActivityForResult(intent, 321);
                break;
            case R.id.tv_updateBaseNext://下一步
                // validateForm refreshes every submission field from the views, so submitBaseInfo
                // must only follow a passing validateForm.
                if (validateForm()) {
                    submitBaseInfo();
                }
                break;
        }
    }

    public void submitBaseInfo() {
        Map<String, String> map = new HashMap<String, String>();
        // The personal values come from fields just refreshed by validateForm. The numbers are
        // sent as text, for example age 30 as "30".
        map.put("userSex", "" + sex);
        map.put("userAge", "" + age);
        map.put("userTrueName", "" + trueName);
        map.put("userHeight", "" + height);
        map.put("userWeight", "" + weight);
        map.put("userBloodType", bloodType);
        // Email, post and user name are read from the in-memory user. The mobile and phone entries
        // both carry the user name.
        map.put("userEmail", MyApplication.currentUser.getEmail());
        map.put("userPost", MyApplication.currentUser.getPost());
        map.put("userIdentityCard", "" + idCard);
        map.put("userMobile", MyApplication.currentUser.getUserName());
        map.put("userPhone", MyApplication.currentUser.getUserName());
        map.put("userAddressProvince", province);
        // City and district are joined with no separator. After a fill method, district is empty,
        // so city alone is sent unless the address listener sets district.
        map.put("userAddressCity", city + district);
        map.put("userAddressDetail", addressDetail);
        map.put("urgencyLinkMan", linkman);
        map.put("urgencyLinkPhone", linkPhone);
        // The reply arrives in onJsonSuccess as user_updataBase.
        ServerRequest.postJson(map, UrlType.user_updataBase, this, null);
    }

    /**
     * Reads every row back from its TextView into the submission fields, then checks them in a
     * fixed order: name, sex, age, weight, height, blood type, ID number, region, detailed
     * address, contact, contact phone. The first missing value shows a hint dialog and returns
     * false, so only one hint appears per press. The method returns true only when every check
     * passes and checkLinkPhone succeeds.
     */
    private boolean validateForm() {
        boolean flag = false;
        trueName = nameText.getText().toString().trim();
        sex = sexText.getText().toString().trim();
        String ageStr = ageText.getText().toString().trim();
        // Age text has no unit to strip. A user whose stored age is 0 shows "0", which parses to 0
        // and is rejected below.
        if (!"".equals(ageStr)) {
            age = Integer.valueOf(ageStr);
        } else {
            age = 0;
        }

        // The unit suffix added by the fill methods is removed before parsing, so "65kg" gives 65.
        // Text that is not a whole number makes Integer.valueOf throw NumberFormatException.
        String weightStr = weightText.getText().toString().trim().replace("kg", "");
        if (!"".equals(weightStr)) {
            weight = Integer.valueOf(weightStr);
        } else {
            weight = 0;
        }

        // Same as weight, so "170cm" gives 170. Empty text becomes 0, which fails the height
        // check.
        String heightStr = heightText.getText().toString().trim().replace("cm", "");
        if (!"".equals(heightStr)) {
            height = Integer.valueOf(heightStr);
        } else {
            height = 0;
        }
        bloodType = bloodTypeText.getText().toString().trim();
        idCard = idCardText.getText().toString().trim();
        // addr is only checked for being non-empty. The server receives province, city and
        // district instead.
        addr = addrText.getText().toString().trim();
        addressDetail = addressText.getText().toString().trim();
        linkman = linkmanText.getText().toString().trim();
        linkPhone = linkPhoneText.getText().toString().trim();

        if (!"".equals(trueName)) {
            if (!"".equals(sex)) {
                if (age != 0) {
                    if (weight != 0) {
                        if (height != 0) {
                            if (!"".equals(bloodType)) {
                                if (!"".equals(idCard)) {
                                    if (!"".equals(addr)) {
                                        if (!"".equals(addressDetail)) {
                                            if (!"".equals(linkman)) {
                                                // Reaching this call means every other field is
                                                // present. The phone is checked last and shows its
                                                // own hint when it fails.
                                                if (checkLinkPhone()) {
                                                    flag = true;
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
        return flag;
    }

    /**
     * Re-reads the contact phone and requires a mainland-style 11-digit mobile number. It shows a
     * hint and returns false when the number is empty or does not match.
     */
    public boolean checkLinkPhone() {
        boolean flag = false;
        linkPhone = linkPhoneText.getText().toString();
        if (!"".equals(linkPhone)) {
            // Accepts 11 digits starting with 13, 15, 17 or 18, except that 15 may not be followed
            // by 4. For example, "13812345678" matches, while "15412345678" and "19912345678" do
            // not.
            Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
            Matcher m = p.matcher(linkPhone);
            if (m.matches()) {
                flag = true;
            } else {
                DialogUtil.showHintDialog(this, "完善资料提示", "手机号格式不对");
            }
        } else {
            DialogUtil.showHintDialog(this, "完善资料提示", "请完善联系人手机号");
        }
        return flag;
    }

    @Override
    public void onSelect(String source) {
        // The dialog reports "photo" for the camera. Any other source opens the album, and the
        // results come back as request codes 2107 and 2106.
        if ("photo".equals(source)) {
            headImageHelper.openCamera();
        } else {
            headImageHelper.openAlbum();
        }
    }

    /**
     * Sends the user id and the image file as a multipart upload.
     */
    public void uploadHeadImage(String filePath) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", MyApplication.currentUser.getUserId());
        map.put("file", new File(filePath));
        // The upload replies go to UploadCallback, not to this activity's NetCallback methods.
        ServerRequest.uploadFiles(map, UrlType.upload_UserHeadImage, new UploadCallback(this), null);
    }

    /**
     * Fills the form and the submission fields from MyApplication.currentUser, and prepares the
     * head image helper.
     */
    public void fillFromLocalUser() {
        // The helper and headImagePath use the same fixed file that a crop result is saved to.
        headImageHelper = new HeadImageHelper(this, OSUtils.getImageDir() + "/fujia_myHead.png");
        headImagePath = OSUtils.getImageDir() + "/fujia_myHead.png";
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(headImagePath, options);
        nameText.setText(MyApplication.currentUser.getTrueName());
        // A name stored as the literal text "null" counts as missing, so the row stays editable.
        if (!"".equals(MyApplication.currentUser.getTrueName()) && !"null".equals(MyApplication.currentUser.getTrueName())) {
            nameFilled = true;
        } else {
            nameFilled = false;
        }
        sexText.setText(MyApplication.currentUser.getSex());
        // The age is shown as a plain number, so 0 appears as "0" and is rejected by validateForm.
        ageText.setText(MyApplication.currentUser.getAge() + "");
        // A non-zero weight is shown with "kg", for example 65 as "65kg". Zero shows as empty, so
        // validateForm asks for it.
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
        // The region text is the province followed directly by the city, with no separator.
        addrText.setText(MyApplication.currentUser.getAddressProvince() + MyApplication.currentUser.getAddressCity());
        addressText.setText(MyApplication.currentUser.getAddressDetail());
        linkmanText.setText(MyApplication.currentUser.getUrgencyLinkMan());
        linkPhoneText.setText(MyApplication.currentUser.getUrgencyLinkPhone());

        trueName = MyApplication.currentUser.getTrueName();
        sex = MyApplication.currentUser.getSex();

        // Going through Double and then casting to int drops any fraction, so 65.8 becomes 65.
        double weightTemp = Double.valueOf(MyApplication.currentUser.getWeight());
        double heightTemp = Double.valueOf(MyApplication.currentUser.getHeight());

        weight = (int) weightTemp;
        height = (int) heightTemp;

        bloodType = MyApplication.currentUser.getBloodType();
        idCard = MyApplication.currentUser.getIdentityCard();
        // This addr value is replaced by validateForm with the region text before any submit.
        addr = MyApplication.currentUser.getAddressCity();
        addressDetail = MyApplication.currentUser.getAddressDetail();

        linkman = MyApplication.currentUser.getUrgencyLinkMan();
        linkPhone = MyApplication.currentUser.getUrgencyLinkPhone();
        province = MyApplication.currentUser.getAddressProvince();
        city = MyApplication.currentUser.getAddressCity();
        district = "";
    }


    /**
     * Does the same as fillFromLocalUser but reads from editedUserVo, and also loads the head
     * image from the server value. It is only called from onJsonSuccess after editedUserVo has
     * been parsed.
     */
    public void fillFromUserVo() {
        headImageHelper = new HeadImageHelper(this, OSUtils.getImageDir() + "/fujia_myHead.png");
        headImagePath = OSUtils.getImageDir() + "/fujia_myHead.png";
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(headImagePath, options);
        // Loads the remote head image into the round view, showing a placeholder meanwhile.
        MyApplication.displayImageWithPlaceholder(headImage, editedUserVo.getHeadImage());
        nameText.setText(editedUserVo.getTrueName());
        if (!"".equals(editedUserVo.getTrueName()) && !"null".equals(editedUserVo.getTrueName())) {
            nameFilled = true;
        } else {
            nameFilled = false;
        }
        sexText.setText(editedUserVo.getSex());
        ageText.setText(editedUserVo.getAge() + "");
        if (!"".equals(editedUserVo.getWeight()) && !"null".equals(editedUserVo.getWeight()) && editedUserVo.getWeight() != 0) {
            weightText.setText(editedUserVo.getWeight() + "kg");
        } else {
            weightText.setText("");
        }
        if (!"".equals(editedUserVo.getHeight()) && !"null".equals(editedUserVo.getHeight()) && editedUserVo.getHeight() != 0) {
            heightText.setText(editedUserVo.getHeight() + "cm");
        } else {
            heightText.setText("");
        }
        bloodTypeText.setText(editedUserVo.getBloodType());
        idCardText.setText(editedUserVo.getIdentityCard());
        // The ID number lock is recomputed from the server value, so a value filled on the server
        // disables the row even if the local copy was empty.
        if (!"".equals(editedUserVo.getIdentityCard()) && !"null".equals(editedUserVo.getIdentityCard())) {
            idCardFilled = true;
        } else {
            idCardFilled = false;
        }
        addrText.setText(editedUserVo.getAddressProvince() + editedUserVo.getAddressCity());
        addressText.setText(editedUserVo.getAddressDetail());
        linkmanText.setText(editedUserVo.getUrgencyLinkMan());
        linkPhoneText.setText(editedUserVo.getUrgencyLinkPhone());

        trueName = editedUserVo.getTrueName();
        sex = editedUserVo.getSex();

        double weightTemp = Double.valueOf(editedUserVo.getWeight());
        double heightTemp = Double.valueOf(editedUserVo.getHeight());

        weight = (int) weightTemp;
        height = (int) heightTemp;

        bloodType = editedUserVo.getBloodType();
        idCard = editedUserVo.getIdentityCard();
        addr = MyApplication.currentUser.getAddressCity();
        addressDetail = editedUserVo.getAddressDetail();

        linkman = editedUserVo.getUrgencyLinkMan();
        linkPhone = editedUserVo.getUrgencyLinkPhone();
        province = editedUserVo.getAddressProvince();
        city = editedUserVo.getAddressCity();
        district = "";
    }


    @Override
    public void onBundleReceived(Bundle outState) {
    }

    @Override
    public void onRequestFinish(UrlType type, Object tag) {
        // Only the user-info request showed the loading dialog, so only its onRequestFinish dismisses it.
        if (UrlType.user_searchUserInfo.equals(type)) {
            DialogUtil.dismissLoadingDialog();
        }
    }

    @Override
    public void onRequestSuccess(UrlType type, int errorCode, String msg, Object tag) {
        // Dismisses any loading dialog and shows the server's message as a toast.
        DialogUtil.dismissLoadingDialog();
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestError(UrlType type, int errorCode, String msg, Throwable e, Object tag) {
        DialogUtil.dismissLoadingDialog();
        // Shows the same network error text whichever request failed.
        ToastUtil.show(this, "网络连接错误!!!");
    }

    @Override
    public void onRequestStart(UrlType type, Object tag) {
    }

    @Override
    public void onJsonSuccess(UrlType type, String msg, JSONObject jo, Object tag) {
        // Handles both requests this activity sends by their UrlType. Head image uploads report to
        // UploadCallback instead.
        if (UrlType.user_searchUserInfo.equals(type)) {
            try {
                // The reply must hold a "userVO" object. A JSONException is caught and printed,
                // which leaves the form with the local values and currentUser unchanged.
                JSONObject json = jo.getJSONObject("userVO");
                editedUserVo = new UserVo();
                editedUserVo.fromJson(json);
                // The form is refilled before the credentials are copied, because fillFromUserVo
                // reads only profile fields.
                fillFromUserVo();
                UserVo savedUser = new UserVo();
                // The token and password are taken from the user stored in preferences, since the
                // profile reply is not used for them.
                savedUser = UserPrefs.loadUser(this);
                boolean remember = UserPrefs.isRemember(MyApplication.appContext);
                // The remember-me flag from preferences is stored on the new user through
                // setEnabled.
                editedUserVo.setEnabled(remember);
                String token = savedUser.getToken();
                editedUserVo.setToken(token);
                // The stored password is passed through DesCipher.encryptString before the user is
                // saved again.
                editedUserVo.setUserPassword(DesCipher.encryptString(savedUser.getUserPassword()));
                UserPrefs.saveUser(this, editedUserVo); //保存到本地
                // Replacing the in-memory user means later reads, such as the email, post and user
                // name in submitBaseInfo, use the server values.
                MyApplication.currentUser = editedUserVo;//同步更新内存中用户的信息
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (UrlType.user_updataBase.equals(type)) {
            // The profile-complete status is set to "Y" both in preferences and on the in-memory
            // user.
            UserPrefs.saveOrganizingDataStatus(this, "Y");
            MyApplication.currentUser.setOrganizingDataStatus("Y");

            CommonUtil.hideKeyboard(this);

            Bundle bundle = new Bundle();
            // The pay type is forwarded only when it is "payMyself" or "payOther". Any other
            // value, including null, is left out of the bundle.
            if ("payMyself".equals(payType)) {
                bundle.putString("pay", "payMyself");
            } else if ("payOther".equals(payType)) {
                bundle.putString("pay", "payOther");
            }
            // Appending an empty string turns a null id into the text "null" instead of leaving
            // the key null.
            bundle.putString("hospitalId", hospitalId + "");
            bundle.putString("divisionId", divisionId + "");
            bundle.putString("doctorLevel", doctorLevel);
            // Opens RemoteClinicTextUploadInfoActivity with the forwarded routing values.
            ActivityNavigator.startActivity(RemoteClinicTextUpdateBaseActivity.this, RemoteClinicTextUploadInfoActivity.class, bundle, true);

        }
    }
}
