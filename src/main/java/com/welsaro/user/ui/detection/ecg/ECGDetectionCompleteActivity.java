/*
 * Shows the heart rate of a finished ECG test, uploads the recorded file through an upload
 * service, and lets the user view the trace or send it to a doctor. loadData checks the reading
 * and the file, starts the upload and registers UploadReceiver for the success and error
 * broadcasts. A success stores testId. An error retries the upload, at most three times. For a
 * single test, sending to a doctor needs testId: the button either checks the balance at once, or
 * uploads first and sets autoSubmit so the receiver calls checkBalance. For a monthly test the
 * button opens the record list instead.
 */
package com.welsaro.user.ui.detection.ecg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.ui.detection.ecg.check.ECGSurfaceActivity;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.uitl.ProgressDialogUtil;
import com.welsaro.user.view.ConfirmDialogUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.wscnydx.ActivityNavigator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 心电图检测完成页面 ，用于月度检测和单次检测
 *
 */
public class ECGDetectionCompleteActivity extends BaseActivity implements NetCallback {
    private TextView readHeartView1;
    private TextView readHeartView2;
    private TextView submitDoctorButton;
    private TextView checkButton;
    private TextView descView;

    private String ecgType = ""; // "Once" 或 "Month"
    private String filePath = "";
    /**
     * Heart rate text from the intent; it is shown in both views, parsed in loadData, and sent
     * with any " bpm" removed.
     */
    String readHeart = "";
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Never changed in this class, so every upload sends testType 1.
     */
    private int testType = 1;
    /**
     * Set by the submit button; after a later successful upload, the receiver then calls
     * checkBalance, but only for tests that are not monthly.
     */
    private boolean autoSubmit = false;
    /**
     * Counts retries after error broadcasts; once it reaches 3 the receiver stops retrying.
     */
    int retryCount = 0;
    /**
     * Stays 0 until a success broadcast sets it; the submit button reads 0 as "not uploaded yet".
     */
    int testId;
    /**
     * Stopped, released and cleared by releasePlayer when the screen stops.
     */
    MediaPlayer mediaPlayer;
    private UploadReceiver uploadReceiver;

    @Override
    protected void initData(Bundle arg0) {
        setContentView(R.layout.activity_detection_ecg_detection_finish);
        finishOtherActivities(this);
    }

