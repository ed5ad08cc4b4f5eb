/*
 * Receives the results of the image upload started by uploadImages. A JSON success opens
 * RemoteclinicVideoUpdateSucceedActivity with the outpatient id and a left push transition. Plain
 * success and error show a toast, and onRequestFinish closes the loading dialog that was opened
 * before the upload.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.os.Bundle;

import com.welsaro.user.R;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.wscnydx.ActivityNavigator;

import org.json.JSONObject;

class UploadCallback implements NetCallback
{
    final RemoteclinicVideoUpdateActivity activity;

    UploadCallback(RemoteclinicVideoUpdateActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onRequestSuccess(UrlType urlType, int errorCode, String message, Object httpTag)
    {
    	ToastUtil.show(activity, message);
    }

    @Override
    public void onRequestError(UrlType urlType, int errorCode, String message, Throwable throwable, Object httpTag)
    {
    	// The error toast appends the server message to a fixed failure prefix.
    	ToastUtil.show(activity,"图片上传失败" + message);
    }

    @Override
    public void onRequestStart(UrlType urlType, Object httpTag)
    {
    }

    @Override
    public void onJsonSuccess(UrlType urlType, String message, JSONObject data, Object httpTag)
    {
    	
    	 Bundle extras = new Bundle();
         // Only the outpatient id is forwarded; the success screen reads it with getInt from its
         // extras.
         extras.putInt("outpatientId", activity.outpatientId);
    	 ActivityNavigator.startActivity(activity, RemoteclinicVideoUpdateSucceedActivity.class, extras,true);
    	 // overridePendingTransition must follow the start call so that it replaces the default
    	 // animation for this transition.
    	 activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onRequestFinish(UrlType urlType, Object httpTag)
    {
        // Closing the loading dialog here covers both the success and the error path, since
        // neither of those methods closes it.
        DialogUtil.dismissLoadingDialog();
    }
}
