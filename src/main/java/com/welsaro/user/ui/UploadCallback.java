/*
 * Reports the outcome of an upload request made by UpdateBaseActivity. Plain success and error
 * both show the server message as a toast. A JSON success shows a fixed success toast and reloads
 * the user info from the server, and the loading dialog is dismissed when the request finishes.
 */
package com.welsaro.user.ui;

import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;

import org.json.JSONObject;

class UploadCallback implements NetCallback {
        final UpdateBaseActivity activity;

        UploadCallback(UpdateBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRequestSuccess(UrlType urlType, int serverCode, String message, Object obj) {
           ToastUtil.show(activity, message);
        }

        @Override
        public void onRequestError(UrlType urlType, int flag, String message, Throwable throwable, Object obj) {
           ToastUtil.show(activity, message);
        }

        /**
         * The start of a request needs no action.
         */
        @Override
        public void onRequestStart(UrlType type, Object obj) {

        }

        @Override
        public void onJsonSuccess(UrlType type, String finishUrl, JSONObject result, Object obj) {
          ToastUtil.show(activity, "上传成功");
           // Reloading refreshes the displayed profile with what the server holds after the
           // upload.
           activity.loadServerUserInfo();
        }

        @Override
        public void onRequestFinish(UrlType type, Object obj) {
           // Closes the loading dialog once the request finishes.
           DialogUtil.dismissLoadingDialog();
        }
    }
