/*
 * Answers an incoming video call on its own thread by handing the stored CallRequest to
 * SDKInterface.Answer; VideoService starts it for ACTION_VIDEO_CALL_SURE.
 */
package com.welsaro.user.service;

import com.eldavex.androidsdk.CallRequest;
import com.eldavex.androidsdk.SDKInterface;

/**
 * 确定视频通话请求
 */
class AnswerCallThread extends Thread
{

    final VideoService service;
    final CallRequest request;

    AnswerCallThread(VideoService service, CallRequest request)
    {
        super();

        this.service = service;
        this.request = request;
    }

    public void run()
    {
        SDKInterface.Answer(request);
    }
}