    /**
     * Checks the user's balance for product 1 before a result goes to a doctor. A success
     * continues in onJsonSuccess.
     */
    final void checkBalance() {
        DialogUtil.showLoadingDialog(this, "正在提交给医生，请稍后...", false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", MyApplication.currentUser.getUserId() + "");
        params.put("productId", "1");
        //检查用户余额
        ServerRequest.postForm(params, UrlType.product_balance, this, null);
    }

    @Override
    public void onRequestSuccess(UrlType urlType, int statusCode, String msg, Object param3) {
        // Status 100503 opens a recharge prompt whose answer goes to
        // ECGCompleteServiceBuyCallback; any other status only shows the message.
        if (statusCode == 100503) {
            DialogUtil.showYesNoDialog(this, "提示", "对不起！您的账户余额已不足,请及时充值！", "去充值", "不充值", false, new ECGCompleteServiceBuyCallback(this));
        } else {
            ToastUtil.show(this, msg);
        }
    }

    @Override
    public void onRequestError(UrlType type, int statusCode, String responseString, Throwable throwable, Object tag) {
        ToastUtil.show(ECGDetectionCompleteActivity.this, "网络连接失败，请检查您的网络状态");
    }

    @Override
    public void onRequestStart(UrlType type, Object tag) {
        // The submit button is disabled while the balance request runs, so a second tap cannot
        // start another request; onRequestFinish enables it again.
        if (UrlType.product_balance.equals(type)) {
            submitDoctorButton.setEnabled(false);
        }
    }

    @Override
    public void onJsonSuccess(UrlType urlType, String results, JSONObject responsObj, Object param) {
        // checkBalance is the only ServerRequest call this screen makes, so a JSON success here
        // means the balance check passed, and the user moves on to ECGConditionInputActivity with
        // the type and testId.
        Bundle bundle = new Bundle();
        bundle.putString("ECGPayType", ecgType);
        bundle.putInt("ECGDetectionId", testId);

        ActivityNavigator.startActivity(ECGDetectionCompleteActivity.this, ECGConditionInputActivity.class, bundle, false);
    }

    @Override
    public void onBundleReceived(Bundle bundle) {

    }

    @Override
    public void onRequestFinish(UrlType urlType, Object param) {
        if (UrlType.product_balance.equals(urlType)) {
            submitDoctorButton.setEnabled(true);
        }
    }

    @Override
    protected void bindViews() {
        readHeartView1 = (TextView) findViewById(R.id.adedf_ecg_readheart1);
        readHeartView2 = (TextView) findViewById(R.id.adedf_ecg_readheart2);
        submitDoctorButton = (TextView) findViewById(R.id.adedf_submit_doctor);
        checkButton = (TextView) findViewById(R.id.adedf_ecg_check);
        descView = (TextView) findViewById(R.id.adedf_desc);
    }

    @Override
    protected void setListeners() {
        // Both buttons send their clicks to onClick in this activity.
        ActivityNavigator.setClickListeners(ECGDetectionCompleteActivity.this, submitDoctorButton, checkButton);
    }

    @Override
    protected void loadData() {
        ecgType = getIntent().getStringExtra("ecgType");
        readHeart = getIntent().getStringExtra("readHeart");
        filePath = getIntent().getStringExtra("filePath");
        startTime = getIntent().getLongExtra("startTime", 0);
        endTime = getIntent().getLongExtra("endTime", 0);
        readHeartView1.setText(readHeart);
        readHeartView2.setText(readHeart);
        autoSubmit = false;
        // For a monthly test the submit button is relabelled, and onClick sends it to the record
        // list instead of to a doctor.
        if ("Month".equals(ECGDetectionCompleteActivity.this.ecgType)) {
            descView.setText("注：检测完成的过往记录，您可以到检测记录的月度检测记录中查看！");
            submitDoctorButton.setText("去查看");
        }

        // A reading of "0" shows a retest dialog and skips the upload entirely, while a reading of
        // "72" goes on to the upload.
        if (Integer.parseInt(readHeart) == 0) {
            ConfirmDialogUtil.showConfirmDialog(ECGDetectionCompleteActivity.this, "检测异常", "你的心电检测异常，请重新检测！", new ECGCompleteDialogListener(ECGDetectionCompleteActivity.this));
        } else {
            ProgressDialogUtil.showProgressDialog(ECGDetectionCompleteActivity.this, "正在上传心电图,请稍后...");
            try {
                // The upload starts only when filePath names an existing regular file. Otherwise,
                // or if the check throws (a null path makes new File throw), the user is sent back
                // to ECGMainActivity.
                File file = new File(filePath);
                if (file.isFile() == false) {
                    ToastUtil.show(ECGDetectionCompleteActivity.this, "心电包数据错误，请重新检测...");
                    ActivityNavigator.startActivity(ECGDetectionCompleteActivity.this, ECGMainActivity.class, null, true);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(ECGDetectionCompleteActivity.this, "心电包数据错误，请重新检测...");
                ActivityNavigator.startActivity(ECGDetectionCompleteActivity.this, ECGMainActivity.class, null, true);
                return;
            }
            // Starts the first upload, then registers the receiver for both result actions.
            uploadEcgFile();
            uploadReceiver = new UploadReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.welsaro.user.service.upload_file_error");
            filter.addAction("com.welsaro.user.service.upload_file_success");
            CommonUtil.registerReceiver(uploadReceiver, filter);

            // Only single tests schedule HeartRateAlarmTask, 1.5 s later on a new Handler; monthly
            // tests skip it.
            if (!"Month".equals(ECGDetectionCompleteActivity.this.ecgType)) {
                new Handler().postDelayed(new HeartRateAlarmTask(ECGDetectionCompleteActivity.this), 1500);
            }
        }
    }

    @Override
    protected void afterRestart() {

    }

    @Override
    protected void afterStart() {
        hideHomeButton();
        this.setTitle("检测完成");
    }

    @Override
    protected void afterResume() {

    }

    @Override
    protected void afterPause() {

    }

    @Override
    protected void afterStop() {
        releasePlayer();
    }

    @Override
    protected void afterDestroy() {
        // Pairs with the registration made in loadData.
        CommonUtil.unregisterReceiver(uploadReceiver);
    }

    final void releasePlayer() {
        // The null check and the reset to null make repeated calls do nothing after the first
        // release.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    class UploadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents or actions are ignored before the progress dialog is touched.
            if (intent == null || intent.getAction() == null) {
                return;
            }

            String action = intent.getAction();
            // Either result closes the upload dialog; a retry reopens it below.
            ProgressDialogUtil.dismissProgressDialog();
            if ("com.welsaro.user.service.upload_file_success".equals(action)) {
                ToastUtil.show(context, "心电图上传成功...");

                testId = intent.getIntExtra("testId", 0);

                // Auto-submit happens only when the user has pressed submit; monthly tests never
                // auto-submit.
                if ((autoSubmit) && !"Month".equals(ecgType)) {
                    LogUtil.debug("wsc", "UploadEcgReceiver auto submit to doctor ecgType = " + ecgType + autoSubmit);


                    checkBalance();
                }

            } else if ("com.welsaro.user.service.upload_file_error".equals(action)) {
                // retryCount goes 0, 1, 2 as each retry starts, so the fourth error broadcast
                // shows the failure toast and nothing more is retried.
                if (retryCount == 3) {
                    ToastUtil.show(context, "心电图上传失败...");
                } else {
                    try {
                        ProgressDialogUtil.showProgressDialog(ECGDetectionCompleteActivity.this, "正在上传心电图,请稍后...");
                        uploadEcgFile();
                        retryCount++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Builds the upload arguments from the fields set in loadData; the action string picks the
     * monthly or the single-test upload.
     */
    final void uploadEcgFile() {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", MyApplication.currentUser.getUserId());
        bundle.putInt("productId", 1);
        bundle.putInt("testType", testType);
        bundle.putLong("startTime", startTime);
        bundle.putLong("endTime", endTime);
        bundle.putString("filePath", filePath);
        // "72 bpm" is sent as "72"; text without that suffix is sent unchanged.
        bundle.putString("heartRate", readHeart.replace(" bpm", ""));

        if ("Month".equals(ecgType)) {
            CommonUtil.startUploadService(this, "com.welsaro.user.service.upload_ecg_month_file", bundle);
        } else {
            CommonUtil.startUploadService(this, "com.welsaro.user.service.upload_ecg_once_file", bundle);
        }
    }

    @Override
    public void onClick(View v) {
        // This override does not call super.onClick, so the home and back icons are handled here
        // as well.
        switch (v.getId()) {
            case R.id.iv_home:
                finishActivitiesExceptMain();
                break;
            case R.id.iv_back:
                ActivityNavigator.startActivity(ECGDetectionCompleteActivity.this, ECGMainActivity.class, null, true);
                break;
            case R.id.adedf_ecg_check:
                Intent intent = new Intent();
                intent.setClass(ECGDetectionCompleteActivity.this, ECGSurfaceActivity.class);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("filePath", filePath);
                intent.putExtra("readHeartNum",readHeart);
                intent.putExtra("ECGOpeanFargment","EcgDetectionSucceedActivity");
                startActivity(intent);

                break;
            case R.id.adedf_submit_doctor:
                if ("Month".equals(ECGDetectionCompleteActivity.this.ecgType)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ecgType", "Month");

                    ActivityNavigator.startActivity(ECGDetectionCompleteActivity.this, ECGDetectionRecordActivity.class, bundle, true);
                    return;
                }
                // autoSubmit is set before either path, so when the file still has to be uploaded,
                // the receiver calls checkBalance once the upload succeeds.
                autoSubmit = true;
                // A non-zero testId means a success broadcast has already arrived, so the balance
                // check can run right away.
                if (testId != 0) {
                    checkBalance();
                } else {
                    ProgressDialogUtil.showProgressDialog(ECGDetectionCompleteActivity.this, "正在上传心电图,请稍后...");
                    uploadEcgFile();
                }
                break;
        }

    }
}
