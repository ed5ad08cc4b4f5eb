/*
 * Any broadcast this receiver gets, whatever its action, makes RemoteClinicMainActivity redo its
 * red dots; the intent is not read.
 */
package com.welsaro.user.ui.remoteclinics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 文字、视频门诊红点广播：重新按提示id列表显示主页红点。
 */
class RedDotReceiver extends BroadcastReceiver {
	final RemoteClinicMainActivity activity;

	RedDotReceiver(RemoteClinicMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshRedDots();
	}
}
