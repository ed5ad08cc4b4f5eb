/*
 * Reloads the text clinic record list when the red-text action arrives, by running
 * RecordRefreshTask directly.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 文字门诊有新消息或状态变化（红点广播）时，从第一页重新加载记录列表，红点随TextHintMessage刷新。
 */
class RecordRedTextReceiver extends BroadcastReceiver {
	final RemoteClinicTextRecordActivity activity;

	RecordRedTextReceiver(RemoteClinicTextRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Putting the constant first means a null action is ignored rather than throwing.
		if ("com.welsaro.user.chat.action_red_text_listener".equals(intent.getAction())) {
			// run() is called directly, so the reload starts synchronously inside onReceive.
			new RecordRefreshTask(activity).run();
		}
	}
}
