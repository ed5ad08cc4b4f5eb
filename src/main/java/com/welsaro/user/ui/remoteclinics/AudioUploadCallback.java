/*
 * Handles the result of a voice file upload. On success it rebuilds the message, updates the chat
 * row and then sends a push to the doctor with the returned file URL. Every other outcome shows a
 * failure toast and marks the row failed. The row is found by the String tag o, which
 * AudioSendListener sets to the message id.
 */
package com.welsaro.user.ui.remoteclinics;

import com.welsaro.chatlib.ChatMessage;
import com.welsaro.chatlib.ChatUserType;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.chat.ChatManager;
import com.welsaro.user.chat.vo.ChatVo;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.ToastUtil;

import org.json.JSONObject;

class AudioUploadCallback implements NetCallback {
    final AudioSendListener sender;
    final String filePath;
    final float seconds;
    AudioUploadCallback(AudioSendListener sender, String filePath, float seconds) {
        this.sender=sender;
        this.filePath=filePath;
        this.seconds=seconds;
    }
    @Override
    public void onRequestSuccess(UrlType urlType, int statusCode, String strErrorMsg, Object o) {
        ToastUtil.show(sender.activity, "语音发送失败");
        sender.activity.chatAdapter.markSendFailed((String) o);
    }

    @Override
    public void onRequestError(UrlType urlType, int statusCode, String strErrorMsg, Throwable throwable, Object o) {
        ToastUtil.show(sender.activity, "语音发送失败");
        sender.activity.chatAdapter.markSendFailed((String) o);
    }

    @Override
    public void onRequestStart(UrlType urlType, Object o) {

    }

    @Override
    public void onJsonSuccess(UrlType urlType, String msg, JSONObject jsonObj, Object o) {
        String imageUrl = jsonObj.optString("fileUrl");
        ChatMessage msg2 = ChatManager.getInstance().buildAudioMessage(sender.activity.doctorId, filePath, (int) seconds, sender.activity.opId, ChatUserType.DOCTOR);
        ChatVo vo = new ChatVo();
        vo.setContent(msg2.getTextContent());
        vo.setSourceType(msg2.getOperationType());
        // The id comes from the tag rather than msg2, so the update targets the row added before
        // the upload.
        vo.setMsgId((String) o);
        vo.setSelf(true);
        vo.setRead(true);
        vo.setDuration((int) seconds);
        vo.setSendTime(System.currentTimeMillis());
        sender.activity.chatAdapter.updateMessage(vo);
        // The row is updated before the push is tried, so a failed push turns an updated row into
        // a failed one.
        if (!ChatManager.getInstance().sendAudioPushMessage(sender.activity.doctorId, sender.activity.doctorName, imageUrl, vo.getDuration(), ChatUserType.DOCTOR, sender.activity.opId)) {
            ToastUtil.show(sender.activity, "语音发送失败");
            sender.activity.chatAdapter.markSendFailed((String) o);
        }
    }

    @Override
    public void onRequestFinish(UrlType urlType, Object o) {

    }
}
