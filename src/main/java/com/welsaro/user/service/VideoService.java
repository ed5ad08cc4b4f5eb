/*
 * Drives a video-call SDK through start commands: one action initialises the SDK, registers a
 * CallListener and connects on a background thread, while others disconnect, pass an incoming call
 * to VideoCallDialogActivity, or answer or reject it. Answer and reject run in AnswerCallThread
 * and RejectCallThread, so those SDK calls leave the main thread. ConnectThread tries to connect
 * up to three times and, if every attempt fails, sends ACTION_VIDEO_START_ERROR back to this
 * service, which logs and disconnects. sdkCallback is static and is replaced on each start.
 */
package com.welsaro.user.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.video.CallListener;
import com.welsaro.user.video.VideoCallDialogActivity;
import com.eldavex.androidsdk.CallRequest;
import com.eldavex.androidsdk.Model.ResultMessage;
import com.eldavex.androidsdk.SDKInterface;

public class VideoService extends Service {
    /**
     * It is static, so it can be reached without a service instance; it stays null until the first
     * ACTION_VIDEO_START, and each start replaces it with a new listener.
     */
    public static CallListener sdkCallback = null;

    /**
     * START_ERROR is the action that ConnectThread sends back to this same service after three
     * failed connects.
     */
    private static final String ACTION_VIDEO_START = "com.dbllife_user.service.video_start";
    private static final String ACTION_VIDEO_STOP = "com.dbllife_user.service.video_stop";
    private static final String ACTION_VIDEO_START_ERROR = "com.dbllife_user.service.video_start_error";
    // 开始视频电话呼叫
    public static final String ACTION_VIDEO_CALL_START = "com.dbllife_user.service.video_call_start";
    // 反馈视频电话呼叫
    public static final String ACTION_VIDEO_CALL = "com.dbllife_user.service.video_call";
    // 确定视频电话呼叫
    public static final String ACTION_VIDEO_CALL_SURE = "com.dbllife_user.service.video_call_sure";
    // 取消视频电话呼叫
    public static final String ACTION_VIDEO_CALL_CANCELE = "com.dbllife_user.service.video_call_cancel";



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without an action, is ignored.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (ACTION_VIDEO_START.equals(action)) {
                // Init and SetSDKCallback run before ConnectThread starts, so the listener is
                // registered before any connect attempt.
                sdkCallback = null;
                SDKInterface.Init(getApplicationContext());
                sdkCallback = new CallListener();
                SDKInterface.SetSDKCallback(sdkCallback);

                String userName = intent.getStringExtra("userName");
                int userId = intent.getIntExtra("userId", 0);
                // A missing userId gives 0, which ConnectThread turns into SDK id 2000.
                new ConnectThread(userName, userId).start();
            }
            else if (ACTION_VIDEO_STOP.equals(action)) {
                SDKInterface.Disconnect();
            }
            else if (ACTION_VIDEO_START_ERROR.equals(action)) {
                LogUtil.logError("video", " service video connect error ");
                SDKInterface.Disconnect();
            }
            else if (ACTION_VIDEO_CALL_START.equals(action)) {
                // Rebroadcasts the same action string to receivers of the call start.
                CommonUtil.sendBroadcast(this, ACTION_VIDEO_CALL_START);
            }
            else if (ACTION_VIDEO_CALL.equals(action)) {
                CallRequest req = (CallRequest)intent.getSerializableExtra("req");
                Intent vIntent = new Intent(this, VideoCallDialogActivity.class);
                // NEW_TASK is required because the activity is started from a Service context
                // rather than from an Activity.
                vIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                vIntent.putExtra("req",req);
                startActivity(vIntent);
            }
            else if (ACTION_VIDEO_CALL_SURE.equals(action)) {
                CallRequest req = (CallRequest)intent.getSerializableExtra("req");
                // The CallRequest from the "req" extra is passed as it is to the SDK thread.
                new AnswerCallThread(this, req).start();
            }
            else if (ACTION_VIDEO_CALL_CANCELE.equals(action)) {
                CallRequest req = (CallRequest)intent.getSerializableExtra("req");
                new RejectCallThread(this, req).start();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 连接视频sdk，最多尝试3次
     */
    class ConnectThread extends Thread
    {
        private String userName;
        private int sdkId;

        private ConnectThread(String userName, int userId) {
            this.userName = userName;
            // The SDK id is the digits "200" followed by userId: userId 15 gives 20015. A negative
            // userId such as -3 gives "200-3", and parseInt throws NumberFormatException on it, as
            // it does for any result beyond Integer.MAX_VALUE.
            this.sdkId = Integer.parseInt("200" + userId);
        }

        public void run()
        {
            int count = 0;
            // Disconnects first, so any earlier SDK session is closed before the first attempt.
            SDKInterface.Disconnect();
            do {
                ResultMessage rs = SDKInterface.Connect(ServerRequest.sessionKey, 33666, 60, sdkId, userName,
                        true);
                // rs.Result reports whether this attempt connected, and rs.Message carries the
                // SDK's text when it did not.
                if (rs.Result) {
                    LogUtil.logInfo("video", " video connect success count = " + count);
                    break;
                }
                else {
                    // Each failure disconnects before the next attempt, with no delay between
                    // attempts.
                    SDKInterface.Disconnect();
                    count++;
                    LogUtil.logError("video", " video connect error count = " + count + " msg = " + rs.Message);
                }
            } while(count < 3);

            // count reaches 3 only when all three attempts fail, because a success breaks out with
            // count at 0, 1 or 2.
            if (count == 3) {
                // Sends the error action to this same service, whose branch logs the failure and
                // disconnects.
                CommonUtil.startVideoService(getApplicationContext(), ACTION_VIDEO_START_ERROR, null);
            }
        }

    }
}
