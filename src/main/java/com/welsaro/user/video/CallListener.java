/*
 * Receives the video SDK's callbacks for incoming calls and talk channels. An accepted request is
 * kept in the static currentRequest and passed to the video service. TalkCreateing later parses
 * the request's AName, opens RemoteChatActivity and sets inCall. TalkClosed broadcasts a finish
 * and clears all call state. After an automatic reconnect, RejoinTask rejoins the held channel.
 */
package com.welsaro.user.video;

import SolbeMex.Utility.Console;
import SolbeMex.Utility.ThreadEx;

import android.content.Intent;
import android.os.Bundle;

import com.welsaro.user.application.MyApplication;
import com.welsaro.user.ui.remoteclinics.RemoteChatActivity;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.LogUtil;
import com.eldavex.androidsdk.Base.Prompt;
import com.eldavex.androidsdk.CallRequest;
import com.eldavex.androidsdk.SDKInterface;
import com.eldavex.androidsdk.TalkChannel;
import com.wscnydx.ActivityNavigator;

public class CallListener implements SDKInterface.SDKCallbackInterface {
	Prompt.AlertDialogManage dialogManage;
	/**
	 * True from TalkCreateing until TalkClosed; while it is set, new requests are rejected and
	 * talk status messages are shown.
	 */
	boolean inCall = false;
	/**
	 * Static so the dialog's button listeners can read it; cleared in TalkClosed.
	 */
	public static CallRequest currentRequest;

	@Override
	public void CallCancel(CallRequest req)
	{
		// Null until VideoCallDialogActivity registers its dialog.
		if (dialogManage != null)
			dialogManage.Dialog.dismiss();
		showStatus("CallCancel");
	}

	@Override
	public void CallRequest(final CallRequest req)
	{
		// Only one talk at a time: a second caller is refused at once.
		if (inCall)
			SDKInterface.Reject(req);
		else {
			currentRequest = req;
			Bundle bundle = new Bundle();
			bundle.putSerializable("req",req);
			CommonUtil.startVideoService(MyApplication.instance.getApplicationContext(),"com.dbllife_user.service.video_call",bundle);
		}
	}


	@Override
	public void SDKEvent(SDKInterface.SDKEventCode code, String msg)
	{
		showStatus(code.toString() + ":" + msg);
		Console.d("SDKEventCode", code);
		if(code == SDKInterface.SDKEventCode.Disconnected){
			showStatus("连接断开,正在重连");
		}
		if (code == SDKInterface.SDKEventCode.AutoReconnectSuccess) {
			showStatus("重连成功");
			ThreadEx.ThreadCall(new RejoinTask(this));
		}

		if(code == SDKInterface.SDKEventCode.Relogin){
			LogUtil.logInfo("video","视频服务 重复登录 已被T出");
			SDKInterface.Disconnect();
		}
	}

	@Override
	public void TalkClosed(TalkChannel talk)
	{
		if (inCall)
		{
			Intent intent = new Intent("com.dbllife_user.service.video_call_finish");
			CommonUtil.sendLocalBroadcast(intent);
		}
		talkChannel = null;
		currentRequest = null;
		inCall = false;
	}

	@Override
	public void TalkCloseing(TalkChannel talk)
	{
		if (inCall)
			showStatus("关闭通话中");
	}

	@Override
	public void TalkCreated(TalkChannel talk)
	{
	}

	public TalkChannel talkChannel = null;

	@Override
	public void TalkCreateing(TalkChannel talk)
	{
		showStatus("建立通话中");
		// Any channel still held is closed first, so only the newest one is kept.
		if (talkChannel != null){
			talkChannel.Close();
		}
		talkChannel = talk;
		Bundle bundle = new Bundle();
		// AName must hold at least three parts split by "___": name, op id, doctor id. For
		// "A___12___34" this gives doctorName A, opId 12 and doctorId 34; fewer parts or
		// non-numeric ids throw.
		String[] arr = currentRequest.AName.split("___");
		String pName = arr[0];
		int pId = Integer.parseInt(arr[2]);
		int opId = Integer.parseInt(arr[1]);
		bundle.putInt("opId", opId);
		bundle.putInt("doctorId",pId);
		bundle.putString("doctorName", pName);
		bundle.putBoolean("isVideo",true);
		ActivityNavigator.startActivity(MyApplication.instance, RemoteChatActivity.class, bundle);
		inCall = true;
	}

	@Override
	public void TalkDisconnection(TalkChannel talk)
	{
		if (inCall)
			showStatus("对方连接已断开");
	}

	@Override
	public void TalkRejoin(TalkChannel talk)
	{
		if (inCall)
			showStatus("对方连接已恢复");
	}

	/**
	 * Does nothing here, so status strings are dropped unless a subclass overrides it.
	 */
	public void showStatus(String status){}

}
