/*
 * Shows one text-clinic consultation as two switchable panels: the diagnosis result and the paged
 * chat history. loadData reads the record id and doctor name from the launching Intent and fires
 * two requests, diagnoseResult and chatDetails. onJsonSuccess answers both and tells them apart by
 * UrlType. Chat pages accumulate in chatList, which the ChatAdapter shares. Pull-to-refresh and
 * load-more only post delayed tasks on the shared Handler, which afterDestroy clears, and the
 * error callbacks swap the chat list for the no-data panel with an error message.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.adapter.chat.ChatAdapter;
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

public class RemoteClinicTextDiagnosisActivity extends BaseActivity implements NetCallback,XListView.XListViewListener{
	/**
	 * Created in initData and used only for the 2000 ms delayed refresh and load-more tasks;
	 * afterDestroy removes everything still queued on it.
	 */
	private Handler handler;
	//诊断结果显示
	private LinearLayout resultLayout;
	private RelativeLayout resultTab;
	//诊疗记录显示
	private LinearLayout recordTab;
	private LinearLayout recordLayout;

	private LinearLayout resultTabLayout;
	private RelativeLayout recordTabLayout;

	private MyScrollView resultScrollView;
	private TextView diagnosisText;
	private TextView therapyText;
	private TextView drugText;
	private TextView timeText;
	private TextView healthAdviceText;
	private TextView noticeText;

	private TextView doctorText;

	private DiagnoseVo diagnoseVo;
	private LinearLayout talkLayout;
	private XListView talkList;

	private LinearLayout noDataLayout;
	private TextView noDataText;

	/**
	 * Read from the "clinicRecordId" extra, defaulting to -1 when absent, and sent as the
	 * outpatientId of both requests.
	 */
	private int clinicRecordId;
	private ChatAdapter chatAdapter;

	/**
	 * Backing list handed to ChatAdapter; each page is appended to it, so it grows across
	 * load-more calls rather than being replaced.
	 */
	List<ChatVo> chatList= new ArrayList<ChatVo>();

	private String doctorName="";
	@Override
	protected void initData(Bundle bundle) {
		setContentView(R.layout.activity_remoteclinic_text_diagnosis);
		handler = new Handler();
	}

	@SuppressWarnings("deprecation")
	private void loadDiagnoseResult() {
		Map<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("outpatientId", clinicRecordId+"");
		ServerRequest.postForm(urlParams, UrlType.textOutPatient_diagnoseResult,
				this, null);
	}

	@SuppressWarnings("deprecation")
	void loadChatRecords() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("outpatientId", clinicRecordId+"");
		// The size 20 must match the threshold in onJsonSuccess that decides whether another
		// page exists.
		params.put("pageSize","20");
		// pageNumber starts at 1 and is later taken from the server reply, then advanced after a
		// full page.
		params.put("pageNumber",pageNumber+"");
		ServerRequest.postJson(params, UrlType.textOutPatient_chatDetails, this, null);
	}





	@Override
	public void onBundleReceived(Bundle bundle) {

	}

	@Override
	protected void bindViews() {
		resultLayout = (LinearLayout) findViewById(R.id.ll_rctdResultShow);
		resultTab = (RelativeLayout) findViewById(R.id.rl_rctdResult);
		recordTab = (LinearLayout) findViewById(R.id.ll_rctdRecord);
		recordLayout = (LinearLayout) findViewById(R.id.ll_rctdRecordShow);

		resultTabLayout = (LinearLayout) findViewById(R.id.ll_rctdResult);
		recordTabLayout=(RelativeLayout) findViewById(R.id.rl_rctdRecord);

		resultScrollView = (MyScrollView) findViewById(R.id.ms_rctdResult);

		diagnosisText = (TextView) findViewById(R.id.tv_rctdDiagnosis);
		therapyText = (TextView) findViewById(R.id.tv_rctdTherapeuticMethod);
		drugText = (TextView) findViewById(R.id.tv_rctdSuggestPharmacy);
		timeText = (TextView) findViewById(R.id.tv_rctdTime);
		healthAdviceText = (TextView) findViewById(R.id.tv_rctdSuggestHealth);
		noticeText = (TextView) findViewById(R.id.tv_rctdNotice);

		doctorText = (TextView) findViewById(R.id.tv_rctdClinicDoctor);

		talkLayout=(LinearLayout) findViewById(R.id.ll_Talk);
		talkList = (XListView) findViewById(R.id.rctd_TalkList);

		noDataLayout=(LinearLayout)findViewById(R.id.layout_rctdNotData);
		noDataText =(TextView)findViewById(R.id.tv_notData);
		noDataText.setText("您当前没有文字门诊记录...");
	}

	@Override
	protected void setListeners() {
		resultTab.setOnClickListener(this);
		recordTab.setOnClickListener(this);
		resultTabLayout.setOnClickListener(this);
		recordTabLayout.setOnClickListener(this);
		talkList.setXListViewListener(this);
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		// Must run before the two requests below, because both read clinicRecordId when building
		// their parameters.
		clinicRecordId = intent.getIntExtra("clinicRecordId", -1);
		doctorName=intent.getStringExtra("doctorName");
		loadDiagnoseResult();
		loadChatRecords();
		// If chatAdapter is still null when a page arrives, onJsonSuccess creates and attaches one
		// itself; otherwise it passes chatList to this one.
		chatAdapter=new ChatAdapter(RemoteClinicTextDiagnosisActivity.this,chatList);
		talkList.setAdapter(chatAdapter);
	}

	@Override
	protected void afterRestart() {

	}

	@Override
	protected void afterStart() {

	}

	@Override
	protected void afterResume() {
		setTitle("文字门诊诊断记录");
	}

	@Override
	protected void afterPause() {

	}

	@Override
	protected void afterStop() {

	}

	@Override
	protected void afterDestroy() {
		// Drops any pending refresh or load-more task so none runs after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onJsonSuccess(UrlType type, String originStr,
                                 JSONObject result, Object tag) {
		if (UrlType.textOutPatient_chatDetails.equals(type)) {
			int totalPage=result.optInt("totalPage");
			// The server's page number replaces the local one; it is incremented below only when
			// the page was full.
			pageNumber = result.optInt("pageNumber");
			String headImg=result.optString("headImg");

			JSONArray array=result.optJSONArray("voList");

			// An empty or missing voList returns here, leaving the list, the no-data panel and the
			// pull-load setting as they were.
			if (array == null || array.length() == 0) {
				return;
			}
			List<ChatVo> tempLableList=new ArrayList<ChatVo>();
			for(int i=0;i<array.length();i++){
				JSONObject json=array.optJSONObject(i);
				ChatVo chatVo=new ChatVo();
				// contentType is shifted down by one to give sourceType. For example, contentType
				// 3 becomes sourceType 2, which also stores duration, while contentType 2 becomes
				// 1 and keeps only the content.
				chatVo.setSourceType(json.optInt("contentType")-1);
				if(chatVo.getSourceType()==1){
					chatVo.setContent(json.optString("contentInfo"));
				}else if(chatVo.getSourceType()==2){
					chatVo.setContent(json.optString("contentInfo"));
					chatVo.setDuration(json.optInt("duration"));
				}else{
					chatVo.setContent(json.optString("contentInfo"));
				}

				chatVo.setSendTime(json.optLong("sendTime"));
				// sendUserType 1 marks a message sent by this user; only other-side messages get
				// the page's headImg as their extra.
				chatVo.setSelf(json.optInt("sendUserType")==1);
				if(!chatVo.isSelf()){
					chatVo.setExtra(headImg);
				}
				tempLableList.add(chatVo);
			}
			// A page of 20 or more items means another page may exist: with 20 items and server
			// pageNumber 2, load-more is enabled and the next request asks for page 3. Fewer than
			// 20, such as 7, disables load-more; both branches append the page to chatList.
			if(tempLableList.size()>=20) {
				talkList.setPullLoadEnable(true);
				hasMorePages = true;
				pageNumber += 1;
				if(tempLableList.size()>0)
					chatList.addAll(tempLableList);
			}else if(tempLableList.size()<20&&tempLableList.size()>0){
				hasMorePages = false;
				talkList.setPullLoadEnable(false);
				if(tempLableList.size()>0)
					chatList.addAll(tempLableList);
			}

			if(chatList.size()>0){
				if(chatAdapter==null){
					chatAdapter=new ChatAdapter(this,chatList);
					talkList.setAdapter(chatAdapter);
				}else{
					chatAdapter.setMessages(chatList);
				}

				talkList.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
			}else {
				talkList.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			}

			// isRefreshing is cleared only when refreshType equals "refresh".
			if("refresh".equals(refreshType)){
				isRefreshing=false;
			}

		}else if(UrlType.textOutPatient_diagnoseResult.equals(type)){
			// A missing diagnose object is replaced by an empty one, so every optString below
			// yields an empty string instead of failing.
			JSONObject diagnoseJson=result.optJSONObject("diagnose");
			if(diagnoseJson==null){
				diagnoseJson=new JSONObject();
			}
			String diagnosis=diagnoseJson.optString("diagnosis");
			String treatmentOptions=diagnoseJson.optString("treatmentOptions");
			String suggestTime=diagnoseJson.optString("suggestTime");
			String healthAdvice=diagnoseJson.optString("healthAdvice");
			String notice=diagnoseJson.optString("notice");
			String drugInfo="";
			try{
				// drugs is a string holding a JSON array, and each element's drugInfo is
				// concatenated with no separator, so entries "A" and "B" give "AB". If drugs is
				// empty or not an array, the JSONArray constructor throws, the error is logged and
				// drugInfo keeps whatever was gathered before the failure.
				String drugs=diagnoseJson.optString("drugs");
				JSONArray drugArray=new JSONArray(drugs);
				for(int i=0;i<drugArray.length();i++){
					JSONObject json=drugArray.getJSONObject(i);
					drugInfo+=json.optString("drugInfo");
				}
			}catch (Exception e){
				LogUtil.logError("ztxInfo", "检测结果药品json解析异常");
			}

			diagnoseVo=new DiagnoseVo();

			diagnoseVo.setDiagnosis(diagnosis);
			diagnoseVo.setTreatmentOptions(treatmentOptions);
			diagnoseVo.setDrugs(drugInfo);
			diagnoseVo.setSuggestTime(suggestTime);
			diagnoseVo.setHealthAdvice(healthAdvice);
			diagnoseVo.setNotice(notice);

			diagnosisText.setText(diagnoseVo.getDiagnosis());
			therapyText.setText(diagnoseVo.getTreatmentOptions());
			drugText.setText(diagnoseVo.getDrugs());
			timeText.setText(diagnoseVo.getSuggestTime());
			healthAdviceText.setText(diagnoseVo.getHealthAdvice());
			noticeText.setText(diagnoseVo.getNotice());
			// doctorName comes from the Intent, not from this reply.
			doctorText.setText(doctorName);
		}
	}

	@Override
	public void onRequestSuccess(UrlType type, int errorCode, String errorInfo,
                               Object tag) {
		// Called when the server answers with an error code. The toast shows the message with the
		// code in brackets, and the chat panel is replaced by the no-data view whichever of the
		// two requests failed.
		ToastUtil.show(this, errorInfo + "[" + errorCode + "]");
		talkList.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);
		noDataText.setText("加载错误");
	}

	@Override
	public void onRequestError(UrlType type, int errorCode, String errorInfo,
                               Throwable exception, Object tag) {
		// Network failures of either request also hide the chat list and show the no-data panel
		// with an error text.
		ToastUtil.show(this, "网络连接异常！！！");
		talkList.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);
		noDataText.setText("网络连接异常,加载错误");
	}

	@Override
	public void onRequestStart(UrlType type, Object tag) {}

	@Override
	public void onRequestFinish(UrlType type, Object tag) {}

	String refreshType="";
	boolean hasMorePages = true;
	boolean isRefreshing=false;
	/**
	 * Page to request next; onJsonSuccess overwrites it from each reply.
	 */
	int pageNumber = 1;
	@Override
	public void onRefresh() {
		// Reloading is deferred by 2000 ms through the shared Handler rather than run here.
		handler.postDelayed(new DiagnosisRefreshTask(this), 2000);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Both the rl_ and ll_ result ids show the result panel and hide the chat panel, and
			// the two record ids below do the reverse, so either view of a tab behaves the same.
			case R.id.rl_rctdResult:
				resultLayout.setVisibility(View.VISIBLE);
				recordLayout.setVisibility(View.GONE);
				resultScrollView.setVisibility(View.VISIBLE);
				talkLayout.setVisibility(View.GONE);

				break;

			case R.id.ll_rctdRecord:
				resultLayout.setVisibility(View.GONE);
				recordLayout.setVisibility(View.VISIBLE);
				resultScrollView.setVisibility(View.GONE);
				talkLayout.setVisibility(View.VISIBLE);
				break;

			case R.id.ll_rctdResult:
				resultLayout.setVisibility(View.VISIBLE);
				recordLayout.setVisibility(View.GONE);
				resultScrollView.setVisibility(View.VISIBLE);
				talkLayout.setVisibility(View.GONE);
				break;
			case R.id.rl_rctdRecord:
				resultLayout.setVisibility(View.GONE);
				recordLayout.setVisibility(View.VISIBLE);
				resultScrollView.setVisibility(View.GONE);
				talkLayout.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void onLoadMore() {
		// Like onRefresh, posts a task that runs after 2000 ms.
		handler.postDelayed(new DiagnosisLoadMoreTask(this),2000);
	}

	/**
	 * Ends both the header refresh and footer load-more indicators of the list and labels the last
	 * refresh time.
	 */
	final void refreshTalkList(){
		talkList.stopRefresh();
		talkList.stopLoadMore();
		talkList.setRefreshTime("刚刚");
	}
}
