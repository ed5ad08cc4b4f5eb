package com.welsaro.user.ui.remoteclinics.textclinic;

/** 下拉刷新 */
class RecordRefreshTask implements Runnable {
  final RemoteClinicTextRecordActivity activity;

  RecordRefreshTask(RemoteClinicTextRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Resets to page 1 and reloads. stopLoadMore runs as soon as loadRecords returns.
    activity.loadType = "refresh";
    activity.pageNumber = 1;
    activity.loadRecords();
    activity.stopLoadMore();
  }
}
