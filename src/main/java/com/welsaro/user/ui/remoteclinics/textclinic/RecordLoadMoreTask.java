package com.welsaro.user.ui.remoteclinics.textclinic;

import com.welsaro.user.view.ToastUtil;

/** 上拉加载更多 */
class RecordLoadMoreTask implements Runnable {
  final RemoteClinicTextRecordActivity activity;

  RecordLoadMoreTask(RemoteClinicTextRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.loadType = "loadMore";
    // When hasMore is false only a toast shows. stopLoadMore runs on both branches.
    if (activity.hasMore) {
      activity.loadRecords();
    } else {
      ToastUtil.show(activity, "亲，已经加载完毕了");
    }
    activity.stopLoadMore();
  }
}
