/*
 * Lists the user's remaining service balances in a sticky-header list with pull-to-refresh and
 * load-more listeners. loadData shows a loading dialog and posts the user id to the balance
 * endpoint, and the NetCallback methods then drive the screen. onJsonSuccess flattens the response
 * into one UserProductVo per product, appends these to productList and switches between the list
 * and the empty layout. onRequestSuccess and onRequestError show the empty layout with an error
 * text, and onRequestFinish closes the loading dialog.
 */
package com.welsaro.user.ui.myfujia;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.adapter2.ProductBalanceAdapter;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.vo.UserProductVo;
import com.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFuJiaServiceBalanceActivity extends BaseActivity implements NetCallback {

    HasLoadSwipeRefresh swipeRefresh;
    private StickyListHeadersListView stickyList;
    private LinearLayout emptyLayout;
    private TextView emptyText;

    private ProductBalanceAdapter productAdapter;
    /**
     * Rows collected across pages. The adapter is given this same list, and it is cleared only
     * when loadMode is "refresh".
     */
    List<UserProductVo> productList = new ArrayList<>();
    /**
     * Starts at 0 and goes up by one for each reply of 20 or more rows.
     */
    int pageIndex = 0;
    /**
     * Turns false once a reply yields 1 to 19 rows; a reply with no rows leaves it unchanged.
     */
    boolean hasMore = true;

    /**
     * Only the value "refresh" has an effect: it makes onJsonSuccess clear productList before
     * adding the new rows.
     */
    String loadMode = "";

    public void loadBalance() {
        Map<String, String> params = new HashMap<String, String>();
        // The numeric id becomes a string by concatenation, because the form params map holds
        // string pairs.
        params.put("userId", MyApplication.currentUser.getUserId() + "");
        ServerRequest.postForm(params, UrlType.user_balance, this, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myfujia_service_balance);
    }

    @Override
    public void onRequestSuccess(UrlType curRequestType, int resultCode, String msg, Object extra) {
        // Hides the list and shows the empty layout with a load-error text, then toasts the server
        // message followed by its code; for example, message msg with code 3 shows "msg[3]".
        swipeRefresh.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText("加载错误");
        ToastUtil.show(MyFuJiaServiceBalanceActivity.this, msg + "[" + resultCode + "]");
    }

    @Override
    public void onRequestError(UrlType curRequestType, int resultCode, String msg, Throwable e, Object extra) {
        // A transport failure gets a fixed text and a fixed toast; neither the message nor the
        // exception is shown.
        swipeRefresh.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText("网络连接异常,加载错误");
        ToastUtil.show(MyFuJiaServiceBalanceActivity.this, "网络连接失败，请检查您的网络状态");
    }

    @Override
    public void onRequestStart(UrlType curRequestType, Object extra) {

    }

    @Override
    public void onJsonSuccess(UrlType type, String tag, JSONObject response, Object extra) {
        // Clearing happens before parsing, so a refresh whose groups all fail to parse ends with
        // an empty list and the empty layout.
        if ("refresh".equals(loadMode)) {
            productList.clear();
        }
        List<UserProductVo> list = new ArrayList<>();
        JSONObject jsonObject;
        // Each element is a service group holding serviceTypeDesc, serviceType and productList;
        // missing scalar fields fall back to the opt defaults, "" and 0.
        JSONArray jsonArray = response.optJSONArray("userProducts");
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = new JSONObject();
            try {
                jsonObject = jsonArray.getJSONObject(i);
                String serviceTypeDesc = jsonObject.optString("serviceTypeDesc");
                int serviceType = jsonObject.optInt("serviceType");
                JSONArray productArray = jsonObject.optJSONArray("productList");
                // A group without productList adds no rows; each product becomes one row carrying
                // its group's type and description.
                for (int j = 0; productArray != null && j < productArray.length(); j++) {
                    JSONObject product = productArray.getJSONObject(j);
                    String productName = product.optString("productName");
                    int productNumber = product.optInt("productNumber");
                    UserProductVo vo = new UserProductVo();
                    vo.setServiceType(serviceType);
                    vo.setServiceTypeDesc(serviceTypeDesc);
                    vo.setProductName(productName);
                    vo.setProductNumber(productNumber);
                    list.add(vo);
                }
            } catch (JSONException e) {
                // A malformed group is skipped and parsing continues; rows already added from that
                // group before the failure are kept.
                e.printStackTrace();
            }
        }
        //返回的条数不少于20时，就认为可能有更多数据
        if (list.size() >= 20) {
            hasMore = true;
            pageIndex++;
            if (list.size() > 0) {
                productList.addAll(list);
            }
        } else if (list.size() < 20 && list.size() > 0) {
            hasMore = false;
            if (list.size() > 0) {
                productList.addAll(list);
            }
        }

        if (productList.size() > 0) {
            // The adapter is created once with productList; later replies pass it the same list
            // through setItems.
            if (productAdapter == null) {
                productAdapter = new ProductBalanceAdapter(MyFuJiaServiceBalanceActivity.this, productList);
                stickyList.setAdapter(productAdapter);
            } else {
                productAdapter.setItems(productList);
            }
            swipeRefresh.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            // With no rows at all, even after a successful reply, the empty layout shows and
            // emptyText is left as it was.
            swipeRefresh.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBundleReceived(Bundle savedInstanceState) {

    }

    @Override
    public void onRequestFinish(UrlType curRequestType, Object extra) {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    protected void bindViews() {
        swipeRefresh = (HasLoadSwipeRefresh) findViewById(R.id.swipe_mfsbRefresh);
        stickyList = (StickyListHeadersListView) findViewById(R.id.slhs_mfsbList);
        swipeRefresh.setColorScheme(R.color.bule_line, R.color.yellow, R.color.green, R.color.white);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_mfsbNotData);
        emptyText = (TextView) findViewById(R.id.tv_notData);
    }

    @Override
    protected void setListeners() {
        swipeRefresh.setOnRefreshListener(new BalanceRefreshListener(this));
        swipeRefresh.setOnLoadListener(new BalanceLoadMoreListener(this));
    }

    @Override
    protected void loadData() {
        // This dialog is closed in onRequestFinish.
        DialogUtil.showLoadingDialog(this, "正在查询您的余额,请稍等...", false);
        // Requests the balances; the result comes back through the NetCallback methods above.
        loadBalance();
    }

    @Override
    protected void afterRestart() {

    }

    @Override
    protected void afterStart() {

    }

    @Override
    protected void afterResume() {
        // The title is set again on every resume.
        setTitle(R.string.balance);
    }

    @Override
    protected void afterPause() {

    }

    @Override
    protected void afterStop() {

    }

    @Override
    protected void afterDestroy() {

    }

}
