/*
 * Shows a paged list of system messages fetched from the server, with pull-to-refresh and
 * pull-to-load-more. loadData shows a loading dialog, requests page pageNumber with a page size of
 * 20, and binds an adapter over the shared messages list. onJsonSuccess adds each page to that
 * list, takes the server's page number and advances it after a full page. The refresh and
 * load-more gestures only post delayed tasks to the handler, and afterDestroy clears that handler.
 * onRequestFinish dismisses the loading dialog.
 */
package com.welsaro.user.ui.myfujia;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.adapter2.SysMessageAdapter;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.view.xListView.XListView;
import com.welsaro.user.vo.SysMessageVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统消息界面
 */
public class MyFuJiaSystemMessageActivity extends BaseActivity implements NetCallback,
        XListView.XListViewListener{

    private XListView listView;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private Handler handler;
    /**
     * messages is the one list handed to the adapter. Pages are added to it in place, and it is
     * cleared only in refresh mode.
     */
    SysMessageAdapter adapter;
    List<SysMessageVo> messages = new ArrayList<>();
    /**
     * The page index sent with the next request. Each response overwrites it, and it is then
     * incremented after a full page.
     */
    int pageNumber = 0;
    boolean hasMore = true;
    private boolean refreshing = false;
    /**
     * When this equals "refresh", onJsonSuccess clears the list before adding the new page and
     * resets refreshing afterwards.
     */
    String loadMode = "";

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myfujia_system_message);
        handler = new Handler();
    }

    @Override
    protected void bindViews() {
        this.listView = findViewById(R.id.mf_smxListView);
        this.emptyLayout = findViewById(R.id.layout_systemMessageNotData);
        this.emptyText = findViewById(R.id.tv_notData);
    }

    @Override
    protected void setListeners() {
        this.listView.setXListViewListener(this);
        this.listView.setOnItemClickListener(new SystemMessageItemClickListener(this));
    }

    @Override
    protected void loadData() {
        DialogUtil.showLoadingDialog(MyFuJiaSystemMessageActivity.this,
                "正在加载系统消息,请稍等...", false);
        // onJsonSuccess creates the adapter itself if it is still null, so the first page is shown
        // whichever of these steps finishes first.
        loadMessages();
        adapter = new SysMessageAdapter(messages, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void afterRestart() {

    }

    @Override
    protected void afterStart() {

    }

    @Override
    protected void afterResume() {
        setTitle(R.string.message_centre);
    }

    @Override
    protected void afterPause() {

    }

    @Override
    protected void afterStop() {

    }

    @Override
    protected void afterDestroy() {
        // Drops any pending refresh or load-more task, so none runs once the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 请求当前页的系统消息
     */
    public void loadMessages() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNumber", ""+pageNumber);
        // Must match the 20 used in onJsonSuccess to decide whether another page exists.
        params.put("pageSize", "20");
        ServerRequest.postJson(params, UrlType.other_sysmessageSelect, this,null);
    }

    @Override
    public void onRequestFinish(UrlType flag, Object tag) {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public void onRequestSuccess(UrlType flag, int statusCode, String msg, Object tag) {
        // This callback is treated as a failed load: the list is hidden and the empty layout is
        // shown. For a message "x" with status 5, the toast reads "x[5]".
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        ToastUtil.show(MyFuJiaSystemMessageActivity.this, msg+"["+statusCode+"]");
        emptyText.setText("加载错误");
    }

    @Override
    public void onRequestStart(UrlType flag, Object tag) {

    }

    @Override
    public void onRequestError(UrlType flag, int statusCode, String msg, Throwable error, Object tag) {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText("网络连接异常,加载错误");
        ToastUtil.show(MyFuJiaSystemMessageActivity.this, "网络连接异常！！！");
    }

    @Override
    public void onBundleReceived(Bundle outState) {

    }

    @Override
    public void onJsonSuccess(UrlType flag, String msg, JSONObject responseJSON, Object tag) {
        if("refresh".equals(loadMode)){
            messages.clear();
        }
        //总页数
        int totalPage = responseJSON.optInt("totalPage");
        // The response's pageNumber replaces the local value even when the page is empty.
        pageNumber = responseJSON.optInt("pageNumber");

        JSONArray jsonArray = responseJSON.optJSONArray("sysMessageList");
        List<SysMessageVo> messageList = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                SysMessageVo messageVo = new SysMessageVo();
                messageVo.fromJson(jsonArray.optJSONObject(i));
                messageList.add(messageVo);
            }
        }

        //加载一页分页
        if (messageList.size() >= 20) {
            listView.setPullLoadEnable(true);
            hasMore = true;
            pageNumber++;
            if(messageList.size()>0){
                messages.addAll(messageList);
            }
        } else if (messageList.size() < 20 && messageList.size() > 0) {
            hasMore = false;
            listView.setPullLoadEnable(false);
            if(messageList.size()>0){
                messages.addAll(messageList);
            }
        }

        // Visibility depends on the whole accumulated list, not on this page, so an empty later
        // page keeps earlier messages on screen.
        if (messages.size()>0) {
            if (adapter == null) {
                adapter = new SysMessageAdapter(messages, this);
                listView.setAdapter(adapter);
            } else {
                adapter.setMessages(messages);
            }
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("当前没有没系统消息");
        }

        if("refresh".equals(loadMode)){
            refreshing = false;
        }
    }

    final void stopLoading() {
        // Ends both the refresh and the load-more animations, so one call serves either gesture.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // The reload runs on the handler only after 2000 ms, not immediately.
        handler.postDelayed(new SystemMessageRefreshTask(this), 2000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new SystemMessageLoadMoreTask(this), 2000);
    }
}
