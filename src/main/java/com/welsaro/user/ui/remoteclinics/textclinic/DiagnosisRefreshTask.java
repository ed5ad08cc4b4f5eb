/*
 * Handles a pull-down on the diagnosis chat list: it resets to page 1, empties chatList, reloads
 * records and then calls refreshTalkList.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

/** 远程门诊 下拉刷新 图文 */
class DiagnosisRefreshTask implements Runnable {
	final RemoteClinicTextDiagnosisActivity activity;

	DiagnosisRefreshTask(RemoteClinicTextDiagnosisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshType = "refresh";
		activity.pageNumber = 1;
		activity.chatList.clear();
		activity.loadChatRecords();
		activity.refreshTalkList();
	}
}
