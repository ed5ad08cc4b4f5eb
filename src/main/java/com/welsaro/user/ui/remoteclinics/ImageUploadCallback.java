/*
 * Handles the result of an image upload in the remote chat. A JSON success marks the row read and
 * pushes the first returned image URL to the doctor as a text message. Other outcomes mark the row
 * failed.
 */
package com.welsaro.user.ui.remoteclinics;

import com.welsaro.chatlib.ChatUserType;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.chat.ChatManager;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class ImageUploadCallback implements NetCallback{
    final RemoteChatActivity activity;
    ImageUploadCallback(RemoteChatActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onRequestSuccess(UrlType urlType, int statusCode, String strErrorMsg, Object o) {
        ToastUtil.show(activity, "图片发送失败");
        activity.chatAdapter.markSendFailed((String) o);
    }

    @Override
    public void onRequestError(UrlType urlType, int statusCode, String strErrorMsg, Throwable throwable, Object o) {
        ToastUtil.show(activity, "图片发送失败");
        activity.chatAdapter.markSendFailed((String) o);
    }

    @Override
    public void onRequestStart(UrlType urlType, Object o) {

    }

    @Override
    public void onJsonSuccess(UrlType urlType, String msg, JSONObject jsonObj, Object o) {
        // 图片发送成功
        activity.chatAdapter.markAsRead((String) o);
        try {
            // If imageUrls is missing, optJSONArray yields null and getString throws, and an empty
            // array also throws. Both cases land in the catch, which marks the already-read row
            // failed.
            JSONArray jsonArray = jsonObj.optJSONArray("imageUrls");
            String imageUrl = jsonArray.getString(0);
            ChatManager.getInstance().sendTextPushMessage(activity.doctorId, activity.doctorName, ChatUserType.DOCTOR, activity.opId, imageUrl);

        } catch (Exception e) {
            activity.chatAdapter.markSendFailed((String) o);
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFinish(UrlType urlType, Object o) {

    }
}
