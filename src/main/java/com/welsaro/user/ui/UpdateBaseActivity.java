/*
 * Lets the current user complete a profile form (name, sex, age, weight, height, blood type, ID
 * card, address, emergency contact, head image) and submit it to the server. On load it fills the
 * form from the cached current user, then requests the server copy, refills from it and stores
 * that merged copy as the current user and in preferences. Free-text fields are edited in a
 * separate editor activity under request code 321, numeric and choice fields in bottom pickers,
 * and the head image through camera, album and crop results that are saved to a fixed file and
 * uploaded. On submit, validateForm rebuilds every value from the displayed text and stops at the
 * first missing or malformed one; only when all pass does submitBaseInfo post them. A successful
 * submit marks the profile as complete, then opens the main screen when this screen was started
 * from login, and closes otherwise.
 */
package com.welsaro.user.ui;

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
import com.welsaro.user.uitl.DesCipher;
import com.welsaro.user.uitl.LogUtil;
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
 * 补充注册信息界面
 */

public class UpdateBaseActivity extends BaseActivity implements ActionCallback, NetCallback {

    RelativeLayout headLayout;
    RoundImageView headImage;

    RelativeLayout nameLayout;
    TextView nameText;

    RelativeLayout sexLayout;
    TextView sexText;
    /**
     * The pickers are not inflated from the layout; loadData builds them, so they stay null until
     * it has run.
     */
    PickerView2 sexPicker;

    RelativeLayout ageLayout;
    TextView ageText;
    PickerView2 agePicker;

    RelativeLayout weightLayout;
    TextView weightText;
    PickerView2 weightPicker;

    RelativeLayout heightLayout;
    TextView heightText;
    PickerView2 heightPicker;

    RelativeLayout bloodTypeLayout;
    TextView bloodTypeText;
    PickerView2 bloodTypePicker;

    RelativeLayout idCardLayout;
    TextView idCardText;

    RelativeLayout addrLayout;
    TextView addrText;
    /**
     * Built in loadData like the pickers above, and shown anchored to addressLayout.
     */
    AddressSelectView addressPicker;

    RelativeLayout addressLayout;
    TextView addressText;

    RelativeLayout linkmanLayout;
    TextView linkmanText;

    RelativeLayout linkPhoneLayout;
    TextView linkPhoneText;

    TextView nextText;

    /**
     * Read from the "ActivityTag" extra in loadData; the value "LoginActivity" makes a successful
     * submit open MainActivity instead of just finishing.
     */
    private String activityTag = "";

    /**
     * True once the loaded profile already holds a real name or ID card (not empty and not the
     * literal text "null"); onClick then stops opening the editor for that field. Only the fill
     * methods set these flags, so a value entered in this session can still be reopened until the
     * next fill.
     */
    boolean nameSet = false;
    boolean idCardSet = false;

    /**
     * These values are refreshed from the on-screen text by validateForm just before submitting,
     * so the TextViews, not these fields, hold the form's current state between fills.
     */
    private String trueName = "";
    String sex = "";
    /**
     * Whole numbers where 0 means "not given": validateForm turns blank text into 0 and then
     * rejects it.
     */
    int age;
    int weight;
    int height;
    String bloodType = "";
    private String idCard = "";
    private String addressLine = "";
    private String addressDetail = "";
    private String linkman = "";
    private String linkPhone = "";

    /**
     * validateForm does not read these back from the screen; submitBaseInfo sends whatever was
     * last assigned to them. county is set to "" by both fill methods.
     */
    String province = "";
    String city = "";
    String county = "";

    /**
     * Filled by loadData, which appends to them, and then handed to the matching picker as its
     * items.
     */
    ArrayList<String> sexOptions = new ArrayList<>();
    ArrayList<String> ageOptions = new ArrayList<>();
    ArrayList<String> weightOptions = new ArrayList<>();
    ArrayList<String> heightOptions = new ArrayList<>();
    ArrayList<String> bloodTypeOptions = new ArrayList<>();


