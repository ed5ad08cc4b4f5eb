/*
 * Shows one service purchase order. It reads orderNumber from the starting intent and posts it to
 * the order-detail endpoint. On a JSON reply it parses productDetailVO into an OrderDetailsVo,
 * which fillData writes into the views. When the order has sub-items, the device row becomes
 * tappable and an item list is filled and sized to its full height; onClick then opens and shuts
 * that list and keeps the arrow image in step with the open flag. Other replies and network
 * failures show only a toast.
 */
package com.welsaro.user.ui.myfujia;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.adapter2.OrderDetailsAdapter;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.vo.OrderDetailsVo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务购买记录详情
 */
public class MyFuJiaServiceBuyRecordDetailsActivity extends BaseActivity implements NetCallback {

    private TextView nameText;
    private TextView priceText;
    private TextView tagText;
    private TextView countText;
    private TextView totalPriceText;
    private ImageView stateImage;
    private ListView itemList;
    private View itemLine;
    private RelativeLayout deviceLayout;

    private OrderDetailsVo orderVo;
    private OrderDetailsAdapter itemAdapter;

    private boolean open = false;//标识listview默认为收缩状态

    /**
     * Set from the intent in loadData before the request is sent.
     */
    private String orderNumber = "";

    /**
     * 方法描述：设置ListView 的高度
     *
     * @param listView， adapter,len
     */
    private void setListViewHeight(ListView listView, BaseAdapter adapter, int len) {
        // Sums the measured height of the first len rows and adds one divider per row, so the
        // ListView gets a fixed height holding every row. Example: 3 rows of 48 px with 1 px
        // dividers give 144 + 3 = 147 px.
        int listViewHeight = 0;
        for (int i = 0; i < len; i++) {
            // Each row is built fresh with no convertView and measured with unspecified size
            // specs, so each row reports its natural height.
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            listViewHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = listViewHeight + (listView.getDividerHeight() * len);
        listView.setLayoutParams(params);
    }

    private void fillData() {
        // Does nothing until a reply has been parsed, because orderVo is null before that.
        if (orderVo != null) {
            nameText.setText(orderVo.getProductName());
            priceText.setText(orderVo.getPrice());
            countText.setText(orderVo.getCount() + "");
            totalPriceText.setText("¥" + orderVo.getTotalPrice());
            // The device row gets a pressable background and the click listener only when there
            // are items, so onClick's toggle can be reached only then.
            if (orderVo.getItems().size() > 0) {
                stateImage.setVisibility(View.VISIBLE);
                deviceLayout.setBackgroundResource(R.drawable.selector_white_two_bg);
                deviceLayout.setOnClickListener(this);
                itemAdapter = new OrderDetailsAdapter(orderVo.getItems(), this);
                itemList.setAdapter(itemAdapter);
                setListViewHeight(itemList, itemAdapter, orderVo.getItems().size());
            } else {
                // INVISIBLE keeps the arrow's space so the row does not shift; the line is shown,
                // and the row stays plain white with no listener attached.
                stateImage.setVisibility(View.INVISIBLE);
                itemLine.setVisibility(View.VISIBLE);
                deviceLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
    }

    public void loadOrderDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderNumber", orderNumber);
        ServerRequest.postJson(params, UrlType.order_detail, this, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myfujia_buy_record_details);
    }

    @Override
    public void onRequestSuccess(UrlType curRequestType, int resultCode, String msg, Object extra) {
        ToastUtil.show(MyFuJiaServiceBuyRecordDetailsActivity.this, msg + "[" + resultCode + "]");
    }

    @Override
    public void onRequestError(UrlType curRequestType, int resultCode, String msg, Throwable e, Object extra) {
        ToastUtil.show(MyFuJiaServiceBuyRecordDetailsActivity.this, "网络连接异常！！！");
    }

    @Override
    public void onRequestStart(UrlType curRequestType, Object extra) {

    }

    @Override
    public void onJsonSuccess(UrlType type, String tag, JSONObject response, Object extra) {
        // Only order_detail replies are handled, which is the only request this screen sends.
        if (UrlType.order_detail.equals(type)) {
            try {
                // getJSONObject throws when productDetailVO is missing; the catch logs the error
                // and leaves the screen unfilled.
                JSONObject jsonObject = response.getJSONObject("productDetailVO");
                orderVo = new OrderDetailsVo();
                orderVo.parseJson(jsonObject);
                fillData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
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
        nameText = (TextView) findViewById(R.id.tv_mbrdName);
        priceText = (TextView) findViewById(R.id.tv_mbrdPrice);
        tagText = (TextView) findViewById(R.id.tv_mbrdTag);
        countText = (TextView) findViewById(R.id.tv_mbrdCount);
        totalPriceText = (TextView) findViewById(R.id.tv_mbrdTotalPrice);
        stateImage = (ImageView) findViewById(R.id.iv_mbrdState);
        itemList = (ListView) findViewById(R.id.lv_mbrdItemList);
        itemLine = findViewById(R.id.v_mbrdItemListLine);
        deviceLayout = (RelativeLayout) findViewById(R.id.rl_mbrdDevice);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void loadData() {
        // The starting intent must carry extras with "orderNumber"; without extras, getExtras
        // returns null and this line throws.
        orderNumber = getIntent().getExtras().getString("orderNumber");
        loadOrderDetail();
    }

    @Override
    protected void afterRestart() {

    }

    @Override
    protected void afterStart() {
        // The title is set on start, not on resume.
        setTitle("订单详情");
    }

    @Override
    protected void afterResume() {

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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // open starts false, so the first tap shows the list and its line; later taps
            // alternate.
            case R.id.rl_mbrdDevice:
                if (open) {        //当listview是展开的情况，再次点击就修改成收缩的状态
                    open = false;
                    itemList.setVisibility(View.GONE);
                    itemLine.setVisibility(View.GONE);
                    stateImage.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down_mark));
                } else {
                    open = true;     //当listview是收缩的情况，再次点击就修改成展开的状态
                    itemList.setVisibility(View.VISIBLE);
                    itemLine.setVisibility(View.VISIBLE);
                    stateImage.setImageDrawable(getResources().getDrawable(R.drawable.pack_up));
                }
                break;
        }
    }
}
