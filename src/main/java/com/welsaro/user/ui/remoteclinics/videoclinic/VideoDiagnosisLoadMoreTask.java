/*
 * Runnable that loads the next page of chat history on RemoteClinicVideoDiagnosisActivity. It sets
 * loadMode to loadMore, requests history only while hasNextPage is set, and otherwise shows an
 * all-loaded toast. It then refreshes the talk list in both cases.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import com.welsaro.user.view.ToastUtil;

/**
 * 
 * 加载更多消息	
 * 
 */
class VideoDiagnosisLoadMoreTask implements Runnable
{

    final RemoteClinicVideoDiagnosisActivity activity;

    VideoDiagnosisLoadMoreTask(RemoteClinicVideoDiagnosisActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
    	activity.loadMode = "loadMore";
        if (activity.hasNextPage)
        {
        	activity.loadChatHistory();
        } else
        {
            ToastUtil.show(activity, "亲，已经加载完毕了");
        }

        // refreshTalkList runs even when no page was requested.
        activity.refreshTalkList();
    }
}