    /**
     * The last text and label returned by the field editor under request code 321. The label, not
     * the view that was clicked, decides which TextView gets the text.
     */
    private String inputValue = "";
    private String inputName = "";

    /**
     * Created in fillFromLocalUser with the fixed head-image file path and created again in
     * fillFromServerUser. onSelect and onActivityResult call it without a null check, so loadData
     * must run before any head-image action.
     */
    private HeadImageHelper headImageHelper = null;

    /**
     * The same fixed file the helper writes to and that case 2108 of onActivityResult saves and
     * uploads.
     */
    private String headImagePath = "";
    private String unusedPath = "";

    private UserVo userVo = null;
    /**
     * Null until the user-info response arrives; each editor intent gets it as the "UserVo" extra,
     * so a tap before the response sends null.
     */
    private UserVo serverUserVo = null;


    @Override
    protected void initData(Bundle savedInstanceState) {
        // bindViews looks up views in this layout, so this has to run before it.
        setContentView(R.layout.activity_update_base);
    }

    @Override
    public void onRequestSuccess(UrlType url, int statusCode, String rawMessage, Object tag) {
        // Closes the loading dialog opened in loadData and shows the server's raw message as a
        // toast.
        DialogUtil.dismissLoadingDialog();
        ToastUtil.show(UpdateBaseActivity.this,rawMessage);
    }

    @Override
    public void onRequestError(UrlType url, int statusCode, String rawMessage, Throwable error, Object tag) {
        // Any failed request, whether the user-info load or the submit, closes the dialog and
        // shows the same generic network-error toast.
        DialogUtil.dismissLoadingDialog();
        ToastUtil.show(UpdateBaseActivity.this,"网络连接错误!!!");
    }

    @Override
    public void onRequestStart(UrlType url, Object tag) {

    }

