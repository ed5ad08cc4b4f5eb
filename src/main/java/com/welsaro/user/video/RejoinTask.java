/*
 * Run after an SDK auto-reconnect: if a talk is in progress, rejoins the owner's channel, and on
 * failure shows the message and closes the channel.
 */
package com.welsaro.user.video;

import SolbeMex.Utility.ICallback;

import com.eldavex.androidsdk.Model.ResultMessage;

class RejoinTask implements ICallback {
	final CallListener owner;

	RejoinTask(CallListener owner) {
		this.owner = owner;
	}

	@Override
	public void invoke() {
		if(owner.inCall) {
			ResultMessage msg = owner.talkChannel.Rejoin();
			if (!msg.Result) {
				owner.showStatus(msg.Message);
				owner.talkChannel.Close();
			}
		}
	}
}
