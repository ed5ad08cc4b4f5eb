/*
 * Turns a finished voice recording into a chat message. A placeholder row is added to the
 * activity's list at once, then the file is uploaded with AudioUploadCallback. That callback later
 * updates the row, or marks it failed, by its message id.
 */
package com.welsaro.user.ui.remoteclinics;

import com.welsaro.chatlib.ChatMessage;
import com.welsaro.chatlib.ChatUserType;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.chat.ChatManager;
import com.welsaro.user.chat.vo.ChatVo;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.audiochat.AudioRecorderButton;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class AudioSendListener implements AudioRecorderButton.OnRecordFinishListener{
    final RemoteChatActivity activity;

    AudioSendListener(RemoteChatActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onRecordFinish(float seconds, String filePath) {
        // The seconds value is truncated to whole seconds here and in setDuration, so 3.9 seconds
        // becomes 3.
        ChatMessage msg = ChatManager.getInstance().buildAudioMessage(activity.doctorId, filePath, (int) seconds, activity.opId, ChatUserType.DOCTOR);
        ChatVo chatVo = new ChatVo();
        chatVo.setContent(msg.getTextContent());
        chatVo.setSourceType(msg.getOperationType());
        chatVo.setMsgId(msg.getMsgId());
        chatVo.setSelf(true);
        // The row starts unread, and AudioUploadCallback's success path replaces it with read set
        // to true.
        chatVo.setRead(false);
        chatVo.setDuration((int) seconds);
        chatVo.setSendTime(System.currentTimeMillis());
        activity.chatAdapter.addMessage(chatVo);
        activity.chatListView.smoothScrollToPosition(activity.chatAdapter.getCount());

        Map<String, Object> params = new HashMap<>();
        params.put("file", new File(filePath));
        params.put("msgId", msg.getMsgId());
        NetCallback callback = new AudioUploadCallback(this,filePath,seconds);
        // The msgId is passed as the request tag, and the callbacks cast their last argument to
        // String as that id.
        ServerRequest.uploadFiles(params, UrlType.upload_AudioFile, callback,msg.getMsgId());
    }
}
