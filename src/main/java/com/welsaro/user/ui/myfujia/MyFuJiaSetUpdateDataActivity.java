/*
 * Edits one user-profile field chosen by the caller's intent extras. It either hands the trimmed
 * value back to the caller or first posts the whole basic-profile record to the server. loadData
 * reads the field label, the input kind and the save flag, shows one of three editors, and fills
 * it from MyApplication.currentUser when a stored value exists. Tapping save runs findViews, which
 * checks the input and, in save mode, sends a full parameter map in which only the edited field is
 * new. onJsonSuccess then reads the editor again and finishes with the result. Every exit,
 * including back, uses result code 321 with a "bundleData" extra.
 */
package com.welsaro.user.ui.myfujia;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.IdCardValidator;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.EditTextDel;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.vo.UserVo;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 更新个人数据
 *
 */
public class MyFuJiaSetUpdateDataActivity extends BaseActivity implements NetCallback {
    private ImageView backButton;
    /**
     * titleView shows the inputName label. saveView's text is set in loadData, and tapping it
     * starts validation and saving.
     */
    private TextView titleView, saveView;
    private EditTextDel textInput,//文本输入
            numberInput;//数字输入
    private EditText moreTextInput;//多行输入

    /**
     * Any other value, including the default 0 when the extra is missing, matches no branch: every
     * editor keeps the visibility set by the layout, and tapping save builds the map but does
     * nothing with it.
     */
    private int inputType;//输入类型,1表示数字输入，2输入文字，3多行输入

