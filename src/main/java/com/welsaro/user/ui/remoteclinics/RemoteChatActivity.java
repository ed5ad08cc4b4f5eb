package com.welsaro.user.ui.remoteclinics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.chatlib.ChatMessage;
import com.welsaro.chatlib.ChatUserType;
import com.welsaro.user.R;
import com.welsaro.user.adapter.ChatAdapter;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.chat.ChatManager;
import com.welsaro.user.chat.vo.ChatVo;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.service.VideoService;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.uitl.audiochat.AudioRecorderButton;
import com.welsaro.user.uitl.file.FileStorage;
import com.welsaro.user.uitl.hint.OutpatientHintAll;
import com.welsaro.user.uitl.hint.OutpatientHintMessage;
import com.welsaro.user.uitl.hint.TextHintMessage;
import com.welsaro.user.uitl.hint.VoiceHintMessage;
import com.welsaro.user.view.ProgressPieView;
import com.welsaro.user.view.ToastUtil;
import com.eldavex.androidsdk.Media.CameraVideo;
import com.eldavex.androidsdk.Media.VideoImage;
import com.eldavex.androidsdk.TalkChannel;
import com.wscnydx.ActivityNavigator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 远程门诊咨询、健康管家咨询对话界面（也用于客服）
 *
 */
public class RemoteChatActivity extends BaseActivity implements TalkChannel.ITalkChannelActivity, NetCallback
{

	private PowerManager.WakeLock wakeLock;//电源管理器（保持屏幕和CPU常亮）

	private boolean isHealthConsult;//是否健康管家咨询
	private boolean isVideoConsult;//是否远程视频会诊
	boolean isCustomerService;//是否客服咨询

	ImageView moreButton;//更多功能按钮
	private ImageView audioButton;//语音聊天按钮
	ImageView sendButton;//发送文本消息按钮

	private EditText inputEdit;//输入文本框
	ListView chatListView;//列表

	private AudioRecorderButton recordButton;//语音消息按钮

	View moreLayout;//更多功能布局
	private LinearLayout imageLayout;//发送图片布局
	private LinearLayout photoLayout;//拍照发送布局

	ChatAdapter chatAdapter;//适配器

	private ChatMessageReceiver chatReceiver;//消息接收广播

	private Uri photoUri;//拍照获取到的图片URI
	private final int pickRequestCode = 8888;//选择图库照片的请求码

	private ProgressPieView progressView;


	int opId;//业务ID
	int doctorId;//咨询医生ID
	String doctorName;//咨询医生名字



	private View videoLayout;//视频对话布局
	private View videoContainer;//视频对话容器
	VideoImage remoteVideo;//远程视频图像
	CameraVideo localVideo;//本地视频图像
	private ImageView videoCloseButton;//开启、关闭视频按钮

	private VideoFinishReceiver videoFinishReceiver;//视频被关闭广播


	/**
	 * 获取视频服务中的通话通道
	 */
	final TalkChannel getTalkChannel(){
		return VideoService.sdkCallback.talkChannel;
	}


