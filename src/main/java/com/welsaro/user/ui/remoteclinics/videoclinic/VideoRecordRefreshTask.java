package com.welsaro.user.ui.remoteclinics.videoclinic;

/**
 * 下拉刷新task
 * 数据初始化 ,查询
 * 视频会诊记录
 */
class VideoRecordRefreshTask implements Runnable {
    final RemoteclinicVideoRecordActivity activity;

    VideoRecordRefreshTask(RemoteclinicVideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Mode and page are reset before loadRecords queries, so a refresh always starts again at
        // page 1.
        activity.loadMode = "refresh";
        activity.pageNumber = 1;//第一页
        activity.loadRecords();
        activity.stopListRefresh();
    }
}
