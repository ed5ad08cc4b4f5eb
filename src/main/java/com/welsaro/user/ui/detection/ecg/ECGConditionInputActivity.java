/*
 * Collects the user's description of their condition before an ECG is paid for. loadData keeps the
 * pay type and detection id from the incoming extras. On submit, blank input shows a hint dialog;
 * otherwise the trimmed text goes to ECGPayActivity together with both values.
 */
package com.welsaro.user.ui.detection.ecg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.view.DialogUtil;
import com.wscnydx.ActivityNavigator;

/**
 * 病情信息填写
 */
public class ECGConditionInputActivity extends BaseActivity
{
    private EditText conditionInput;
    private TextView submitButton;

    /**
     * Both values are copied from the extras and passed on unchanged when the user submits.
     */
    private String payType = "";
    private int detectionId = -1;

    @Override
    protected void initData(Bundle arg0)
    {
        setContentView(R.layout.activity_detection_ecg_condition_input);
    }

    @Override
    public void onBundleReceived(Bundle arg0)
    {

    }

    @Override
    protected void bindViews()
    {
        conditionInput = (EditText) findViewById(R.id.et_ecgCondition);
        submitButton = (TextView) findViewById(R.id.tv_ecgciSubmit);
    }

    @Override
    protected void setListeners()
    {
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void loadData()
    {
        Bundle bundle = getIntent().getExtras();
        payType = bundle.getString("ECGPayType");
        // Expects the caller to send ECGPayType and ECGDetectionId, as
        // ECGDetectionCompleteActivity does; getInt gives 0 if the id key is absent.
        detectionId = bundle.getInt("ECGDetectionId");

    }

    @Override
    protected void afterRestart()
    {

    }

    @Override
    protected void afterStart()
    {
    }

    @Override
    protected void afterResume()
    {
        this.setTitle("填写病情说明");
    }

    @Override
    protected void afterPause()
    {

    }

    @Override
    protected void afterStop()
    {

    }

    @Override
    protected void afterDestroy()
    {

    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_ecgciSubmit:
                // The text is trimmed first, so input made only of spaces counts as empty and gets
                // the hint.
                String conditionStr = conditionInput.getText().toString().trim();
                if (TextUtils.isEmpty(conditionStr)) {
                    DialogUtil.showHintDialog(ECGConditionInputActivity.this, "病情提示", "请详细填写您的情况,便于医生正确给出诊断建议");
                } else {
                    // These are the same keys loadData read, so the pay screen gets the same pair
                    // plus the condition text.
                    Bundle bundle = new Bundle();
                    bundle.putInt("ECGDetectionId", detectionId);
                    bundle.putString("ECGPayType", payType);
                    bundle.putString("condition", conditionStr);
                    ActivityNavigator.startActivity(ECGConditionInputActivity.this,ECGPayActivity.class,bundle,false);
                }
                break;

        }

    }

}
