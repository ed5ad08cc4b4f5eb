/*
 * Runnable that reloads chat history from the first page: it sets loadMode to refresh, resets
 * currentPage to 1, requests history and then refreshes the talk list.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

/**
 * 
 * 刷新历史消息
 *
 */
class VideoDiagnosisRefreshTask implements Runnable
{
    final RemoteClinicVideoDiagnosisActivity activity;

    VideoDiagnosisRefreshTask(RemoteClinicVideoDiagnosisActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
    	activity.loadMode = "refresh";
    	// The page is reset before loadChatHistory, which is called next.
    	activity.currentPage = 1;//分页:第一页
    	activity.loadChatHistory();
    	activity.refreshTalkList();
    }
}
