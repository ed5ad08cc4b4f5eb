/*
 * Rejects an incoming video call on its own thread; VideoService starts it for
 * ACTION_VIDEO_CALL_CANCELE.
 */
package com.welsaro.user.service;

import com.welsaro.user.application.MyApplication;
import com.eldavex.androidsdk.CallRequest;
import com.eldavex.androidsdk.SDKInterface;

/**
 * 拒绝视频通话请求
 */
class RejectCallThread extends Thread
{

    final VideoService service;
    final CallRequest request;

    RejectCallThread(VideoService service, CallRequest request)
    {
        super();

        this.service = service;
        this.request = request;
    }

    public void run() {
        // The reject message puts the current user's name in brackets, so
        // MyApplication.currentUser must be set before this runs.
        SDKInterface.Reject(request,"【" + MyApplication.currentUser.getName() + "】 取消接听");
    }
}
