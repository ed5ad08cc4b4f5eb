/*
 * Shows a video clinic's diagnosis result and its chat history in two tabs. loadData reads the
 * record id and doctor name from the intent and sends two requests, a form post for the diagnosis
 * and a JSON post for a page of chat. Both replies come back through onJsonSuccess, which branches
 * on the UrlType. Chat pages are added to chatList, which the ChatAdapter shares, while
 * currentPage and hasNextPage track paging. Pull-to-refresh and load-more post delayed tasks on
 * the handler, which afterDestroy clears, and onClick swaps which panel is visible.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.adapter.doctor.ChatAdapter;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.chat.vo.ChatVo;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.view.MyScrollView;
import com.welsaro.user.view.xListView.XListView;
import com.welsaro.user.vo.DiagnoseVo;
import com.welsaro.user.view.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// 远程门诊 -> 视频门诊 -> 视频门诊诊断结果
public class RemoteClinicVideoDiagnosisActivity extends BaseActivity implements
		NetCallback, XListView.XListViewListener

{
	private TextView						diagnosisText;					// 诊断结果诊断文本框
	private TextView						therapeuticMethodText;			// 诊断结果治疗方式文本框
	private TextView						suggestPharmacyText;			// 诊断结果建议用药文本框
	private TextView						timeText;						// 诊断结果建议就诊时间文本框
	private TextView						suggestHealthText;				// 诊断结果保健建议文本框
	private TextView						noticeText;						// 诊断结果注意事项文本框
	private TextView						clinicDoctorText;				// 诊断结果出诊医生文本框

	/**
	 * Tab headers and panels that onClick shows or hides; the two result ids behave the same, as
	 * do the two record ids.
	 */
	private LinearLayout					resultShowLayout;
	private RelativeLayout					resultLayout;
	private LinearLayout					recordLayout;
	private LinearLayout					recordShowLayout;
	private LinearLayout					resultTab;
	private RelativeLayout					recordTab;
	private MyScrollView					resultScrollView;

	private DiagnoseVo						diagnoseVo;						// 视频门诊诊断结果实体类
	/**
	 * Read from the intent in loadData, -1 when the extra is absent, and sent as outpatientId in
	 * both requests.
	 */
	private int								clinicRecordId;				// 问诊记录ID
	/**
	 * Filled from the intent in loadData and shown as the attending doctor; the diagnosis response
	 * never sets it.
	 */
	private String							doctorName						= "";

	private XListView						talkList;						// 视频门诊对话列表
	private ChatAdapter						talkAdapter;					// 门诊对话适配器
	private List<ChatVo>					chatList						= new ArrayList<ChatVo>();													//留言信息集合

	private LinearLayout					talkLayout;						// 门诊对话布局
	private LinearLayout					notDataLayout;					// 对话没有数据布局
	private TextView						notDataText;					// 对话没有数据布局文本框

	/**
	 * Page number sent by loadChatHistory; overwritten by the server's pageNumber on each chat
	 * reply, then advanced by one when a full page of 20 rows arrives.
	 */
	int										currentPage						= 1;
	/**
	 * Set false when a chat page brings between 1 and 19 rows, true on a full page of 20.
	 */
	boolean									hasNextPage						= true;

	/**
	 * Runs the delayed refresh and load-more tasks; afterDestroy empties its queue.
	 */
	private Handler							handler;
	/**
	 * Cleared after a refresh reply that carried rows.
	 */
	private boolean							refreshing						= false;
	/**
	 * When equal to "refresh", the next chat reply clears chatList first, so the new page replaces
	 * the list instead of extending it.
	 */
	String									loadMode						= "";					// 刷新加载标记
	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remoteclinic_video_diagnosis);
		handler = new Handler();
	}

	@Override
	public void onRequestError(UrlType urlType, int statusCode, String result,
							   Throwable connectEx, Object params) {
		ToastUtil.show(RemoteClinicVideoDiagnosisActivity.this,
				"网络连接异常！！！");
		talkList.setVisibility(View.GONE);
		notDataLayout.setVisibility(View.VISIBLE);
		notDataText.setText("网络连接异常,加载错误");

	}
	@Override
	public void onRequestSuccess(UrlType urlType, int returnCode, String msg,
								Object params) {
		ToastUtil.show(RemoteClinicVideoDiagnosisActivity.this,
				msg + "[" + returnCode + "]");
		talkList.setVisibility(View.GONE);
		notDataLayout.setVisibility(View.VISIBLE);
		notDataText.setText("加载错误");
	}
	@Override
	public void onRequestStart(UrlType urlType, Object params) {

	}
	@Override
	public void onJsonSuccess(UrlType urlType, String msg,
								 JSONObject jsonObject, Object params) {

		if (UrlType.videoOutPatient_chatDetails.equals(urlType)) {

			if ("refresh".equals(loadMode)) {
				chatList.clear();

			}
			int totalPage = jsonObject.optInt("totalPage");
			// Paging follows the server's page number, not the one that was requested.
			currentPage = jsonObject.optInt("pageNumber");
			// Every row not sent by the user carries this head image URL as its extra.
			String headImageUrl = jsonObject.optString("headImg");

			// A missing or empty voList leaves the paging state untouched. The adapter is told
			// about any cleared rows, and an empty list shows the no-data layout.
			JSONArray vo_messageDetails = jsonObject.optJSONArray("voList");
			if (vo_messageDetails == null
					|| vo_messageDetails.length() == 0) {
				if (talkAdapter != null) {
					talkAdapter.setMessages(chatList);
				}
				if (chatList.isEmpty()) {
					talkList.setVisibility(View.GONE);
					notDataLayout.setVisibility(View.VISIBLE);
				}
			} else {

				List<ChatVo> tempList = new ArrayList<ChatVo>();
				for (int i = 0; i < vo_messageDetails.length(); i++) {
					JSONObject vo_messageDetailJSONObject = vo_messageDetails
							.optJSONObject(i);

					ChatVo chatVo = new ChatVo();

					// The server's contentType is shifted down by one: 2 becomes 1 (text), 3
					// becomes 2 (voice), and any other value, including a missing field read as 0
					// and giving -1, falls into the image branch.
					chatVo.setSourceType(vo_messageDetailJSONObject.optInt(
							"contentType") - 1);

					// Every branch copies contentInfo; only voice also copies duration.
					if (chatVo.getSourceType() == 1)// 文字
					{
						chatVo.setContent(vo_messageDetailJSONObject.optString(
								"contentInfo"));
					} else if (chatVo.getSourceType() == 2)// 语音
					{
						chatVo.setContent(vo_messageDetailJSONObject.optString(
								"contentInfo"));
						chatVo.setDuration(vo_messageDetailJSONObject
								.optInt("duration"));
					} else // 图片
					{
						chatVo.setContent(vo_messageDetailJSONObject.optString(
								"contentInfo"));
					}
					chatVo.setSendTime(vo_messageDetailJSONObject
							.optLong("sendTime"));
					// sendUserType 1 marks the user's own message; all others are treated as the
					// other party.
					chatVo.setSelf(vo_messageDetailJSONObject.optInt(
							"sendUserType") == 1);
					if (!chatVo.isSelf()) {
						chatVo.setExtra(headImageUrl);
					}
					tempList.add(chatVo);
				}
				// The threshold of 20 matches the pageSize sent in loadChatHistory. Example: the
				// server answers pageNumber 1 with 20 rows, load-more is turned on and currentPage
				// becomes 2 for the next request; 7 rows turn load-more off and leave currentPage
				// at 1.
				if (tempList.size() >= 20) {
					talkList.setPullLoadEnable(true);
					hasNextPage = true;
					currentPage = currentPage + 1;

					if (tempList.size() > 0) {
						chatList.addAll(tempList);
					}
				} else if (tempList.size() < 20 && tempList.size() > 0) {
					hasNextPage = false;
					talkList.setPullLoadEnable(false);
					if (tempList.size() > 0) {
						chatList.addAll(tempList);
					}
				}

				// The adapter is created on the first non-empty result when none exists; otherwise
				// it is handed the list again. The list view or the no-data layout is then shown.
				if (chatList.size() > 0) {
					if (talkAdapter == null) {

						talkAdapter = new ChatAdapter(
								RemoteClinicVideoDiagnosisActivity.this,
								chatList);
						talkList.setAdapter(talkAdapter);
					} else {
						talkAdapter.setMessages(chatList);
					}
					talkList.setVisibility(View.VISIBLE);
					notDataLayout.setVisibility(View.GONE);
				} else {
					talkList.setVisibility(View.GONE);
					notDataLayout.setVisibility(View.VISIBLE);
				}

				// Only the branch that received rows resets refreshing; an empty refresh reply
				// leaves it unchanged.
				if ("refresh".equals(loadMode)) {
					refreshing = false;
				}
			}

		} else if (UrlType.videoOutPatient_diagnoseResult.equals(urlType)) {
			// A missing diagnose object is replaced by an empty one, so each optString below
			// yields an empty string instead of failing.
			JSONObject diagnoseJsonObject = jsonObject
					.optJSONObject("diagnose");
			if (diagnoseJsonObject == null) {
				diagnoseJsonObject = new JSONObject();
			}
			String diagnose = diagnoseJsonObject.optString("diagnosis");
			String treatmentOptions = diagnoseJsonObject
					.optString("treatmentOptions");
			String suggestTime = diagnoseJsonObject
					.optString("suggestTime");
			String healthAdvice = diagnoseJsonObject
					.optString("healthAdvice");
			String notice = diagnoseJsonObject.optString("notice");
			String drugs = "";
			// The drugs field is a JSON array inside a string; each element's drugInfo is joined
			// with no separator, e.g. [{"drugInfo":"A"},{"drugInfo":"B"}] gives "AB". If parsing
			// throws, the failure is logged and drugs keeps whatever was gathered before it, which
			// is "" when the field is missing.
			try {
				String drugsJson = diagnoseJsonObject.optString("drugs");
				JSONArray jsonArray = new JSONArray(
						drugsJson);
				for (int i = 0;i < jsonArray.length();i ++){
					drugs += jsonArray.getJSONObject(i).optString("drugInfo");
				}
			} catch (Exception e) {
				LogUtil.logError("devInfo","检测结果药品json解析异常");
			}

			// The parsed values pass through a DiagnoseVo before reaching the text views.
			diagnoseVo = new DiagnoseVo();
			diagnoseVo.setDiagnosis(diagnose);
			diagnoseVo.setTreatmentOptions(treatmentOptions);
			diagnoseVo.setDrugs(drugs);
			diagnoseVo.setSuggestTime(suggestTime);
			diagnoseVo.setHealthAdvice(healthAdvice);
			diagnoseVo.setNotice(notice);

			diagnosisText.setText(diagnoseVo.getDiagnosis());
			therapeuticMethodText.setText(diagnoseVo.getTreatmentOptions());
			suggestPharmacyText.setText(diagnoseVo.getDrugs());
			timeText.setText(diagnoseVo.getSuggestTime());
			suggestHealthText.setText(diagnoseVo.getHealthAdvice());
			noticeText.setText(diagnoseVo.getNotice());

			clinicDoctorText.setText(doctorName);
		}

	}



	@Override
	public void onRequestFinish(UrlType urlType, Object params) {

	}

	@Override
	protected void bindViews() {
		// Looks up every view once; the default empty-history message set at the end is later
		// replaced by the error texts from the failure callbacks.
		this.resultShowLayout = (LinearLayout) this.findViewById(R.id.ll_rcvdResultShow);
		this.resultLayout = (RelativeLayout) this.findViewById(R.id.rl_rcvdResult);
		this.recordLayout = (LinearLayout) this.findViewById(R.id.ll_rcvdRecord);
		this.recordShowLayout = (LinearLayout) this.findViewById(R.id.ll_rcvdRecordShow);
		this.resultTab = (LinearLayout) this.findViewById(R.id.ll_rcvdResult);
		this.recordTab = (RelativeLayout) this.findViewById(R.id.rl_rcvdRecord);
		this.resultScrollView = (MyScrollView) this.findViewById(R.id.ms_rcvdResult);
		this.diagnosisText = (TextView) this.findViewById(R.id.tv_rcvdDiagnosis);
		this.therapeuticMethodText = (TextView)  this.findViewById(R.id.tv_rcvdTherapeuticMethod);
		this.suggestPharmacyText = (TextView) this.findViewById(R.id.tv_rcvdSuggestPharmacy);
		this.timeText = (TextView) this.findViewById(R.id.tv_rcvdTime);
		this.suggestHealthText = (TextView) this.findViewById(R.id.tv_rcvdSuggestHealth);
		this.noticeText = (TextView) this.findViewById(R.id.tv_rcvdNotice);
		this.clinicDoctorText = (TextView) this.findViewById(R.id.tv_rcvdClinicDoctor);
		this.talkList = (XListView) this.findViewById(R.id.rcvd_TalkList);
		this.talkLayout = (LinearLayout) this.findViewById(R.id.ll_rcvdTalk);
		this.notDataLayout = (LinearLayout) this.findViewById(R.id.layout_rcvdNotData);
		this.notDataText = (TextView) this.findViewById(R.id.tv_notData);
		this.notDataText.setText("您当前没有视频门诊记录...");

	}

	@Override
	protected void setListeners() {
		// All four tab views route to this activity's onClick, and pull gestures on the chat list
		// reach onRefresh and onLoadMore.
		resultLayout.setOnClickListener(this);
		recordLayout.setOnClickListener(this);
		resultTab.setOnClickListener(this);
		recordTab.setOnClickListener(this);

		talkList.setXListViewListener(this);
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		// The extras are read before either request, because both requests send clinicRecordId; -1
		// is used when it is absent.
		clinicRecordId = intent.getIntExtra("clinicRecordId",-1);
		doctorName = intent.getStringExtra("doctorName");
		this.loadDiagnosisResult();
		this.loadChatHistory();
		// This adapter shares chatList with onJsonSuccess, so later pages reach it through the
		// same list.
		talkAdapter = new ChatAdapter(this,chatList);
		talkList.setAdapter(talkAdapter);
	}

	@Override
	protected void afterRestart() {

	}

	@Override
	protected void afterStart() {

	}

	@Override
	protected void afterResume() {
		setTitle("视频门诊诊断记录");
	}

	@Override
	protected void afterPause() {

	}

	@Override
	protected void afterStop() {

	}

	@Override
	protected void afterDestroy() {
		// A null token removes every pending callback and message, so no delayed refresh or
		// load-more task runs after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {

	}

	@Override
	public void onRefresh() {
		// The refresh task is posted 2000 ms later and is given this activity.
		handler.postDelayed(new VideoDiagnosisRefreshTask(this),
				2000);

	}

	@Override
	public void onLoadMore() {// 加载更多

		// Same 2000 ms delay as a refresh.
		handler.postDelayed(new VideoDiagnosisLoadMoreTask(this), 2000);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; then the result ids show the diagnosis panel and
		// hide the chat, and the record ids do the reverse.
		super.onClick(v);

		switch (v.getId()) {
			case R.id.rl_rcvdResult:
				resultShowLayout.setVisibility(View.VISIBLE);
				recordShowLayout.setVisibility(View.GONE);
				resultScrollView.setVisibility(View.VISIBLE);
				talkLayout.setVisibility(View.GONE);
				break;
			case R.id.ll_rcvdRecord:
				resultShowLayout.setVisibility(View.GONE);
				recordShowLayout.setVisibility(View.VISIBLE);
				resultScrollView.setVisibility(View.GONE);
				talkLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.ll_rcvdResult:
				resultShowLayout.setVisibility(View.VISIBLE);
				recordShowLayout.setVisibility(View.GONE);
				resultScrollView.setVisibility(View.VISIBLE);
				talkLayout.setVisibility(View.GONE);
				break;
			case R.id.rl_rcvdRecord:
				resultShowLayout.setVisibility(View.GONE);
				recordShowLayout.setVisibility(View.VISIBLE);
				resultScrollView.setVisibility(View.GONE);
				talkLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

	}
	/**
	 * 结束列表的刷新和加载状态
	 */
	final void refreshTalkList()
	{
		// Both indicators are stopped whichever gesture started, and the header's refresh-time
		// label is set to "just now" (刚刚).
		talkList.stopRefresh();
		talkList.stopLoadMore();
		talkList.setRefreshTime("刚刚");
	}
	/**
	 * 加载诊断结果
	 */
	private void loadDiagnosisResult()
	{
		// The record id goes out as a form field; the reply fills the result text views in
		// onJsonSuccess.
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("outpatientId",""+clinicRecordId);
		ServerRequest.postForm(requestParams,
				UrlType.videoOutPatient_diagnoseResult,
				this, null);
	}

	/**
	 * 加载对话记录
	 */
	final void loadChatHistory()
	{
		// pageSize 20 is the value the full-page test in onJsonSuccess relies on; pageNumber is
		// currentPage, e.g. 2 after a full first page.
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("outpatientId",""+clinicRecordId);
		requestParams.put("pageSize","20");
		requestParams.put("pageNumber",""+currentPage);
		ServerRequest.postJson(requestParams,
				UrlType.videoOutPatient_chatDetails,
				this, null);
	}
}