    @Override
    public void onJsonSuccess(UrlType url, String msg, JSONObject json, Object tag) {
        // The user-info response carries the profile under "userVO". The form is filled from it
        // first, then the fields that only this device holds (remember flag, token, password) are
        // copied in from the stored local user before the result is saved.
        if (UrlType.user_searchUserInfo.equals(url)) {
            try {
                JSONObject jo = json.getJSONObject("userVO");
                serverUserVo = new UserVo();
                serverUserVo.fromJson(jo);
                fillFromServerUser();
                new UserVo();
                UserVo localUser = UserPrefs.loadUser(this);
                boolean isRember = UserPrefs.isRemember(MyApplication.appContext);
                serverUserVo.setEnabled(isRember);
                String token = localUser.getToken();
                serverUserVo.setToken(token);
                // The locally held password is run through DesCipher.encryptString before it is
                // stored with the server profile.
                String userPassword = DesCipher.encryptString(localUser.getUserPassword());// 密码单独处理
                serverUserVo.setUserPassword(userPassword);
                UserPrefs.saveUser(this, serverUserVo);
                // From here on the server copy is the current user, so submitBaseInfo later reads
                // email, post and user name from it.
                MyApplication.currentUser = serverUserVo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(UrlType.user_updataBase.equals(url)){
            // Marks the profile as complete in preferences and on the in-memory user, so both
            // agree before leaving the screen.
            UserPrefs.saveOrganizingDataStatus(UpdateBaseActivity.this, "Y");
            MyApplication.currentUser.setOrganizingDataStatus("Y");
            // When opened from login the user goes straight on to the main screen; from anywhere
            // else the screen closes and returns to its caller.
            if("LoginActivity".equals(activityTag)){
                ActivityNavigator.startActivity(UpdateBaseActivity.this, MainActivity.class,null, true);
            }else{
                finish();
            }
        }
    }

    @Override
    public void onSelect(String selectTag) {
        // Result of the head-image dialog opened in onClick, which gets this activity as its
        // callback. Only the tag "photo" opens the camera; any other tag opens the album.
        if ("photo".equals(selectTag)) {
            headImageHelper.openCamera();
        }else {
            headImageHelper.openAlbum();
        }
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onBundleReceived(Bundle savedInstanceState) {

    }

    @Override
    public void onRequestFinish(UrlType url, Object tag) {
        // Closes the loading dialog only for the user-info request; the submit request opens no
        // dialog here.
        if (UrlType.user_searchUserInfo.equals(url)) {
            DialogUtil.dismissLoadingDialog();
        }
    }


    @Override
    protected void bindViews() {
        // Binds each row's clickable layout and its value TextView; setListeners and
        // fillFromLocalUser use these views, so this must run after initData and before them.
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

    public void uploadHeadImage(String imagePath){
        // Sends a multipart upload of the given file tagged with the current user's id.
        Map<String, Object> param = new HashMap<>();
        param.put("userId",MyApplication.currentUser.getUserId());
        param.put("file",new File(imagePath));
        // The upload reports to an UploadCallback rather than to this activity's NetCallback
        // methods, so upload results never reach onJsonSuccess here.
        UploadCallback callback=new UploadCallback(UpdateBaseActivity.this);
        ServerRequest.uploadFiles(param,UrlType.upload_UserHeadImage,callback,null);
    }

    @Override
    protected void setListeners() {
        // Every row and the next button route to this activity, and onClick dispatches on the view
        // id.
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
        // The starting intent must carry extras; the "ActivityTag" value picks where a successful
        // submit leads.
        activityTag = getIntent().getExtras().getString("ActivityTag");
        // The cached profile is shown at once; the server request that follows refills the form
        // through onJsonSuccess when it answers. The loading dialog is modal (last argument false)
        // until a response, an error or the finish callback closes it.
        fillFromLocalUser();
        DialogUtil.showLoadingDialog(UpdateBaseActivity.this,"正在加载您的最新信息,请稍等...",false);
        loadServerUserInfo();
        // Each picker opens on its first item; what the listener does with a choice is up to the
        // listener class.
        sexPicker = new PickerView2(UpdateBaseActivity.this);
        sexOptions.add("男");
        sexOptions.add("女");
        sexPicker.setItems(sexOptions);
        sexPicker.setSelection(0);
        sexPicker.setOnPickerSelectedListener(new TextPickerListener(this));

        agePicker = new PickerView2(UpdateBaseActivity.this);
        // Ages 1 to 159, for example 159 items with "1" at index 0.
        for(int i = 1;i<160;i++){
            ageOptions.add(""+i);
        }
        agePicker.setItems(ageOptions);
        agePicker.setLabel("岁");
        agePicker.setSelection(0);
        agePicker.setOnPickerSelectedListener(new AgePickerListener(this));

        heightPicker = new PickerView2(UpdateBaseActivity.this);
        // Heights 30 to 269 cm, giving 240 items.
        for(int i = 30;i<270;i++){
            heightOptions.add(""+i);
        }
        heightPicker.setItems(heightOptions);
        heightPicker.setLabel("cm");
        heightPicker.setSelection(0);
        heightPicker.setOnPickerSelectedListener(new HeightPickerListener(this));

        weightPicker = new PickerView2(UpdateBaseActivity.this);
        // Weights 10 to 299 kg, giving 290 items.
        for(int i = 10;i<300;i++){
            weightOptions.add(""+i);
        }
        weightPicker.setItems(weightOptions);
        weightPicker.setLabel("kg");
        weightPicker.setSelection(0);
        weightPicker.setOnPickerSelectedListener(new WeightPickerListener(this));

        bloodTypePicker = new PickerView2(UpdateBaseActivity.this);
        // Five blood-type choices; the last one is a free "other" label.
        bloodTypeOptions.add("A");
        bloodTypeOptions.add("B");
        bloodTypeOptions.add("AB");
        bloodTypeOptions.add("O");
        bloodTypeOptions.add("其他");
        bloodTypePicker.setItems(bloodTypeOptions);
        bloodTypePicker.setLabel("型");
        bloodTypePicker.setSelection(0);
        bloodTypePicker.setOnPickerSelectedListener(new SelectPickerListener(this));

        // These static selection fields outlive a single screen, so they are cleared before the
        // address picker is built.
        Constants.FormCache.selectedProvince = "";
        Constants.FormCache.selectedCity = "";
        Constants.FormCache.selectedDistrict = "";
        Constants.FormCache.selectedStreet = "";

        addressPicker = new AddressSelectView(UpdateBaseActivity.this);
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
        // Set on each resume, so the title is restored whenever the screen comes back to the
        // front.
        this.setTitle("补充资料");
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
     * The user id is sent as a string form field; the reply lands in onJsonSuccess under
     * user_searchUserInfo.
     */
    public void loadServerUserInfo() {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", "" + MyApplication.currentUser.getUserId());
        ServerRequest.postForm(param, UrlType.user_searchUserInfo, UpdateBaseActivity.this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are dispatched on request code alone; resultCode is only logged, so a cancelled
        // editor is handled by the null checks inside the cases.
        LogUtil.logError("onActivityResult", requestCode + "**" + resultCode);
        switch (requestCode) {
            // Request code 0 is accepted and ignored.
            case 0:
                break;
            // 图库返回
            case 2106:
                // The helper takes the chosen picture from here; case 2108 later gets the cropped
                // image back.
                headImageHelper.handleAlbumResult(data);
                LogUtil.logError("onActivityResult", "接收到图库图片");
                break;
            // 拍照返回
            case 2107: {
                headImageHelper.handleCameraResult(data);
                LogUtil.logError("onActivityResult", "接收到拍照图片");
                break;
            }
            // 头像图片返回
            case 2108: {
                Bitmap bitmap;
                // Only a result that carries a "data" bitmap extra updates the head image;
                // anything else leaves the current image in place.
                if (data != null && data.getParcelableExtra("data") != null) {
                    bitmap = data.getParcelableExtra("data");
                    headImage.setImageBitmap(bitmap);
                    Environment.getExternalStoragePublicDirectory(AppConfig.imageCacheDir);
                    // The same fixed file that headImagePath and the helper use, so every new head
                    // image overwrites the previous one.
                    String addPath = OSUtils.getImageDir()+"/fujia_myHead.png";
                    headImageHelper.saveCroppedImage(data, addPath);
                    // Upload starts right after the save, so the file must already be written at
                    // this path.
                    uploadHeadImage(addPath);
                }
                break;
            }
            // 基本资料输入返回
            case 321: {
                LogUtil.logError("onActivityResult", requestCode + "**" + resultCode);
                // An editor that ends without a result returns no data, so the form stays as it is.
                if (data == null) {
                    break;
                }
                // The editor returns its values inside a "bundleData" bundle: the text, its type
                // and the label it was opened with.
                Bundle ib = data.getBundleExtra("bundleData");
                inputValue = ib.getString("inputValue");
                inputType = ib.getInt("inputType");
                inputName = ib.getString("inputName");
                // The label has to match the one sent from onClick together with the right type.
                // For example, the emergency phone editor returns type 1 with the phone label and
                // updates linkPhoneText; if the pair does not match, nothing changes.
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
    }

    /**
     * Type code of the last editor result: 1 for the phone, 2 for name, ID card and contact
     * person, 3 for the detail address, matching the values sent in onClick.
     */
    private int inputType;

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch then handles only this screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_updateBaseHead: {
                // Passes this activity as the callback, so the user's choice comes back through
                // onSelect.
                DialogUtil.showHeadSelectDialog(UpdateBaseActivity.this, this);
                break;
            }
            case R.id.rl_updateBaseName: {
                nameText.getText().toString().trim();
                // A name that is already stored cannot be reopened for editing here.
                if (!nameSet) {
                    Intent ni = new Intent(UpdateBaseActivity.this, MyFuJiaSetUpdateDataActivity.class);
                    ni.putExtra("inputName", "真实姓名");
                    ni.putExtra("inputType", 2);
                    ni.putExtra("UserVo", serverUserVo);
                    startActivityForResult(ni, 321);
                }
                break;
            }
            case R.id.rl_updateBaseIDCard: {
                idCardText.getText().toString().trim();
                // An ID card number that is already stored cannot be reopened for editing here.
                if (!idCardSet) {
                    Intent ni = new Intent(UpdateBaseActivity.this, MyFuJiaSetUpdateDataActivity.class);
                    ni.putExtra("inputName", "身份证号");
                    ni.putExtra("inputType", 2);
                    ni.putExtra("UserVo", serverUserVo);
                    startActivityForResult(ni, 321);
                }
                break;
            }
            case R.id.rl_updateBaseAddr: {
                // Opens the region picker from the bottom of the screen; the choice is handled by
                // AddressSelectListener.
                addressPicker.showAtLocation(addressLayout, Gravity.BOTTOM, 0, 0);
                break;
            }
            case R.id.rl_updateBaseSex: {
                // Shows the picker over the bottom of the screen anchored to its row; the selected
                // value reaches the form through the picker's listener.
                sexPicker.showAtLocation(sexLayout, Gravity.BOTTOM, 0, 0);
                break;
            }
            case R.id.rl_updateBaseAge: {
                agePicker.showAtLocation(ageLayout, Gravity.BOTTOM, 0, 0);
                break;
            }
            case R.id.rl_updateBaseWeight: {
                weightPicker.showAtLocation(weightLayout, Gravity.BOTTOM, 0, 0);
                break;
            }
            case R.id.rl_updateBaseHeight: {
                heightPicker.showAtLocation(heightLayout, Gravity.BOTTOM, 0, 0);
                break;
            }
            case R.id.rl_updateBaseBloodType: {
                bloodTypePicker.showAtLocation(bloodTypeLayout, Gravity.BOTTOM, 0, 0);
                break;
            }
            case R.id.rl_updateBaseAddress: {
                // Type 3 marks the detail-address editor; its result is routed by that type in
                // onActivityResult.
                Intent ni = new Intent(UpdateBaseActivity.this, MyFuJiaSetUpdateDataActivity.class);
                ni.putExtra("inputName", "详细地址");
                ni.putExtra("inputType", 3);
                ni.putExtra("UserVo", serverUserVo);
                startActivityForResult(ni, 321);
                break;
            }
            case R.id.rl_updateBaseLinkman: {
                // Uses type 2 like name and ID card; only the label tells them apart in the
                // result.
                Intent ni = new Intent(UpdateBaseActivity.this, MyFuJiaSetUpdateDataActivity.class);
                ni.putExtra("inputName", "紧急联系人");
                ni.putExtra("inputType", 2);
                ni.putExtra("UserVo", serverUserVo);
                startActivityForResult(ni, 321);
                break;
            }
            case R.id.rl_updateBaseLinkPhone: {
                // Type 1 is used only for the emergency contact phone.
                Intent ni = new Intent(UpdateBaseActivity.this, MyFuJiaSetUpdateDataActivity.class);
                ni.putExtra("inputName", "紧急联系人电话");
                ni.putExtra("inputType", 1);
                ni.putExtra("UserVo", serverUserVo);
                startActivityForResult(ni, 321);
                break;
            }
            case R.id.tv_updateBaseNext: {
                // Nothing is sent unless every check in validateForm passes, and each failed check
                // shows its own hint.
                if (validateForm()) {
                    submitBaseInfo();
                }
                break;
            }
        }
    }

    public void submitBaseInfo() {
        // Reads the fields that validateForm just refreshed, so it must be called only after a
        // successful validateForm. Numbers are sent as text, for example age 30 becomes "30".
        Map<String, Object> param = new HashMap<>();
        param.put("userSex", sex + "");
        param.put("userAge", age + "");
        param.put("userTrueName", trueName + "");
        param.put("userHeight", height + "");
        param.put("userWeight", weight + "");
        param.put("userBloodType", bloodType);
        param.put("userEmail", MyApplication.currentUser.getEmail());
        param.put("userPost", MyApplication.currentUser.getPost());
        param.put("userIdentityCard", idCard + "");
        // Both the mobile and phone parameters are filled from the current user's user name.
        param.put("userMobile", MyApplication.currentUser.getUserName());
        param.put("userPhone", MyApplication.currentUser.getUserName());
        param.put("userAddressProvince", province);
        // County is appended to the city; with county set to "" by the fill methods, a city of "X"
        // is sent as "X".
        param.put("userAddressCity", city + county);
        param.put("userAddressDetail", addressDetail);
        param.put("urgencyLinkMan", linkman);
        param.put("urgencyLinkPhone", linkPhone);
        ServerRequest.postJson(param, UrlType.user_updataBase, UpdateBaseActivity.this, null);
    }

    public void fillFromLocalUser() {
        // Creates the head-image helper and points it at the fixed file, then copies the cached
        // current user into both the TextViews and the form fields.
        headImageHelper = new HeadImageHelper(UpdateBaseActivity.this,OSUtils.getImageDir()+"/fujia_myHead.png");
        headImagePath = OSUtils.getImageDir()+"/fujia_myHead.png";
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeFile(headImagePath, options);
        nameText.setText(MyApplication.currentUser.getTrueName());
        // A name that is empty or the literal text "null" counts as not set, so the editor stays
        // available; any other value locks it.
        if (!"".equals(MyApplication.currentUser.getTrueName()) && !"null".equals(MyApplication.currentUser.getTrueName())) {
            nameSet = true;
        } else {
            nameSet = false;
        }
        sexText.setText(MyApplication.currentUser.getSex());
        ageText.setText("" + MyApplication.currentUser.getAge());
        // Weight 0 shows as blank so validateForm later reads 0 and asks for it; otherwise the
        // unit is appended, for example 65 becomes "65kg", which validateForm strips back to 65.
        if ("".equals(MyApplication.currentUser.getWeight()) || "null".equals(MyApplication.currentUser.getWeight()) || MyApplication.currentUser.getWeight() == 0) {
            weightText.setText("");
        } else {
            weightText.setText(MyApplication.currentUser.getWeight() + "kg");
        }
        if ("".equals(MyApplication.currentUser.getHeight()) || "null".equals(MyApplication.currentUser.getHeight()) || MyApplication.currentUser.getHeight() == 0) {
            heightText.setText("");
        } else {
            heightText.setText(MyApplication.currentUser.getHeight() + "cm");
        }
        bloodTypeText.setText(MyApplication.currentUser.getBloodType());
        idCardText.setText(MyApplication.currentUser.getIdentityCard());
        if (!"".equals(MyApplication.currentUser.getIdentityCard()) && !"null".equals(MyApplication.currentUser.getIdentityCard())) {
            idCardSet = true;
        } else {
            idCardSet = false;
        }
        // Province and city are shown joined with no separator, for example "A" and "B" become
        // "AB".
        addrText.setText(MyApplication.currentUser.getAddressProvince() + MyApplication.currentUser.getAddressCity());
        addressText.setText(MyApplication.currentUser.getAddressDetail());
        linkmanText.setText(MyApplication.currentUser.getUrgencyLinkMan());
        linkPhoneText.setText(MyApplication.currentUser.getUrgencyLinkPhone());

        trueName = MyApplication.currentUser.getTrueName();
        sex = MyApplication.currentUser.getSex();
        // Weight and height go through double and are cast to int, which truncates toward zero,
        // for example 65.9 becomes 65.
        double f1 = Double.valueOf(MyApplication.currentUser.getWeight());
        double f2 = Double.valueOf(MyApplication.currentUser.getHeight());
        weight = (int) f1;
        height = (int) f2;
        bloodType = MyApplication.currentUser.getBloodType();
        idCard = MyApplication.currentUser.getIdentityCard();
        // addressLine holds only the city here; validateForm later replaces it with the whole
        // address row text before checking it.
        addressLine = MyApplication.currentUser.getAddressCity();
        addressDetail = MyApplication.currentUser.getAddressDetail();
        linkman = MyApplication.currentUser.getUrgencyLinkMan();
        linkPhone = MyApplication.currentUser.getUrgencyLinkPhone();

        province = MyApplication.currentUser.getAddressProvince();
        city = MyApplication.currentUser.getAddressCity();
        // County is always reset to "" here, so submitBaseInfo sends the city alone.
        county = "";
    }

    public void fillFromServerUser() {
        // Same filling steps as fillFromLocalUser, applied to the server profile, plus loading the
        // head image from its server value with a placeholder.
        headImageHelper = new HeadImageHelper(UpdateBaseActivity.this,OSUtils.getImageDir()+"/fujia_myHead.png");
        headImagePath = OSUtils.getImageDir()+"/fujia_myHead.png";
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeFile(headImagePath, options);
        // Unlike the local fill, this loads the head image shown on screen from the server value.
        MyApplication.displayImageWithPlaceholder(headImage,serverUserVo.getHeadImage());
        nameText.setText(serverUserVo.getTrueName());
        if (!"".equals(serverUserVo.getTrueName()) && !"null".equals(serverUserVo.getTrueName())) {
            nameSet = true;
        } else {
            nameSet = false;
        }
        sexText.setText(serverUserVo.getSex());
        ageText.setText("" + serverUserVo.getAge());
        if ("".equals(serverUserVo.getWeight()) || "null".equals(serverUserVo.getWeight()) || serverUserVo.getWeight() == 0) {
            weightText.setText("");
        } else {
            weightText.setText(serverUserVo.getWeight() + "kg");
        }
        if ("".equals(serverUserVo.getHeight()) || "null".equals(serverUserVo.getHeight()) || serverUserVo.getHeight() == 0) {
            heightText.setText("");
        } else {
            heightText.setText(serverUserVo.getHeight() + "cm");
        }
        bloodTypeText.setText(serverUserVo.getBloodType());
        idCardText.setText(serverUserVo.getIdentityCard());
        if (!"".equals(serverUserVo.getIdentityCard()) && !"null".equals(serverUserVo.getIdentityCard())) {
            idCardSet = true;
        } else {
            idCardSet = false;
        }
        addrText.setText(serverUserVo.getAddressProvince() + serverUserVo.getAddressCity());
        addressText.setText(serverUserVo.getAddressDetail());
        linkmanText.setText(serverUserVo.getUrgencyLinkMan());
        linkPhoneText.setText(serverUserVo.getUrgencyLinkPhone());

        // Overwrites the form fields with the server values so a submit without further edits
        // sends them, after validateForm re-reads the screen.
        trueName = serverUserVo.getTrueName();
        sex = serverUserVo.getSex();
        double f1 = Double.valueOf(serverUserVo.getWeight());
        double f2 = Double.valueOf(serverUserVo.getHeight());
        weight = (int) f1;
        height = (int) f2;
        bloodType = serverUserVo.getBloodType();
        idCard = serverUserVo.getIdentityCard();
        addressLine = MyApplication.currentUser.getAddressCity();
        addressDetail = serverUserVo.getAddressDetail();
        linkman = serverUserVo.getUrgencyLinkMan();
        linkPhone = serverUserVo.getUrgencyLinkPhone();

        province = serverUserVo.getAddressProvince();
        city = serverUserVo.getAddressCity();
        county = "";
    }

    private boolean validateForm() {
        // Re-reads every value from the screen first, so anything an editor or picker wrote into a
        // TextView counts. Age text "0" gives age 0 and fails, and weight "65kg" is stripped to 65
        // and passes.
        boolean flag = false;
        trueName = nameText.getText().toString().trim();
        sex = sexText.getText().toString().trim();
        String ageStr = ageText.getText().toString().trim();
        if ("".equals(ageStr)) {
            age = 0;
        } else {
            age = Integer.valueOf(ageStr);
        }
        // The unit suffix added by the fill methods is removed before parsing, so "172cm" gives
        // 172.
        String weightStr = weightText.getText().toString().trim().replace("kg", "");
        if ("".equals(weightStr)) {
            weight = 0;
        } else {
            weight = Integer.valueOf(weightStr);
        }
        String heightStr = heightText.getText().toString().trim().replace("cm", "");
        if ("".equals(heightStr)) {
            height = 0;
        } else {
            height = Integer.valueOf(heightStr);
        }
        bloodType = bloodTypeText.getText().toString().trim();
        idCard = idCardText.getText().toString().trim();
        addressLine = addrText.getText().toString().trim();
        addressDetail = addressText.getText().toString().trim();
        linkman = linkmanText.getText().toString().trim();
        linkPhone = linkPhoneText.getText().toString().trim();

        // Checks run in form order and stop at the first failure, so each tap shows at most one
        // hint; the phone check runs only when all other fields are filled.
        if ("".equals(trueName)) {
            DialogUtil.showHintDialog(UpdateBaseActivity.this, "完善资料提示", "请完善您的真实姓名");
        } else if ("".equals(sex)) {
            DialogUtil.showHintDialog(UpdateBaseActivity.this, "完善资料提示", "请完善您的性别");
        } else if (age == 0) {
            DialogUtil.showHintDialog(UpdateBaseActivity.this, "完善资料提示", "请完善您的年龄");
        } else if (weight == 0) {
            DialogUtil.showHintDialog(UpdateBaseActivity.this, "完善资料提示", "请完善您的体重");
        } else if (height == 0) {
            DialogUtil.showHintDialog(UpdateBaseActivity.this, "完善资料提示", "请完善您的身高");
        } else if ("".equals(bloodType)) {
            DialogUtil.showHintDialog(UpdateBaseActivity.this, "完善资料提示", "请完善您的血型");
        } else if ("".equals(idCard)) {
            DialogUtil.showHintDialog(UpdateBaseActivity.this, "完善资料提示", "请完善您的身份证号");
        } else if ("".equals(addressLine)) {
            DialogUtil.showHintDialog(UpdateBaseActivity.this, "完善资料提示", "请完善您的住址");
        } else if ("".equals(addressDetail)) {
            DialogUtil.showHintDialog(UpdateBaseActivity.this, "完善资料提示", "请完善您的详细住址");
        } else if ("".equals(linkman)) {
            DialogUtil.showHintDialog(UpdateBaseActivity.this, "完善资料提示", "请完善您的紧急联系人");
        } else {
            // Returns true only when the contact phone is also present and well formed.
            if (checkPhoneFormat()) {
                flag = true;
            }
        }
        return flag;
    }

    public boolean checkPhoneFormat() {
        boolean flag = false;
        // Reads the text without trimming, so a leading or trailing space makes the pattern fail.
        linkPhone = linkPhoneText.getText().toString();
        if ("".equals(linkPhone)) {
            DialogUtil.showHintDialog(UpdateBaseActivity.this, "完善资料提示", "请完善联系人手机号");
        } else {
            // Accepts exactly 11 digits that start with 13, 17 or 18 followed by any digit, or
            // with 15 followed by any digit except 4. For example "15912345678" passes, while
            // "15412345678" and the 10-digit "1381234567" fail.
            String regex = "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(linkPhone);
            if (m.matches()) {
                flag = true;
            } else {
                DialogUtil.showHintDialog(UpdateBaseActivity.this, "完善资料提示", "手机号格式不对");
            }
        }
        return flag;
    }

    @Override
    public void onSelect(BluetoothDevice device) {

    }
}
