/*
 * Shows an incoming video call. It reads the CallRequest from the "req" extra, loops a ringtone
 * and opens a confirm dialog whose buttons answer or reject the call through VideoService. The
 * dialog is registered on VideoService.sdkCallback so that a remote cancel can dismiss it. Any
 * dismissal finishes the activity, and onDestroy then stops and releases the player.
 */
package com.welsaro.user.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.welsaro.user.R;
import com.welsaro.user.service.VideoService;
import com.welsaro.user.view.ConfirmDialogUtil;
import com.eldavex.androidsdk.Base.Prompt;
import com.eldavex.androidsdk.CallRequest;
import com.eldavex.androidsdk.SDKInterface;

public class VideoCallDialogActivity extends Activity {

    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallRequest request = (CallRequest) getIntent().getSerializableExtra("req");
        // Without a request there is nothing to answer, so the SDK connection is dropped and the
        // screen closes before any ringtone starts.
        if (request == null)
        {
            SDKInterface.Disconnect();
            this.finish();
            return;
        }
        mediaPlayer = MediaPlayer.create(this, R.raw.qav_video_incoming);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        // AName is "doctorName___opId___doctorId"
        String text = "医生【"+request.AName.split("___")[0]+"】呼叫您开始门诊！";
        AlertDialog dialog = ConfirmDialogUtil.showConfirmDialog(this, "视频门诊" , text, new AnswerClickListener(this), new RejectClickListener(this));
        // CallListener.CallCancel dismisses the dialog; the screen and its ringtone close with it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        VideoService.sdkCallback.dialogManage = new Prompt.AlertDialogManage(dialog);
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early, so only a started player is released.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
