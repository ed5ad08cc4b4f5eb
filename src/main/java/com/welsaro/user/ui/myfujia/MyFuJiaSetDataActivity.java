/*
 * Shows and edits one user's basic profile: name, sex, age, weight, height, blood type, ID card,
 * region, address, emergency contact and head image. loadData first fills the rows and the working
 * fields from the cached MyApplication.currentUser and starts a user_searchUserInfo request.
 * onJsonSuccess then turns the reply into userInfo, saves it through UserPrefs, makes it
 * currentUser and refills the form. Tapping a row either opens a bottom picker or starts
 * MyFuJiaSetUpdateDataActivity with request code 321, whose result updates that row and its
 * working field. Head image results (2106 to 2108) go through HeadImageHelper, and the cropped
 * image is uploaded. submitUserInfo sends the working fields, and on success they are copied back
 * into currentUser.
 */
package com.welsaro.user.ui.myfujia;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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
import com.welsaro.user.uitl.AppConfig;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.DesCipher;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.uitl.UserPrefs;
import com.welsaro.user.uitl.Constants.FormCache;
import com.welsaro.user.uitl.headImage.OSUtils;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.RoundImageView;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.view.addressSelectView.AddressSelectView;
import com.welsaro.user.view.pickerview.PickerView2;
import com.welsaro.user.vo.UserVo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFuJiaSetDataActivity extends BaseActivity implements ActionCallback, NetCallback {

    private ImageView ivBack;
    private ImageView ivHome;
    /**
     * Working age, loaded from the user by fillFromCache or fillFromNetwork, sent as userAge and
     * copied into currentUser after a successful update.
     */
    int age;
    RelativeLayout rlHead; // 头像
    RoundImageView ivHead;

    RelativeLayout rlName; // 真实姓名
    TextView tvName;

    RelativeLayout rlSex; // 性别
    TextView tvSex;

    RelativeLayout rlAge; // 年龄
    TextView tvAge;

    RelativeLayout rlWeight; // 体重
    TextView tvWeight;

    RelativeLayout rlHeight; // 身高
    TextView tvHeight;

    RelativeLayout rlBloodType; // 血型
    TextView tvBloodType;

    RelativeLayout rlIdCard; // 身份证号
    TextView tvIdCard;

    RelativeLayout rlAddr; // 省市
    TextView tvAddr;

    RelativeLayout rlAddress; // 详细地址
    TextView tvAddress;

    RelativeLayout rlLinkman; // 紧急联系人
    TextView tvLinkman;

    RelativeLayout rlLinkPhone; // 紧急联系人电话
    TextView tvLinkPhone;


    /**
     * True when the loaded real name is neither empty nor the literal text "null". onClick opens
     * the name editor only while this is false.
     */
    boolean nameFilled = false;
    /**
     * Same rule as nameFilled, applied to the ID card number. It gates the ID card editor in
     * onClick.
     */
    boolean idCardFilled = false;

    private UserVo cachedUser = null;
    /**
     * Stays null until the user_searchUserInfo reply arrives. Until then the editor intents carry
     * a null "UserVo" extra, and the 321 result handler skips its userInfo updates.
     */
    private UserVo userInfo = null;
    /**
     * When true, the next user_updataBase success also copies sex into currentUser.
     */
    boolean pendingSave = false;
    private String trueName = "";
    String sex = "";
    int weight;
    int height;
    String bloodType = "";
    private String idCard = "";
    private String addressPart = "";
    private String addressDetail = "";
    private String linkman = "";
    private String linkPhone = "";
    /**
     * province, city and districtName are kept apart here. They are joined as city + districtName
     * when sent and when copied into currentUser, and districtName is reset to "" on each fill.
     */
    String province = "";
    String city = "";
    String districtName = "";
    /**
     * Option lists for the pickers. loadData appends to them and does not clear them first.
     */
    ArrayList<String> sexOptions = new ArrayList();
    ArrayList<String> ageOptions = new ArrayList();
    ArrayList<String> weightOptions = new ArrayList();
    ArrayList<String> heightOptions = new ArrayList();
    ArrayList<String> bloodTypeOptions = new ArrayList();
    PickerView2 sexPicker;
    PickerView2 agePicker;
    PickerView2 weightPicker;
    PickerView2 heightPicker;
    PickerView2 bloodTypePicker;
    AddressSelectView addressPicker;
    /**
     * inputValue, inputType and inputName hold the last values read from a request 321 result
     * bundle.
     */
    private String inputValue = "";
    private int inputType;
    private String inputName = "";
    /**
     * Created by fillFromCache and again by fillFromNetwork, with the target file fujia_myHead.png
     * in OSUtils.getImageDir(). onSelect and the 2106, 2107 and 2108 results dereference it, so it
     * has to exist before the head dialog is used.
     */
    private HeadImageHelper headImageHelper = null;
    private String headImagePath = "";
    /**
     * Head image URL from the latest user_searchUserInfo reply. fillFromNetwork loads it into
     * ivHead.
     */
    private String headUrl = "";


    @Override
    public void onCancel() {
    }

    /**
     * Sets the layout. bindViews looks its views up by id, so the layout must be in place before
     * that.
     */
    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_myfujia_set_data);
    }

    @Override
    public void onSelect(BluetoothDevice bluetoothDevice) {
    }

    /**
     * Handles two requests: user_searchUserInfo loads the profile, and user_updataBase confirms an
     * edit. Other URL types are ignored.
     */
    @Override
    public void onJsonSuccess(UrlType urlType, String s, JSONObject jsonObject, Object o) {
        if (UrlType.user_searchUserInfo.equals(urlType)) {
            try {
                // A reply without a "userVO" object throws JSONException. That is caught and
                // printed, so currentUser, the prefs and the form keep the cached values.
                JSONObject json = jsonObject.getJSONObject("userVO");

                userInfo = new UserVo();
                userInfo.fromJson(json);
                new UserVo();
                // The fresh userInfo takes the token and the password from the user saved in
                // prefs, and the remember flag as its enabled state. This way the record saved
                // next keeps the login data alongside the new profile.
                UserVo savedUser = UserPrefs.loadUser(this);
                boolean remember = UserPrefs.isRemember(MyApplication.appContext);
                userInfo.setEnabled(remember);
                String token = savedUser.getToken();
                userInfo.setToken(token);
                // The saved password is passed through DesCipher.encryptString before the record
                // is stored.
                userInfo.setUserPassword(DesCipher.encryptString(savedUser.getUserPassword()));
                // userInfo is saved first and then published as currentUser. fillFromNetwork reads
                // headUrl from currentUser, so this assignment has to come before it.
                UserPrefs.saveUser(this, userInfo);
                MyApplication.currentUser = userInfo;

                fillFromNetwork();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (UrlType.user_updataBase.equals(urlType)) {
            ToastUtil.show(this, "修改成功");
            CommonUtil.hideKeyboard(this);
            // The picked values are copied into currentUser (userInfo, handed to the next edit
            // screen); sex only when pendingSave is set, cleared so a later success does not copy it.
            if (pendingSave) {
                MyApplication.currentUser.setSex(sex);
                pendingSave = false;
            }
            // city and districtName are joined without a separator. For example, city "A" and
            // district "B" are stored as "AB".
            MyApplication.currentUser.setAge(age);
            MyApplication.currentUser.setHeight(height);
            MyApplication.currentUser.setWeight(weight);
            MyApplication.currentUser.setBloodType(bloodType);
            MyApplication.currentUser.setAddressProvince(province);
            MyApplication.currentUser.setAddressCity(city + districtName);

        }
    }

    @Override
    public void onRequestSuccess(UrlType urlType, int i, String returnBodyAsString, Object o) {
        // The raw response body is shown to the user as a toast.
        ToastUtil.show(this, returnBodyAsString);
    }

    @Override
    public void onRequestStart(UrlType urlType, Object o) {
    }

    @Override
    public void onRequestError(UrlType urlType, int i, String s, Throwable throwable, Object o) {
        // One generic message is shown for every failed request, whichever URL type failed.
        ToastUtil.show(this, "网络连接错误!!!");
    }

    @Override
    public void onSelect(String source) {
        // "photo" opens the camera. Any other value, null included, opens the album.
        if ("photo".equals(source)) {
            headImageHelper.openCamera();
        } else {
            headImageHelper.openAlbum();
        }
    }

    @Override
    public void onRequestFinish(UrlType urlType, Object o) {
        // Only the search request shows the loading dialog (in loadData), so only its end
        // dismisses it.
        if (UrlType.user_searchUserInfo.equals(urlType)) {
            DialogUtil.dismissLoadingDialog();
        }
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onBundleReceived(Bundle bundle) {
    }

    /**
     * Each profile row has a clickable RelativeLayout and a value view. The ids must exist in the
     * layout set in initData with these view types, or the casts or the later calls fail.
     */
    @Override
    protected void bindViews() {
        ivBack = (ImageView) this.findViewById(R.id.iv_back);
        ivHome = (ImageView) this.findViewById(R.id.iv_home);

        rlHead = (RelativeLayout) this.findViewById(R.id.rl_updateBaseHead);
        ivHead = (RoundImageView) this.findViewById(R.id.iv_updateBaseHead);

        rlName = (RelativeLayout) this.findViewById(R.id.rl_updateBaseName);
        tvName = (TextView) this.findViewById(R.id.tv_updateBaseName);

        rlSex = (RelativeLayout) this.findViewById(R.id.rl_updateBaseSex);
        tvSex = (TextView) this.findViewById(R.id.tv_updateBaseSex);

        rlAge = (RelativeLayout) this.findViewById(R.id.rl_updateBaseAge);
        tvAge = (TextView) this.findViewById(R.id.tv_updateBaseAge);

        rlWeight = (RelativeLayout) this.findViewById(R.id.rl_updateBaseWeight);
        tvWeight = (TextView) this.findViewById(R.id.tv_updateBaseWeight);

        rlHeight = (RelativeLayout) this.findViewById(R.id.rl_updateBaseHeight);
        tvHeight = (TextView) this.findViewById(R.id.tv_updateBaseHeight);

        rlBloodType = (RelativeLayout) this.findViewById(R.id.rl_updateBaseBloodType);
        tvBloodType = (TextView) this.findViewById(R.id.tv_updateBaseBloodType);

        rlIdCard = (RelativeLayout) this.findViewById(R.id.rl_updateBaseIDCard);
        tvIdCard = (TextView) this.findViewById(R.id.tv_updateBaseIDCard);

        rlAddr = (RelativeLayout) this.findViewById(R.id.rl_updateBaseAddr);
        tvAddr = (TextView) this.findViewById(R.id.tv_updateBaseAddr);

        rlAddress = (RelativeLayout) this.findViewById(R.id.rl_updateBaseAddress);
        tvAddress = (TextView) this.findViewById(R.id.tv_updateBaseAddress);

        rlLinkman = (RelativeLayout) this.findViewById(R.id.rl_updateBaseLinkman);
        tvLinkman = (TextView) this.findViewById(R.id.tv_updateBaseLinkman);

        rlLinkPhone = (RelativeLayout) this.findViewById(R.id.rl_updateBaseLinkPhone);
        tvLinkPhone = (TextView) this.findViewById(R.id.tv_updateBaseLinkPhone);
    }

    /**
     * Uploads the file at outImagePath for the current user id. The file must already be written,
     * which onActivityResult does with saveCroppedImage just before this call.
     */
    public void uploadHead(String outImagePath) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("userId", MyApplication.currentUser.getUserId());
        dataMap.put("file", new File(outImagePath));
        // The upload result goes to SetDataUploadCallback, not to this activity's onJsonSuccess.
        ServerRequest.uploadFiles(dataMap, UrlType.upload_UserHeadImage, new SetDataUploadCallback(this), null);
    }

    /**
     * Every row uses this activity as its listener, so onClick tells the rows apart by view id.
     */
    @Override
    protected void setListeners() {
        rlHead.setOnClickListener(this);
        rlName.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlAge.setOnClickListener(this);
        rlWeight.setOnClickListener(this);
        rlHeight.setOnClickListener(this);
        rlBloodType.setOnClickListener(this);
        rlIdCard.setOnClickListener(this);
        rlAddr.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        rlLinkman.setOnClickListener(this);
        rlLinkPhone.setOnClickListener(this);
    }

    /**
     * The cached values fill the form first so that it is not blank while the request runs. The
     * latest values then replace them in onJsonSuccess. fillFromCache writes to the row views, so
     * bindViews must have run before this.
     */
    @Override
    protected void loadData() {
        // 页面设置
        this.fillFromCache();

        DialogUtil.showLoadingDialog(this, "正在加载您的最新信息,请稍等...", false);
        // 执行查询用户数据网络请求
        this.requestUserInfo();

        // Sex picker with two entries, starting at index 0.
        sexPicker = new PickerView2(this);
        sexOptions.add("男");
        sexOptions.add("女");
        sexPicker.setItems(sexOptions);
        sexPicker.setSelection(0);
        sexPicker.setOnPickerSelectedListener(new SetDataTextPickListener(this));


        agePicker = new PickerView2(this);
        // The list holds ages 1 to 159, so index i stands for age i + 1. setSelection(0) starts
        // at 1, not at the user's age.
        for (int i = 1; i < 160; i++) {
            ageOptions.add(i + "");
        }
        agePicker.setItems(ageOptions);
        agePicker.setLabel("岁");
        agePicker.setSelection(0);
        agePicker.setOnPickerSelectedListener(new SetDataIntPickListener(this));


        // Heights 30 to 269 cm, so index i stands for i + 30. For example, index 140 is 170 cm.
        heightPicker = new PickerView2(this);
        for (int i = 30; i < 270; i++) {
            heightOptions.add(i + "");
        }
        heightPicker.setItems(heightOptions);
        heightPicker.setLabel("cm");
        heightPicker.setSelection(0);
        heightPicker.setOnPickerSelectedListener(new SetDataHeightPickListener(this));


        // Weights 10 to 299 kg, so index i stands for i + 10. For example, index 60 is 70 kg.
        weightPicker = new PickerView2(this);
        for (int i = 10; i < 300; i++) {
            weightOptions.add(i + "");
        }
        weightPicker.setItems(weightOptions);
        weightPicker.setLabel("kg");
        weightPicker.setSelection(0);
        weightPicker.setOnPickerSelectedListener(new SetDataWeightPickListener(this));


        // Five blood type entries, with the last one as the catch-all option.
        bloodTypePicker = new PickerView2(this);
        bloodTypeOptions.add("A");
        bloodTypeOptions.add("B");
        bloodTypeOptions.add("AB");
        bloodTypeOptions.add("O");
        bloodTypeOptions.add("其他");
        bloodTypePicker.setItems(bloodTypeOptions);
        bloodTypePicker.setLabel("型");
        bloodTypePicker.setSelection(0);
        bloodTypePicker.setOnPickerSelectedListener(new SetDataOptionPickListener(this));

        // These static FormCache fields are cleared before the address picker is built, so a
        // selection stored there earlier does not carry into this screen.
        FormCache.selectedProvince = "";
        FormCache.selectedCity = "";
        FormCache.selectedDistrict = "";
        FormCache.selectedCode = "";
        addressPicker = new AddressSelectView(this);
        addressPicker.setOnAddressSelectListener(new SetDataAddressPickListener(this));
    }

    @Override
    protected void afterRestart() {

    }

    @Override
    protected void afterStart() {

    }

    @Override
    protected void afterResume() {
        // The title is set again on every resume, not once at creation.
        this.setTitle(R.string.updateBase);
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
     * Fills the form from MyApplication.currentUser, which must not be null here. It also sets up
     * the head image helper and the path of the local head image file.
     */
    public void fillFromCache() {
        headImageHelper = new HeadImageHelper(this, OSUtils.getImageDir() + "/" + "fujia_myHead.png");
        headImagePath = OSUtils.getImageDir() + "/" + "fujia_myHead.png";
        BitmapFactory.Options option = new BitmapFactory.Options();
        BitmapFactory.decodeFile(headImagePath, option);

        tvName.setText(MyApplication.currentUser.getTrueName());
        // An empty name or the literal text "null" counts as not filled, which leaves the name row
        // editable.
        if ("".equals(MyApplication.currentUser.getTrueName()) || "null".equals(MyApplication.currentUser.getTrueName())) {
            nameFilled = false;
        } else {
            nameFilled = true;
        }

        tvSex.setText(MyApplication.currentUser.getSex());
        tvAge.setText(MyApplication.currentUser.getAge() + "");

        // A weight of 0 shows as an empty row. Otherwise the unit is appended, so 70 shows as
        // "70kg".
        if ("".equals(MyApplication.currentUser.getWeight()) || "null".equals(MyApplication.currentUser.getWeight()) || MyApplication.currentUser.getWeight() == 0) {
            tvWeight.setText("");
        } else {
            tvWeight.setText(MyApplication.currentUser.getWeight() + "kg");
        }

        // Same rule as for weight: 0 shows empty, and 175 shows as "175cm".
        if ("".equals(MyApplication.currentUser.getHeight()) || "null".equals(MyApplication.currentUser.getHeight()) || MyApplication.currentUser.getHeight() == 0) {
            tvHeight.setText("");
        } else {
            tvHeight.setText(MyApplication.currentUser.getHeight() + "cm");
        }

        tvBloodType.setText(MyApplication.currentUser.getBloodType());
        tvIdCard.setText(MyApplication.currentUser.getIdentityCard());

        if ("".equals(MyApplication.currentUser.getIdentityCard()) || "null".equals(MyApplication.currentUser.getIdentityCard())) {
            idCardFilled = false;
        } else {
            idCardFilled = true;
        }
        // Province and city are shown joined without a separator.
        tvAddr.setText(MyApplication.currentUser.getAddressProvince() + MyApplication.currentUser.getAddressCity());
        tvAddress.setText(MyApplication.currentUser.getAddressDetail());
        tvLinkman.setText(MyApplication.currentUser.getUrgencyLinkMan());
        tvLinkPhone.setText(MyApplication.currentUser.getUrgencyLinkPhone());

        // These working fields are what submitUserInfo sends. districtName starts empty because
        // the cached city already holds any district that was joined onto it.
        trueName = MyApplication.currentUser.getTrueName();
        sex = MyApplication.currentUser.getSex();
        age = MyApplication.currentUser.getAge();
        weight = MyApplication.currentUser.getWeight();
        height = MyApplication.currentUser.getHeight();
        bloodType = MyApplication.currentUser.getBloodType();
        idCard = MyApplication.currentUser.getIdentityCard();
        addressPart = MyApplication.currentUser.getAddressCity();
        addressDetail = MyApplication.currentUser.getAddressDetail();
        linkman = MyApplication.currentUser.getUrgencyLinkMan();
        linkPhone = MyApplication.currentUser.getUrgencyLinkPhone();
        province = MyApplication.currentUser.getAddressProvince();
        city = MyApplication.currentUser.getAddressCity();
        districtName = "";
    }

    /**
     * Request codes: 321 comes from the editor screens started in onClick, 2106 from the album,
     * 2107 from the camera and 2108 from the crop step. Code 0 and any other code are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logError("onActivityResult", requestCode + "**" + resultCode);
        switch (requestCode) {
            case 0:
                break;
            case 321: {
                LogUtil.logError("onActivityResult", requestCode + "**" + resultCode);

                // A null result intent is ignored; otherwise it must carry a "bundleData" bundle. The
                // row to update is chosen by inputType together with inputName, matching the
                // extras set in onClick: 2 for name, ID card and contact, 1 for the contact phone,
                // and 3 for the detailed address.
                if (data == null) {
                    break;
                }
                Bundle bundle = data.getBundleExtra("bundleData");
                inputValue = bundle.getString("inputValue");

                inputType = bundle.getInt("inputType");
                inputName = bundle.getString("inputName");
                // The label, the working field and userInfo (handed to the next edit) take the
                // saved value.
                if (inputType == 2) {
                    if ("真实姓名".equals(inputName)) {
                        tvName.setText(inputValue);
                        trueName = inputValue;
                        if (userInfo != null) userInfo.setTrueName(trueName);
                    } else if ("身份证号".equals(inputName)) {
                        tvIdCard.setText(inputValue);
                        idCard = inputValue;
                        if (userInfo != null) userInfo.setIdentityCard(idCard);
                    } else if ("紧急联系人".equals(inputName)) {
                        tvLinkman.setText(inputValue);
                        linkman = inputValue;
                        if (userInfo != null) userInfo.setUrgencyLinkMan(linkman);
                    }
                } else if (inputType == 1) {
                    if ("紧急联系人电话".equals(inputName)) {
                        tvLinkPhone.setText(inputValue);
                        linkPhone = inputValue;
                        if (userInfo != null) userInfo.setUrgencyLinkPhone(linkPhone);
                    }
                } else if (inputType == 3) {
                    if ("详细地址".equals(inputName)) {
                        tvAddress.setText(inputValue);
                        addressDetail = inputValue;
                        if (userInfo != null) userInfo.setAddressDetail(addressDetail);
                    }
                }
                break;
            }
            case 2106:// 处理打开系统图库
                // The helper processes the picked image. The cropped bitmap arrives later under
                // request 2108.
                headImageHelper.handleAlbumResult(data);
                LogUtil.logError("onActivityResult", "接收到图库图片");
                break;
            // 相机
            case 2107:
                headImageHelper.handleCameraResult(data);
                LogUtil.logError("onActivityResult", "接收到拍照图片");
                break;
            // 裁剪
            case 2108:
                // The cropped bitmap is read from the "data" extra and shown in ivHead right away.
                // It is then saved to fujia_myHead.png and uploaded from that path, so the save
                // has to come before the upload. A missing intent or bitmap skips all three steps.
                if (data != null) {
                    Bitmap bitmapToUp = data.getParcelableExtra("data");
                    if (bitmapToUp != null) {
                        ivHead.setImageBitmap(bitmapToUp);
                        Environment.getExternalStoragePublicDirectory(AppConfig.imageCacheDir);
                        headImageHelper.saveCroppedImage(data, OSUtils.getImageDir() + "/" + "fujia_myHead.png");
                        uploadHead(OSUtils.getImageDir() + "/" + "fujia_myHead.png");
                    }
                }
                break;
        }
    }

    /**
     * The base class handles the click first. Picker rows open their popup at the bottom, anchored
     * to the row. Name and ID card open the editor only while empty, while address, contact and
     * phone open it every time. Every editor is started with request code 321 and the extras
     * inputName, inputType, UserVo and isSave.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_updateBaseHead:
                // The dialog reports the chosen source back through onSelect(String).
                DialogUtil.showHeadSelectDialog(this, this);
                break;
            case R.id.rl_updateBaseName:
                tvName.getText().toString().trim();
                if (!nameFilled) {
                    Intent inputName = new Intent(MyFuJiaSetDataActivity.this, MyFuJiaSetUpdateDataActivity.class);
                    inputName.putExtra("inputName", "真实姓名");
                    inputName.putExtra("inputType", 2);
                    inputName.putExtra("UserVo", userInfo);
                    inputName.putExtra("isSave", true);
                    MyFuJiaSetDataActivity.this.startActivityForResult(inputName, 321);

                }
                break;
            case R.id.rl_updateBaseIDCard:
                tvIdCard.getText().toString().trim();
                if (!idCardFilled) {
                    Intent idCard = new Intent(MyFuJiaSetDataActivity.this, MyFuJiaSetUpdateDataActivity.class);
                    idCard.putExtra("inputName", "身份证号");
                    idCard.putExtra("inputType", 2);
                    idCard.putExtra("UserVo", userInfo);
                    idCard.putExtra("isSave", true);
                    MyFuJiaSetDataActivity.this.startActivityForResult(idCard, 321);
                }
                break;
            case R.id.rl_updateBaseSex:
                sexPicker.showAtLocation(rlSex, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_updateBaseAge:
                agePicker.showAtLocation(rlAge, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_updateBaseWeight:
                weightPicker.showAtLocation(rlWeight, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_updateBaseHeight:
                heightPicker.showAtLocation(rlHeight, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_updateBaseBloodType:
                bloodTypePicker.showAtLocation(rlBloodType, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_updateBaseAddr:
                addressPicker.showAtLocation(rlAddr, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_updateBaseAddress:
                Intent addressIntent = new Intent(MyFuJiaSetDataActivity.this, MyFuJiaSetUpdateDataActivity.class);
                addressIntent.putExtra("inputName", "详细地址");
                addressIntent.putExtra("inputType", 3);
                addressIntent.putExtra("UserVo", userInfo);
                addressIntent.putExtra("isSave", true);
                MyFuJiaSetDataActivity.this.startActivityForResult(addressIntent, 321);
                break;
            case R.id.rl_updateBaseLinkman:
                Intent linkmanIntent = new Intent(MyFuJiaSetDataActivity.this, MyFuJiaSetUpdateDataActivity.class);
                linkmanIntent.putExtra("inputName", "紧急联系人");
                linkmanIntent.putExtra("inputType", 2);
                linkmanIntent.putExtra("UserVo", userInfo);
                linkmanIntent.putExtra("isSave", true);
                MyFuJiaSetDataActivity.this.startActivityForResult(linkmanIntent, 321);
                break;
            case R.id.rl_updateBaseLinkPhone:
                Intent linkPhoneIntent = new Intent(MyFuJiaSetDataActivity.this, MyFuJiaSetUpdateDataActivity.class);
                linkPhoneIntent.putExtra("inputName", "紧急联系人电话");
                linkPhoneIntent.putExtra("inputType", 1);
                linkPhoneIntent.putExtra("UserVo", userInfo);
                linkPhoneIntent.putExtra("isSave", true);
                MyFuJiaSetDataActivity.this.startActivityForResult(linkPhoneIntent, 321);
                break;
        }
    }

    /**
     * Does the same as fillFromCache but reads from userInfo, which onJsonSuccess sets just before
     * calling this. userInfo must be non-null here. The head image is also loaded from the URL
     * given in the reply.
     */
    public void fillFromNetwork() {
        headImageHelper = new HeadImageHelper(this, OSUtils.getImageDir() + "/" + "fujia_myHead.png");
        headImagePath = OSUtils.getImageDir() + "/" + "fujia_myHead.png";
        // currentUser has just been replaced by onJsonSuccess, so this URL is the one from the latest
        // response.
        headUrl = MyApplication.currentUser.getHeadUrl();
        BitmapFactory.Options option = new BitmapFactory.Options();
        BitmapFactory.decodeFile(headImagePath, option);
        MyApplication.displayImageWithPlaceholder(ivHead, headUrl);

        tvName.setText(userInfo.getTrueName());
        // Here too an empty name or the literal text "null" leaves the name row editable.
        if ("".equals(userInfo.getTrueName()) || "null".equals(userInfo.getTrueName())) {
            nameFilled = false;
        } else {
            nameFilled = true;
        }

        tvSex.setText(userInfo.getSex());
        tvAge.setText(userInfo.getAge() + "");

        // Here too a weight of 0 shows empty, and anything else is shown with "kg" appended.
        if ("".equals(userInfo.getWeight()) || "null".equals(userInfo.getWeight()) || userInfo.getWeight() == 0) {
            tvWeight.setText("");
        } else {
            tvWeight.setText(userInfo.getWeight() + "kg");
        }

        // Here too a height of 0 shows empty, and anything else is shown with "cm" appended.
        if ("".equals(userInfo.getHeight()) || "null".equals(userInfo.getHeight()) || userInfo.getHeight() == 0) {
            tvHeight.setText("");
        } else {
            tvHeight.setText(userInfo.getHeight() + "cm");
        }

        tvBloodType.setText(userInfo.getBloodType());
        tvIdCard.setText(userInfo.getIdentityCard());

        // The ID card row stays editable only while the number is empty or the literal text
        // "null".
        if ("".equals(userInfo.getIdentityCard()) || "null".equals(userInfo.getIdentityCard())) {
            idCardFilled = false;
        } else {
            idCardFilled = true;
        }
        tvAddr.setText(userInfo.getAddressProvince() + userInfo.getAddressCity());
        tvAddress.setText(userInfo.getAddressDetail());
        tvLinkman.setText(userInfo.getUrgencyLinkMan());
        tvLinkPhone.setText(userInfo.getUrgencyLinkPhone());

        // The working fields are reset to the fresh values, so any earlier picks are replaced.
        // districtName starts empty because city already holds the full name from the reply.
        trueName = userInfo.getTrueName();
        sex = userInfo.getSex();
        age = userInfo.getAge();
        weight = userInfo.getWeight();
        height = userInfo.getHeight();
        bloodType = userInfo.getBloodType();
        idCard = userInfo.getIdentityCard();
        addressPart = MyApplication.currentUser.getAddressCity();
        addressDetail = userInfo.getAddressDetail();
        linkman = userInfo.getUrgencyLinkMan();
        linkPhone = userInfo.getUrgencyLinkPhone();
        province = userInfo.getAddressProvince();
        city = userInfo.getAddressCity();
        districtName = "";
    }

    /**
     * Sends the current user's id as a string. The reply is handled in onJsonSuccess, and
     * onRequestFinish closes the loading dialog that loadData opened.
     */
    public void requestUserInfo() {

        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", MyApplication.currentUser.getUserId() + "");
        ServerRequest.postForm(data, UrlType.user_searchUserInfo, this, null);
    }

    /**
     * Every value is sent from the working fields, not from the text views. Email, post, phone and
     * mobile come from currentUser, and userPhone and userMobile both carry the user name. The
     * response arrives in onJsonSuccess as user_updataBase.
     */
    public void submitUserInfo() {

        Map<String, String> data = new HashMap<String, String>();
        // The string concatenation turns a null sex or ID card into the text "null" rather than
        // leaving the value out.
        data.put("userSex", sex + "");
        data.put("userAge", age + "");
        data.put("userHeight", height + "");
        data.put("userWeight", weight + "");
        data.put("userBloodType", bloodType);
        data.put("userEmail", MyApplication.currentUser.getEmail());
        data.put("userPost", MyApplication.currentUser.getPost());
        data.put("userIdentityCard", idCard + "");
        data.put("userAddressProvince", province);
        data.put("userAddressCity", city + districtName);
        data.put("userAddressDetail", addressDetail);
        data.put("urgencyLinkMan", linkman);
        data.put("urgencyLinkPhone", linkPhone);
        data.put("userPhone", MyApplication.currentUser.getUserName());
        data.put("userTrueName", trueName + "");
        data.put("userMobile", MyApplication.currentUser.getUserName());
        ServerRequest.postJson(data, UrlType.user_updataBase, this, null);
    }
}
