package com.welsaro.user.ui.healthmanage;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welsaro.user.R;
import com.welsaro.user.healthui.SwipeCardAdapter;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.hint.OutpatientHintAll;
import com.welsaro.user.uitl.hint.OutpatientHintMessage;
import com.welsaro.user.uitl.hint.OutpatientHintReport;
import com.welsaro.user.ui.remoteclinics.RemoteChatActivity;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.view.swipCardView.SwipeFlingAdapterView;
import com.welsaro.user.vo.healthmanagement.HealthQuestionnaireVo;
import com.wscnydx.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen listing the user's health records as a swipeable card stack; the top card (adapter item
 * 0) is the one every button acts on.
 */
public class HealthManageListUI extends BaseActivity implements SwipeCardAdapter.CardsListener, NetCallback,
        SwipeFlingAdapterView.SwipeItemClickListener, SwipeFlingAdapterView.SwipeFlingListener {

    private SwipeFlingAdapterView swipeCardView;
    private SwipeCardAdapter cardAdapter;
    private RelativeLayout rootLayout;
    private ImageView writeButton;
    private TextView reportButton;
    private TextView consultButton;
    private List<Integer> unreadIds;
    private RedDotReceiver redDotReceiver;
    private ArrayList<HealthQuestionnaireVo> healthRecords;
    private RelativeLayout newMsgLayout;
    private TextView newMsgText;
    private ImageView redDotLeft;
    private ImageView redDotRight;
    private String searchTime;

    /**
     * Moves the record with this id to the top of the stack and rebinds the adapter; if no record
     * matches, the order is unchanged and the adapter is still rebound.
     */
    private void moveToFront(Integer id) {
        for (int i = 0; i < healthRecords.size(); i++) {
            if (healthRecords.get(i).getHealthId() == id) {
                HealthQuestionnaireVo removed = healthRecords.remove(i);
                healthRecords.add(0, removed);
                break;
            }
        }
        cardAdapter.setCards(healthRecords);
    }

    /**
     * The banner is shown only while unreadIds is non-empty, which the rl_newMsg click relies on
     * when it reads the last element.
     */
    private void refreshNewMsgBanner() {
        if (unreadIds.isEmpty()) {
            ActivityNavigator.hide(newMsgLayout);
        } else {
            ActivityNavigator.show(newMsgLayout);
            newMsgText.setText("您有未读消息");
        }
    }

    /**
     * Left dot follows the report hints and right dot the message hints, for one record id.
     */
    private void refreshRedDots(int healthId) {
        if (OutpatientHintReport.containsId(this, healthId)) {
            ActivityNavigator.show(redDotLeft);
        } else {
            ActivityNavigator.hide(redDotLeft);
        }
        if (OutpatientHintMessage.containsId(this, healthId)) {
            ActivityNavigator.show(redDotRight);
        } else {
            ActivityNavigator.hide(redDotRight);
        }
    }

    /**
     * Fetches only the first page of up to 100 records, so anything past 100 is never shown.
     */
    private void loadHealthRecords() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("searchTime", searchTime);
        params.put("pageNumber", "1");
        params.put("pageSize", "100");
        ServerRequest.postJson(params, UrlType.search_UsersHealthManagement, this, null);
    }

    /**
     * Re-reads the unread ids and must be followed by a banner refresh, so the two always stay in
     * step.
     */
    private void loadUnreadIds() {
        unreadIds = OutpatientHintAll.getIdList(this);
        refreshNewMsgBanner();
    }

    // Moves the swiped top card to the end of the list
    @Override
    public void removeFirstObjectInAdapter() {
        // The swiped card is appended back onto healthRecords, so the stack cycles instead of
        // running out.
        HealthQuestionnaireVo vo = cardAdapter.removeCard(0);
        healthRecords.add(vo);
        cardAdapter.setCards(healthRecords);
    }

    @Override
    public void onScroll(float offsetX, float offsetY) {
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_health_list);
    }

    @Override
    public void onItemClick(MotionEvent event, View v, Object dataObject) {
        if (cardAdapter.isEmpty()) {
            ToastUtil.show(this, "当前没有健康档案");
            return;
        }
        // Item 0 is the card currently on top.
        HealthQuestionnaireVo itemData = (HealthQuestionnaireVo) cardAdapter.getItem(0);
        // Records with customType 1 have no record page to open.
        if (itemData.getCustomType() != 1) {
            Bundle bundle = new Bundle();
            bundle.putString("url", ServerRequest.showHealthRecordUrl + "?healthId=" + itemData.getHealthId());
            bundle.putString("from", "healthManagerment");
            ActivityNavigator.startActivity(this, WebUI.class, bundle, false);
        }
    }

    @Override
    public void onRequestSuccess(UrlType urlType, int errorCode, String errorData, Object dataObj) {
        ToastUtil.show(this, errorData);
    }

    @Override
    public void onRequestError(UrlType urlType, int throwObj, String t, Throwable exception, Object dataObj) {
        ToastUtil.show(this, t);
    }

    @Override
    public void onRequestStart(UrlType urlType, Object dataObj) {
        DialogUtil.showLoadingDialog(this, "正在加载您的健康档案", false);
    }

    @Override
    public void onJsonSuccess(UrlType urlType, String statusCode, JSONObject allData, Object dataObj) {
        // Only the record search response is handled; other URL types fall through untouched.
        boolean searchType = UrlType.search_UsersHealthManagement.equals(urlType);
        try {
            if (searchType && allData != null) {
                JSONArray array = allData.optJSONArray("voList");
                // The list is rebuilt from scratch on every response instead of merged.
                healthRecords = new ArrayList<HealthQuestionnaireVo>();
                for (int i = 0; i < array.length(); i++) {
                    Gson gson = new Gson();
                    String json = array.get(i).toString();
                    HealthQuestionnaireVo healthQuestionnaireVo = gson.fromJson(json, HealthQuestionnaireVo.class);
                    healthRecords.add(healthQuestionnaireVo);
                }
                // With no records, swiping is turned off so the empty view cannot be flung.
                if (healthRecords.isEmpty()) {
                    swipeCardView.setIsNeedSwipe(false);
                } else {
                    swipeCardView.setIsNeedSwipe(true);
                }
                cardAdapter.setCards(healthRecords);
            }
        } catch (Exception e) {
            // A parse error is only printed; the adapter then keeps its previous cards.
            e.printStackTrace();
        }
    }

    @Override
    public void onRightCardExit(Object dataObject) {
    }

    @Override
    protected void bindViews() {
        swipeCardView = (SwipeFlingAdapterView) findViewById(R.id.av_healthManage);
        rootLayout = (RelativeLayout) findViewById(R.id.rl);
        writeButton = (ImageView) findViewById(R.id.iv_written);
        reportButton = (TextView) findViewById(R.id.tv_ScBtn);
        consultButton = (TextView) findViewById(R.id.tv_consultBtn);
        newMsgLayout = (RelativeLayout) findViewById(R.id.rl_newMsg);
        newMsgText = (TextView) findViewById(R.id.tv_newMsg);
        redDotLeft = (ImageView) findViewById(R.id.reddot_left);
        redDotRight = (ImageView) findViewById(R.id.reddot_right);
    }

    @Override
    protected void setListeners() {
        swipeCardView.setOnItemClickListener(this);
        swipeCardView.setFlingListener(this);
        reportButton.setOnClickListener(this);
        consultButton.setOnClickListener(this);
        writeButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        newMsgLayout.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        setTitle("慢病管理");
        // The adapter must exist before loadHealthRecords, because the response calls setCards on
        // it.
        cardAdapter = new SwipeCardAdapter(this, getResources().getDisplayMetrics(), this);
        swipeCardView.setAdapter(cardAdapter);
        loadHealthRecords();
        // Registered here and unregistered in afterDestroy; the two must stay paired.
        redDotReceiver = new RedDotReceiver();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("com.welsaro.user.chat.action_red_health_listener");
        this.registerReceiver(this.redDotReceiver, intentFilter1);
    }

    @Override
    protected void afterRestart() {

    }

    @Override
    protected void afterStart() {

    }

    @Override
    protected void afterResume() {
        // healthRecords is still null until the first response arrives; onChanged handles that
        // case.
        onChanged(healthRecords);
    }

    @Override
    protected void afterPause() {

    }

    @Override
    protected void afterStop() {

    }

    @Override
    protected void afterDestroy() {
        unregisterReceiver(redDotReceiver);
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl:
                // Tapping the empty area acts like the write button and opens the questionnaire.
                writeButton.callOnClick();
                break;
            case R.id.iv_written:
                ActivityNavigator.startActivity(this, HealthQuestionnaireUI.class, null, false);
                break;
            // Guidance plan button: status 3 opens the plan and clears its report hint, status 2
            // is still being prepared, any other status is treated as unpaid.
            case R.id.tv_ScBtn:
                if (cardAdapter.isEmpty()) {
                    ToastUtil.show(this, "当前没有健康档案");
                    return;
                }
                HealthQuestionnaireVo otherSuppose = (HealthQuestionnaireVo) swipeCardView.getAdapter().getItem(0);
                if (otherSuppose.getCustomType() != 1) {
                    if (otherSuppose.getStatus() == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", ServerRequest.healthRecordDetailUrl + "?healthId=" + otherSuppose.getHealthId());
                        bundle.putString("from", "healthManagerment");
                        ActivityNavigator.startActivity(this, WebUI.class, bundle, false);
                        OutpatientHintReport.removeId(this, otherSuppose.getHealthId());
                    } else if (otherSuppose.getStatus() == 2) {
                        ToastUtil.show(this, "请耐心等待健康管理师为您生成指导方案");
                    } else {
                        ToastUtil.show(this, "这条记录还未付款");
                    }
                } else {
                    // customType 1 means the questionnaire has not been filled in yet.
                    ToastUtil.show(this, "还未生成健康档案，请先填写问卷");
                }
                break;
            // Consult button: chat opens only for customType 0 with an assigned doctor whose
            // record is not yet at status 3.
            case R.id.tv_consultBtn:
                if (cardAdapter.isEmpty()) {
                    ToastUtil.show(this, "当前没有健康档案");
                    return;
                }
                HealthQuestionnaireVo itemSuppose = (HealthQuestionnaireVo) swipeCardView.getAdapter().getItem(0);
                if (itemSuppose.getCustomType() == 0) {
                    if (itemSuppose.getDoctorId() != 0 && itemSuppose.getDoctorName() != null) {
                        if (itemSuppose.getStatus() == 3) {
                            ToastUtil.show(this, "健康管理师已经给出诊断，请去指导方案中查看详情");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("opId", itemSuppose.getHealthId());
                            bundle.putInt("doctorId", itemSuppose.getDoctorId());
                            bundle.putString("doctorName", itemSuppose.getDoctorName());
                            bundle.putString("doctorImage", itemSuppose.getDoctorPicUrl());
                            bundle.putBoolean("isHealth", true);
                            ActivityNavigator.startActivity(this, RemoteChatActivity.class, bundle, false);
                        }
                    } else {
                        ToastUtil.show(this, "请您耐心等待系统分配健康管理师");
                    }
                } else if (itemSuppose.getCustomType() == 1) {
                    ToastUtil.show(this, "请填写问卷");
                } else {
                    ToastUtil.show(this, "请填写问卷");
                }
                break;
            case R.id.rl_newMsg:
                // Takes the last unread id, opens that record at the top of the stack, then drops
                // the id and refreshes the banner.
                Integer firstId = unreadIds.get(unreadIds.size() - 1);
                moveToFront(firstId);
                OutpatientHintAll.removeFirstId(this, firstId);
                loadUnreadIds();
                break;
            case R.id.iv_home:
                finishActivitiesExceptMain();
                break;
            default:
                break;
        }
    }

    @Override
    public void onChanged(List<HealthQuestionnaireVo> healthRecords) {
        loadUnreadIds();
        // With no records, -1 is checked instead of a card id.
        if (healthRecords == null || healthRecords.isEmpty()) {
            refreshRedDots(-1);
        } else {
            refreshRedDots(healthRecords.get(0).getHealthId());
        }
    }

    /**
     * HealthQuestionnaireUI sends action "update" after a successful submit, which triggers a
     * reload here.
     */
    @Override
    public void onBundleReceived(Bundle dataBundle) {
        String action = dataBundle.getString("action");
        if (action.equals("update")) {
            loadHealthRecords();
        }
    }

    @Override
    public void onRequestFinish(UrlType urlType, Object dataObj) {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public void onLeftCardExit(Object dataObject) {

    }


    /**
     * Reloads records whenever the chat red-dot broadcast arrives; the action string must match
     * the filter registered in loadData.
     */
    class RedDotReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.welsaro.user.chat.action_red_health_listener".equals(intent.getAction()))

                loadHealthRecords();
        }
    }
}