	/**
	 * 查询历史聊天记录的方法
	 */
	public void findViews()
	{
		Map<String, String> params = new HashMap<>();
		params.put("pageSize", "1000");
		params.put("pageNumber", "1");
		UrlType url = UrlType.textOutPatient_chatDetails;

		if (isHealthConsult){
			params.put("healthId", "" + opId);
			url = UrlType.health_ManagementChatByHealthId;
		}else if (isVideoConsult){
			params.put("outpatientId", "" + opId);
			url = UrlType.videoOutPatient_chatDetails;
		} else if (isCustomerService) {
			params.put("customerServicesId", "" + opId);
			url = UrlType.customerService_GetRecord;
		} else {
			params.put("outpatientId", "" + opId);
		}

		ServerRequest.postJson(params, url, this, null);
	}

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_remote_chat);
	}

	@Override
	public void onRequestSuccess(UrlType urlType, int statusCode, String content, Object object)
	{
		ToastUtil.show(this, "拉去历史聊天记录失败，请退出本页面重试");
	}

	@Override
	public void onRequestStart(UrlType urlType, Object tag)
	{

	}

	@Override
	public void onRequestFinish(UrlType urlType, Object tag)
	{

	}

	@Override
	public void onRequestError(UrlType urlType, int statusCode, String content, Throwable error, Object object)
	{
		ToastUtil.show(this, "拉去历史聊天记录失败，请退出本页面重试");
	}

	@Override
	public void onJsonSuccess(UrlType urlType, String msg, JSONObject json, Object tag)
	{
		JSONArray jsonArray = json.optJSONArray("voList");
		chatAdapter.setAvatarUrl(json.optString("headImg"));
		if (jsonArray == null || jsonArray.length() == 0)
		{
			return;
		}

		List<ChatVo> list = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++)
		{
			JSONObject tmp = jsonArray.optJSONObject(i);

			ChatVo messageVo = new ChatVo();
			messageVo.setSourceType(tmp.optInt("contentType") - 1);
			messageVo.setContent(tmp.optString("contentInfo"));
			messageVo.setSelf(tmp.optInt("sendUserType") == 1);
			messageVo.setSendTime(tmp.optLong("sendTime"));
			if (tmp.optInt("contentType") - 1 == 2)
			{
				messageVo.setDuration(tmp.optInt("duration"));
			}

			list.add(messageVo);
		}

		chatAdapter.prependMessages(list);
		chatListView.setSelection(chatAdapter.getCount());//滑动到底部

	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState)
	{

	}

	@Override
	protected void bindViews()
	{
		moreButton = (ImageView) findViewById(R.id.arc_more);
		audioButton = (ImageView) findViewById(R.id.arc_audio);
		sendButton = (ImageView) findViewById(R.id.arc_send);
		inputEdit = (EditText) findViewById(R.id.arc_input);
		chatListView = (ListView) findViewById(R.id.listview);
		recordButton = (AudioRecorderButton) findViewById(R.id.btn_audioMessage);
		moreLayout = findViewById(R.id.icm_layout);
		imageLayout = (LinearLayout) findViewById(R.id.icm_image);
		photoLayout = (LinearLayout) findViewById(R.id.icm_photo);

		progressView = (ProgressPieView) findViewById(R.id.progressPieViewXml);



		videoLayout = findViewById(R.id.icv_layout);
		videoContainer = findViewById(R.id.icv_rela);
		remoteVideo = (VideoImage) findViewById(R.id.icv_remote_video);
		localVideo = (CameraVideo) findViewById(R.id.icv_local_video);
		videoCloseButton = (ImageView) findViewById(R.id.icv_video_close);

	}

	@Override
	protected void setListeners()
	{
		ActivityNavigator.setClickListeners(this, moreButton, audioButton, sendButton, imageLayout, photoLayout, videoCloseButton);

		inputEdit.setOnTouchListener(new HidePanelTouchListener(this));//输入框触摸监听

		chatListView.setOnTouchListener(new ChatListTouchListener(this));//聊天列表触摸监听

		inputEdit.addTextChangedListener(new InputTextWatcher(this));//输入框文本监听

		recordButton.setAudioFinishRecorderListener(new AudioSendListener(this));//语音消息监听

	}

	@Override
	protected void loadData()
	{
		/*获取意图传递的参数*/
		opId = getIntent().getIntExtra("opId", -1);
		doctorId = getIntent().getIntExtra("doctorId", -1);
		doctorName = getIntent().getStringExtra("doctorName");
		isHealthConsult = getIntent().getBooleanExtra("isHealth", false);
		isVideoConsult = getIntent().getBooleanExtra("isVideo", false);
		isCustomerService = getIntent().getBooleanExtra("isCustomer", false);

		if (opId == -1 || doctorId == -1 || TextUtils.isEmpty(doctorName))
		{//校验这些参数
			ToastUtil.show(this, "医生信息获取失败，请重试!!!");
			finish();
			return;
		}

		if (isCustomerService) {
			ActivityNavigator.hide(moreButton, audioButton);
			ActivityNavigator.show(sendButton);
		}


		MyApplication.networkState = opId;

		if (isVideoConsult)
		{
			videoLayout.setVisibility(View.VISIBLE);
			//1、监听音视频被关闭的广播
			videoFinishReceiver = new VideoFinishReceiver();
			IntentFilter videoFilter = new IntentFilter();
			videoFilter.addAction("com.dbllife_user.service.video_call_finish");
			CommonUtil.registerReceiver(videoFinishReceiver, videoFilter);


			//2、延迟2秒执行视频任务
			new Handler().postDelayed(new VideoViewInitRunnable(this), 2000);

			//3、唤醒屏幕
			wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
					PowerManager.FULL_WAKE_LOCK, "My Tag");
		}
		else
		{
			videoLayout.setVisibility(View.GONE);
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MyApplication.screenWidth, MyApplication.screenWidth);
		videoContainer.setLayoutParams(layoutParams);

		chatAdapter = new ChatAdapter(RemoteChatActivity.this, null);//创建适配器
		chatListView.setAdapter(chatAdapter);//给列表设置适配器

		//进度框
		progressView.setMax(100);
		progressView.setProgress(50);

		chatReceiver = new ChatMessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dbllife_user.chat.action_chat_send_msg_normal");// 发送普通消息
		filter.addAction("com.dbllife_user.chat.action_chat_receiver_msg_normal");// 接受普通消息
		filter.addAction("com.dbllife_user.chat.action_chat_receiver_msg_admin");// 接收后台消息
		filter.addAction("com.dbllife_user.chat.action_chat_refreush_percent");// 刷新发送进度的广播
		filter.addAction("com.welsaro.user.chat.action_red_text_listener");// 关闭本页面的广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(chatReceiver, filter, Context.RECEIVER_NOT_EXPORTED);// 注册消息接收广播
		} else {
			registerReceiver(chatReceiver, filter, null, null);// 注册消息接收广播
		}

		findViews();//查询历史聊天记录
	}

	@Override
	protected void afterRestart()
	{

	}


	/**
	 * 根据不同的会诊方式设置标题
	 */
	@Override
	protected void afterStart()
	{
		if (isCustomerService) {
			setTitle(getString(R.string.chat_title1, doctorName));
		} else {
			setTitle(getString(R.string.chat_title, doctorName));
		}
		hideHomeButton();
	}


	/**
	 * 页面开始交互时调用该方法
	 * 根据不同的咨询方式，删除不同的提示消息（以业务ID为依据）让其显示阅读状态
	 */
	@Override
	protected void afterResume()
	{
		if (isVideoConsult)
		{//远程视频会诊
			wakeLock.acquire();
			VoiceHintMessage.removeFirstId(this, opId);
		}
		else if (isHealthConsult)
		{//健康管家医生
			OutpatientHintMessage.removeId(this, opId);
			OutpatientHintAll.removeId(this, opId);
		} else if (!isCustomerService) {
			//普通门诊
			TextHintMessage.removeId(this, opId);
		}
	}

	@Override
	protected void afterPause()
	{
		if (isVideoConsult){wakeLock.release();}
	}

	@Override
	protected void afterStop()
	{

	}

	/**
	 * 在销毁对话页面时销毁视频、语音对话
	 */
	@Override
	protected void afterDestroy()
	{
		MyApplication.networkState = -1;
		if (isVideoConsult)
		{
			try
			{
				CommonUtil.unregisterReceiver(videoFinishReceiver);
				if (getTalkChannel()!=null){
					getTalkChannel().Close();
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}

		if (chatAdapter != null) {
			chatAdapter.stopAudio();
		}
		if (chatReceiver != null) {
			unregisterReceiver(chatReceiver);// 注销消息接收广播
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			String thePath = null;
			if (requestCode == pickRequestCode)
			{
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				thePath = cursor.getString(column_index);
				cursor.close();
				if (thePath == null)
				{
					return;
				}
			}
			else if (1001 == requestCode)
			{
				thePath = photoUri.getPath();
			}
			else
			{
				return;
			}

			Map<String, Object> params = new HashMap<>();
			params.put("file", new File(thePath));

			ChatMessage message = ChatManager.getInstance().buildImageMessage(doctorId, thePath, opId, ChatUserType.DOCTOR);

			ChatVo chatVo = new ChatVo();
			chatVo.setContent(message.getTextContent());
			chatVo.setSourceType(message.getOperationType());
			chatVo.setMsgId(message.getMsgId());
			if(message.getOperationType() == 1)
			{
				chatVo.setRead(false);
			}
			chatVo.setSelf(true);
			chatVo.setSendTime(System.currentTimeMillis());

			chatAdapter.addMessage(chatVo);
			chatListView.smoothScrollToPosition(chatAdapter.getCount());
			ServerRequest.uploadFiles(params, UrlType.upload_File, new ImageUploadCallback(this), message.getMsgId());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.arc_more://更多功能
				CommonUtil.hideKeyboard(this);
				new Handler().postDelayed(new ToggleViewRunnable(this), 200);
				break;

			case R.id.arc_audio://语音聊天
				if (isVideoConsult)
				{
					ToastUtil.show(this, "正在视频聊天，请稍后再试！");
					break;
				}
				CommonUtil.hideKeyboard(this);
				if (inputEdit.getVisibility() == View.VISIBLE)
				{//控件的切换
					audioButton.setBackgroundResource(R.drawable.btn_chat_text_selector);
					ActivityNavigator.hide(inputEdit);
					ActivityNavigator.show(recordButton);
				}
				else
				{//控件的切换
					audioButton.setBackgroundResource(R.drawable.btn_chat_audio_selector);
					ActivityNavigator.hide(recordButton);
					ActivityNavigator.show(inputEdit);
				}
				break;
			case R.id.arc_send://发送文本、健康咨询、视频会诊消息
				String textMessage = inputEdit.getText().toString().trim();
				if (TextUtils.isEmpty(textMessage))
				{
					ToastUtil.show(this, "文本内容不能为空");
					break;
				}
				boolean result;
				if(isVideoConsult)
				{
					result = ChatManager.getInstance().sendVideoMessage(doctorId, doctorName, opId, textMessage, ChatUserType.DOCTOR);
				} else if(isHealthConsult)
				{
					result = ChatManager.getInstance().sendHealthMessage(doctorId, doctorName, opId, textMessage, ChatUserType.DOCTOR);
				} else if (isCustomerService) {
					result = ChatManager.getInstance().sendCustomerServiceMessage(doctorId, doctorName, opId, textMessage, ChatUserType.CUSTOMER_SERVICES);
				}
				else {
					result = ChatManager.getInstance().sendTextMessage(doctorId, doctorName, opId, textMessage, ChatUserType.DOCTOR);
				}

				if (result){inputEdit.setText("");}else{ToastUtil.show(this, "发送失败，请重试");}
				break;

			case R.id.icm_image://发送图片
				if (isVideoConsult)
				{
					ToastUtil.show(this, "正在视频聊天，请稍后再试！");
					break;
				}
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, pickRequestCode);
				break;

			case R.id.icm_photo://拍照发送
				if(isVideoConsult)
				{
					ToastUtil.show(this, "正在视频聊天，请稍后再试！");
					break;
				}
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				photoUri = Uri.fromFile(new File(FileStorage.getDataPath() + "/",
						System.currentTimeMillis() + ".jpg"));
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(cameraIntent, 1001);
				break;

			case R.id.icv_video_close://视频区域的开启、关闭功能
				if(videoContainer.getVisibility() == View.VISIBLE)
				{//关闭
					Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_1_0);
					videoContainer.startAnimation(animation);
					videoContainer.setVisibility(View.INVISIBLE);
					videoCloseButton.setImageResource(R.drawable.btn_open_video_selector);
				} else
				{//开启
					Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_0_1);
					videoContainer.startAnimation(animation);
					videoContainer.setVisibility(View.VISIBLE);
					videoCloseButton.setImageResource(R.drawable.btn_close_video_selector);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 视频关闭广播接收器
	 */
	class VideoFinishReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			finish();
		}
	}


	/**
	 * 消息接收、显示广播
	 */
	class ChatMessageReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			LogUtil.logInfo(className, action);
			if ("com.dbllife_user.chat.action_chat_send_msg_normal".equals(action))
			{// 本人发出的消息在列表显示的广播
				Bundle bundle = intent.getBundleExtra("com.dbllife_user.chat.action_chat_send_msg_normal");
				ChatMessage message = (ChatMessage) bundle.getSerializable("vo");

				if (message != null && message.getBusinessId() == opId)// 判断消息属于当前业务
				{
					ChatVo chatVo = new ChatVo();
					chatVo.setContent(message.getTextContent());
					chatVo.setDuration(message.getDuration());
					chatVo.setSourceType(message.getOperationType());
					chatVo.setMsgId(message.getMsgId());
					chatVo.setSendTime(message.getSendTime());
					chatVo.setSelf(true);
					chatAdapter.addMessage(chatVo);
					chatListView.smoothScrollToPosition(chatAdapter.getCount());// 滚动到底部
				}
			}
			else if ("com.dbllife_user.chat.action_chat_receiver_msg_normal".equals(action))
			{// 接收发来的医生消息在列表显示的广播
				Bundle bundle = intent.getBundleExtra("com.dbllife_user.chat.action_chat_receiver_msg_normal");
				ChatMessage message = (ChatMessage) bundle.getSerializable("vo");
				if (message != null && message.getBusinessId() == opId)// 判断消息属于当前业务
				{
					ChatVo chatVo = new ChatVo();
					chatVo.setContent(message.getTextContent());
					chatVo.setDuration(message.getDuration());
					chatVo.setSourceType(message.getOperationType());
					chatVo.setMsgId(message.getMsgId());
					chatVo.setSelf(false);
					chatVo.setSendTime(message.getSendTime());
					chatAdapter.addMessage(chatVo);

					chatListView.smoothScrollToPosition(chatAdapter.getCount());// 滚动到底部
				}
			} else if ("com.dbllife_user.chat.action_chat_refreush_percent".equals(action)){
				Bundle bundle = intent.getBundleExtra("com.dbllife_user.chat.action_chat_refreush_percent");
				int percent = bundle.getInt("percent", 0);
				String msgId = intent.getBundleExtra("com.dbllife_user.chat.action_chat_refreush_percent").getString("msgId");
				if(!TextUtils.isEmpty(msgId))
				{
					View cView = chatListView.findViewWithTag(msgId);
					if (cView != null && percent < 100)
					{
						TextView percentView = (TextView) cView.findViewById(R.id.ic_percent);
						if (percentView != null)
						{
							percentView.setText(percent + "%");
							percentView.setVisibility(View.VISIBLE);
						}

					}

				}
			} else if ("com.welsaro.user.chat.action_red_text_listener".equals(action)){
				Bundle bundle = intent.getBundleExtra("com.welsaro.user.chat.action_red_text_listener");
				if(bundle != null && bundle.getInt("close_businessId") == opId)
					finish();
			}
		}
	}
}