    private boolean saveMode = false;//true就直接保存到服务器
    /**
     * inputName is the field label from the caller. An exact string match against fixed labels
     * also uses it to pick which branch prefills, validates and saves. The three value fields hold
     * the last trimmed text read from their editor.
     */
    private String inputName = "", textValue = "", numberValue = "", moreTextValue = "";
    /**
     * This is the caller's profile object. findViews reads it before any branch to fill the
     * unchanged fields, so it must not be null by the time save is tapped.
     */
    private UserVo userVo;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myfujia_set_update_data);
    }

    @Override
    protected void bindViews() {
        this.backButton = findViewById(R.id.iv_rightBack);
        this.titleView = findViewById(R.id.tv_rightTitle);
        this.saveView = findViewById(R.id.tv_rightDo);
        this.textInput = findViewById(R.id.etd_msudText);
        this.numberInput = findViewById(R.id.etd_msudNumber);
        this.moreTextInput =  findViewById(R.id.et_msudMoreText);
    }

    @Override
    protected void setListeners() {
        // Both clicks go to onClick. The editors need no listener, because their text is read only
        // when saving.
        this.backButton.setOnClickListener(this);
        this.saveView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        inputName = intent.getStringExtra("inputName");
        // A missing inputType extra yields 0, which none of the branches below handles.
        inputType = intent.getIntExtra("inputType", 0);
        userVo = intent.getParcelableExtra("UserVo");
        saveMode = intent.getBooleanExtra("isSave", false);//true就直接保存到服务器
        saveView.setText(R.string.save);
        titleView.setText(inputName);
        // Each branch makes exactly one editor visible. A label other than the ones named in a
        // branch gets the right editor but no prefill and no hint.
        if (inputType == 1) {
            textInput.setVisibility(View.GONE);
            numberInput.setVisibility(View.VISIBLE);
            moreTextInput.setVisibility(View.GONE);
            if ("紧急联系人电话".equals(inputName)) {
                // The stored phone is shown only when it is neither empty nor null. In either of
                // those cases a hint is shown instead, so an empty stored value behaves like no
                // value.
                if (!"".equals(MyApplication.currentUser.getUrgencyLinkPhone()) && MyApplication.currentUser.getUrgencyLinkPhone() != null)
                    numberInput.setText(MyApplication.currentUser.getUrgencyLinkPhone());
                else
                    numberInput.setHint("请输入您的紧急联系人电话");
            }
        } else if (inputType == 2) {
            textInput.setVisibility(View.VISIBLE);
            numberInput.setVisibility(View.GONE);
            moreTextInput.setVisibility(View.GONE);
            // Real name and ID number are never prefilled. They only get a hint saying the value
            // cannot be changed once entered.
            if ("真实姓名".equals(inputName)) {
                textInput.setHint("请输入您的真实姓名,输入后不能修改");
            } else if ("身份证号".equals(inputName)) {
                textInput.setHint("请输入您的身份证号,输入后不能修改");
            } else if ("紧急联系人".equals(inputName)) {
                if (!"".equals(MyApplication.currentUser.getUrgencyLinkMan()) && MyApplication.currentUser.getUrgencyLinkMan() != null)
                    textInput.setText(MyApplication.currentUser.getUrgencyLinkMan());
                else
                    textInput.setHint("请输入您的紧急联系人姓名");
            }
        } else if (inputType == 3) {
            textInput.setVisibility(View.GONE);
            numberInput.setVisibility(View.GONE);
            moreTextInput.setVisibility(View.VISIBLE);
            // The address prefill follows the same rule as the emergency fields: the stored text
            // is shown only if it is non-empty and non-null, otherwise a hint.
            if ("详细地址".equals(inputName)) {
                if (!"".equals(MyApplication.currentUser.getAddressDetail()) && MyApplication.currentUser.getAddressDetail() != null)
                    moreTextInput.setText(MyApplication.currentUser.getAddressDetail());
                else
                    moreTextInput.setHint("请输入您的详细地址");
            }
        }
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

    @Override
    public void onClick(View v) {
        // Only the back arrow and the save text are handled. Other ids fall through to the empty
        // default case.
        switch (v.getId()) {
            case R.id.iv_rightBack:
                // Back returns an empty bundle under the same code 321 used for a real value. The
                // caller tells the two apart by whether "inputValue" is present.
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                intent.putExtra("bundleData", bundle);
                setResult(321, intent);
                finish();
                // Called after finish, so the slide-right animation plays for this close.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.tv_rightDo:
                // Save delegates to findViews, which validates the input and then either posts it
                // or returns it.
                findViews();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Hardware back acts like the back arrow: an empty result bundle, code 321 and the
        // slide-right animation. The call to super still runs after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            intent.putExtra("bundleData", bundle);
            setResult(321, intent);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 校验输入，保存到服务器或把输入结果返回
     */
    public void findViews() {
        // The map starts with every profile field that no branch edits, all taken from userVo.
        // Age, height and weight become strings by concatenation with an empty string.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userSex", userVo.getSex());
        params.put("userAge", "" + userVo.getAge());
        params.put("userHeight", "" + userVo.getHeight());
        params.put("userWeight", "" + userVo.getWeight());
        params.put("userBloodType", userVo.getBloodType());
        // Both the mobile and the phone parameters carry the account user name.
        params.put("userMobile", userVo.getUserName());
        params.put("userPhone", userVo.getUserName());
        params.put("userEmail", userVo.getEmail());
        params.put("userPost", userVo.getPost());
        params.put("userAddressProvince", userVo.getAddressProvince());
        params.put("userAddressCity", userVo.getAddressCity());

        // Each input kind reads and trims its own editor. An empty result shows a "please enter"
        // dialog built from inputName, and nothing is sent or returned.
        if (inputType == 1) {
            numberValue = numberInput.getText().toString().trim();
            if ("".equals(numberValue)) {
                DialogUtil.showHintDialog(this, "提示", "请输入" + inputName);
            } else {
                // Numeric input acts only for the emergency-contact phone. Other labels pass the
                // empty check and then do nothing.
                if ("紧急联系人电话".equals(inputName)) {
                    // isValidPhone shows its own error dialog when the format fails, so this
                    // branch needs no else.
                    if (isValidPhone(numberValue)) {
                        if (saveMode) {//直接保存到服务器
                            // True name and ID number come from MyApplication.currentUser, while
                            // the other edited-field parameters come from userVo. Only
                            // urgencyLinkPhone takes the new value.
                            params.put("userTrueName", MyApplication.currentUser.getTrueName());
                            params.put("userIdentityCard", MyApplication.currentUser.getIdentityCard());
                            params.put("userAddressDetail", userVo.getAddressDetail());
                            params.put("urgencyLinkMan", userVo.getUrgencyLinkMan());
                            params.put("urgencyLinkPhone", numberValue);
                            // The screen stays open; the result is returned only from onJsonSuccess,
                            // after the server accepts the change.
                            ServerRequest.postJson(params, UrlType.user_updataBase, MyFuJiaSetUpdateDataActivity.this, null);
                        } else {//不直接保存到服务器，返回输入结果
                            // Without save mode nothing is sent. The bundle carries the value, its
                            // kind and its label back to the caller, which decides what to store.
                            Bundle bundle = new Bundle();
                            bundle.putString("inputValue", numberValue);
                            bundle.putInt("inputType", inputType);
                            bundle.putString("inputName", inputName);
                            Intent intent = new Intent();
                            intent.putExtra("bundleData", bundle);
                            setResult(321, intent);
                            finish();
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        }
                    }
                }
            }
        } else if (inputType == 2) {
            textValue = textInput.getText().toString().trim();
            if ("".equals(textValue)) {
                DialogUtil.showHintDialog(this, "提示", "请输入" + inputName);
            } else {
                // The real name gets no format check. Any non-empty trimmed text is accepted.
                if ("真实姓名".equals(inputName)) {
                    if (saveMode) {//直接保存到服务器
                        // The new name replaces userTrueName. The other four edited-field
                        // parameters keep their stored values, so the server receives a complete
                        // record.
                        params.put("userTrueName", textValue);
                        params.put("userIdentityCard", MyApplication.currentUser.getIdentityCard());
                        params.put("userAddressDetail", userVo.getAddressDetail());
                        params.put("urgencyLinkMan", userVo.getUrgencyLinkMan());
                        params.put("urgencyLinkPhone", userVo.getUrgencyLinkPhone());
                        ServerRequest.postJson(params, UrlType.user_updataBase, MyFuJiaSetUpdateDataActivity.this, null);
                    } else {//不直接保存到服务器，返回输入结果
                        Bundle bundle = new Bundle();
                        bundle.putString("inputValue", textValue);
                        bundle.putInt("inputType", inputType);
                        bundle.putString("inputName", inputName);
                        Intent intent = new Intent();
                        intent.putExtra("bundleData", bundle);
                        setResult(321, intent);
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                } else if ("身份证号".equals(inputName)) {
                    // ID numbers go through IdCardValidator first. An invalid one shows a dialog
                    // and is neither saved nor returned.
                    if (IdCardValidator.isValidIdCard(textValue)) {
                        if (saveMode) {//直接保存到服务器
                            params.put("userTrueName", MyApplication.currentUser.getTrueName());
                            // Here only userIdentityCard carries the new value. The true name
                            // still comes from currentUser, not from userVo.
                            params.put("userIdentityCard", textValue);
                            params.put("userAddressDetail", userVo.getAddressDetail());
                            params.put("urgencyLinkMan", userVo.getUrgencyLinkMan());
                            params.put("urgencyLinkPhone", userVo.getUrgencyLinkPhone());
                            ServerRequest.postJson(params, UrlType.user_updataBase, MyFuJiaSetUpdateDataActivity.this, null);
                        } else {//不直接保存到服务器，返回输入结果
                            Bundle bundle = new Bundle();
                            bundle.putString("inputValue", textValue);
                            bundle.putInt("inputType", inputType);
                            bundle.putString("inputName", inputName);
                            Intent intent = new Intent();
                            intent.putExtra("bundleData", bundle);
                            setResult(321, intent);
                            finish();
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        }
                    } else {
                        DialogUtil.showHintDialog(this, "提示", "身份证号输入有误,请重新输入！");
                    }
                } else if ("紧急联系人".equals(inputName)) {
                    if (saveMode) {//直接保存到服务器
                        params.put("userTrueName", MyApplication.currentUser.getTrueName());
                        params.put("userIdentityCard", MyApplication.currentUser.getIdentityCard());
                        params.put("userAddressDetail", userVo.getAddressDetail());
                        // Only urgencyLinkMan takes the new text. The stored emergency phone is
                        // sent unchanged from userVo.
                        params.put("urgencyLinkMan", textValue);
                        params.put("urgencyLinkPhone", userVo.getUrgencyLinkPhone());
                        ServerRequest.postJson(params, UrlType.user_updataBase, MyFuJiaSetUpdateDataActivity.this, null);
                    } else {//不直接保存到服务器，返回输入结果
                        Bundle bundle = new Bundle();
                        bundle.putString("inputValue", textValue);
                        bundle.putInt("inputType", inputType);
                        bundle.putString("inputName", inputName);
                        Intent intent = new Intent();
                        intent.putExtra("bundleData", bundle);
                        setResult(321, intent);
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                }
            }
        } else if (inputType == 3) {
            // Multi-line input acts only for the detailed-address label.
            moreTextValue = moreTextInput.getText().toString().trim();
            if ("".equals(moreTextValue)) {
                DialogUtil.showHintDialog(this, "提示", "请输入" + inputName);
            } else {
                if ("详细地址".equals(inputName)) {
                    if (saveMode) {//直接保存到服务器
                        params.put("userTrueName", MyApplication.currentUser.getTrueName());
                        params.put("userIdentityCard", MyApplication.currentUser.getIdentityCard());
                        // The address text replaces userAddressDetail. Province and city were
                        // already filled from userVo above and stay unchanged.
                        params.put("userAddressDetail", moreTextValue);
                        params.put("urgencyLinkMan", userVo.getUrgencyLinkMan());
                        params.put("urgencyLinkPhone", userVo.getUrgencyLinkPhone());
                        ServerRequest.postJson(params, UrlType.user_updataBase, MyFuJiaSetUpdateDataActivity.this, null);
                    } else {//不直接保存到服务器，返回输入结果
                        Bundle bundle = new Bundle();
                        bundle.putString("inputValue", moreTextValue);
                        bundle.putInt("inputType", inputType);
                        bundle.putString("inputName", inputName);
                        Intent intent = new Intent();
                        intent.putExtra("bundleData", bundle);
                        setResult(321, intent);
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestStart(UrlType flag, Object tag) {

    }

    @Override
    public void onRequestSuccess(UrlType flag, int statusCode, String msg, Object tag) {
        // This callback only shows the server's message. The screen stays open and no result is
        // set.
        ToastUtil.show(MyFuJiaSetUpdateDataActivity.this, msg);
    }

    @Override
    public void onRequestFinish(UrlType flag, Object tag) {

    }

    @Override
    public void onRequestError(UrlType flag, int statusCode, String msg, Throwable error, Object tag) {
        // Any request failure shows a fixed network-error toast. The editor keeps its text, so
        // save can be tapped again.
        ToastUtil.show(MyFuJiaSetUpdateDataActivity.this, "网络连接错误!!!");
    }

    @Override
    public void onBundleReceived(Bundle outState) {
    }

    @Override
    public void onJsonSuccess(UrlType flag, String msg, JSONObject responseJSON, Object tag) {
        // Only the profile-update reply is handled. The editor is read and checked again instead
        // of reusing the sent map, so any text typed while the request ran is what gets returned,
        // with code 321 as in non-save mode.
        if (UrlType.user_updataBase.equals(flag)) {//修改个人信息请求成功
            ToastUtil.show(MyFuJiaSetUpdateDataActivity.this, "修改成功");
            CommonUtil.hideKeyboard(MyFuJiaSetUpdateDataActivity.this);
            // The numeric case repeats the phone check, so finishing depends on isValidPhone
            // passing a second time.
            if (inputType == 1) {
                numberValue = numberInput.getText().toString().trim();
                if ("".equals(numberValue)) {
                    DialogUtil.showHintDialog(this, "提示", "请输入" + inputName);
                } else {
                    if ("紧急联系人电话".equals(inputName)) {
                        if (isValidPhone(numberValue)) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("inputType", 1);//表示数字
                            bundle.putString("inputName", inputName);
                            bundle.putString("inputValue", numberValue);
                            Intent intent = new Intent();
                            intent.putExtra("bundleData", bundle);
                            setResult(321, intent);
                            finish();
                        }
                    }
                }
            } else if (inputType == 2) {
                // Text input finishes for any label here, because findViews only sends a request
                // for the three known text labels.
                textValue = textInput.getText().toString().trim();
                if ("".equals(textValue)) {
                    DialogUtil.showHintDialog(this, "提示", "请输入" + inputName);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("inputType", 2);
                    bundle.putString("inputName", inputName);
                    bundle.putString("inputValue", textValue);
                    Intent intent = new Intent();
                    intent.putExtra("bundleData", bundle);
                    setResult(321, intent);
                    finish();
                }
            } else if (inputType == 3) {
                moreTextValue = moreTextInput.getText().toString().trim();
                if ("".equals(moreTextValue)) {
                    DialogUtil.showHintDialog(this, "提示", "请输入" + inputName);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("inputType", 3);
                    bundle.putString("inputName", inputName);
                    bundle.putString("inputValue", moreTextValue);
                    Intent intent = new Intent();
                    intent.putExtra("bundleData", bundle);
                    setResult(321, intent);
                    finish();
                }
            }
        }
    }

    /**
     * 验证手机号码格式是否正确
     *
     * @param phone 被验证的手机号码
     * @return 验证成功返回true，否则返回false
     */
    public boolean isValidPhone(String phone) {
        // The dialog for a bad format is shown inside this method, so callers get user feedback
        // without a check of their own.
        boolean isValid = true;
        // The pattern is compiled on every call. It accepts 11 digits that start with 13, 15, 17
        // or 18, where 15 may not be followed by 4. For example, "13912345678" matches, while
        // "15412345678" and the 10-digit "1391234567" do not. The comma inside [^4,\\D] only
        // excludes a comma, which \\D already excludes.
        Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
        Matcher matcher = pattern.matcher(phone);
        if (matcher.matches()) {
            isValid = true;
        } else {
            DialogUtil.showHintDialog(MyFuJiaSetUpdateDataActivity.this, "提示", "手机号格式不对");
            isValid = false;
        }
        return isValid;
    }
}
