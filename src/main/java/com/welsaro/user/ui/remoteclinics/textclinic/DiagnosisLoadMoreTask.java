/*
 * Handles a pull-up on the diagnosis chat list by fetching the next records while more pages
 * remain.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import com.welsaro.user.view.ToastUtil;

/**远程门诊 上拉加载更多 图文*/
class DiagnosisLoadMoreTask implements Runnable {
  final RemoteClinicTextDiagnosisActivity activity;

  DiagnosisLoadMoreTask(RemoteClinicTextDiagnosisActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.refreshType = "loadMore";
    if (activity.hasMorePages) {
      activity.loadChatRecords();
    } else {
      ToastUtil.show(activity, "亲，已经加载完毕了");
    }
    // Called on both branches, including when no further page exists.
    activity.refreshTalkList();
  }
}
