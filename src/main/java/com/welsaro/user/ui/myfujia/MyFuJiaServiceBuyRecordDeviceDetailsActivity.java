/*
 * Shows one service order that includes a home visit: the contact name, phone, address and remark,
 * then the product, price, count and total. loadData reads orderNumber from the starting intent
 * and posts it to the order-detail endpoint. onJsonSuccess parses productDetailVO into an
 * OrderDetailsVo, and fillData writes it into the views. When the order has sub-items, the device
 * row becomes tappable and an item list is filled and sized to its full height; onClick then opens
 * and shuts that list and swaps the arrow image. Other replies and network failures show only a
 * toast.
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
 * 服务购买记录详情 设备上门类
 */
public class MyFuJiaServiceBuyRecordDeviceDetailsActivity extends BaseActivity implements NetCallback {

    /**
     * The contact fields are filled straight from the parsed order, in the upper part of the
     * layout.
     */
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private TextView remarkText;
    private TextView productNameText;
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

    /**
     * Only onClick changes this flag; it starts false, matching a list that is hidden until the
     * first tap.
     */
    private boolean open = false;//标识listview默认为收缩状态

    /**
     * Replaced from the intent in loadData before loadOrderDetail sends it.
     */
    private String orderNumber = "";

    /**
     * 方法描述：设置ListView 的高度
     *
     * @param listView，adapter,len
     */
    private void setListViewHeight(ListView listView, BaseAdapter adapter, int len) {
        // Sums the measured height of the first len rows and adds one divider per row, so the list
        // gets a fixed height holding every row. Example: 4 rows of 40 px with 2 px dividers give
        // 160 + 8 = 168 px.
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
        // orderVo stays null until a reply parses, so an early call leaves every field empty.
        if (orderVo != null) {
            // Each text comes straight from the order object; count is an int and is turned into
            // text by concatenation.
            nameText.setText(orderVo.getContactName());
            phoneText.setText(orderVo.getContactPhone());
            addressText.setText(orderVo.getAddress());
            remarkText.setText(orderVo.getRemark());
            productNameText.setText(orderVo.getProductName());
            priceText.setText(orderVo.getPrice());
            countText.setText(orderVo.getCount() + "");
            // The total is shown after a fixed yuan sign, while the unit price is shown as
            // returned.
            totalPriceText.setText("¥" + orderVo.getTotalPrice());
            // The device row gets a pressable background and the click listener only when there
            // are items, so onClick's toggle can be reached only then.
            if (orderVo.getItems().size() > 0) {
                stateImage.setVisibility(View.VISIBLE);
                deviceLayout.setBackgroundResource(R.drawable.selector_white_two_bg);
                deviceLayout.setOnClickListener(this);
                itemAdapter = new OrderDetailsAdapter(orderVo.getItems(), this);
                itemList.setAdapter(itemAdapter);
                // len is passed as the item count, so the height covers exactly the rows the
                // adapter holds.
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
        setContentView(R.layout.activity_myfujia_buy_record_device_details);
    }

    @Override
    public void onRequestSuccess(UrlType curRequestType, int resultCode, String msg, Object extra) {
        // Toasts the server message followed by its code; for example, message msg with code 3
        // shows "msg[3]".
        ToastUtil.show(MyFuJiaServiceBuyRecordDeviceDetailsActivity.this, msg + "[" + resultCode + "]");
    }

    @Override
    public void onRequestError(UrlType curRequestType, int resultCode, String msg, Throwable e, Object extra) {
        ToastUtil.show(MyFuJiaServiceBuyRecordDeviceDetailsActivity.this, "网络连接异常！！！");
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
        nameText = (TextView) findViewById(R.id.tv_mbrddName);
        phoneText = (TextView) findViewById(R.id.tv_mbrddPhone);
        addressText = (TextView) findViewById(R.id.tv_mbrddAddress);
        remarkText = (TextView) findViewById(R.id.tv_mbrddRemark);
        productNameText = (TextView) findViewById(R.id.tv_mbrddProductName);
        priceText = (TextView) findViewById(R.id.tv_mbrddPrice);
        tagText = (TextView) findViewById(R.id.tv_mbrddTag);
        countText = (TextView) findViewById(R.id.tv_mbrddCount);
        totalPriceText = (TextView) findViewById(R.id.tv_mbrddTotalPrice);
        stateImage = (ImageView) findViewById(R.id.iv_mbrddState);
        itemList = (ListView) findViewById(R.id.lv_mbrddItemList);
        itemLine = findViewById(R.id.v_mbrddItemListLine);
        deviceLayout = (RelativeLayout) findViewById(R.id.rl_mbrddDevice);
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
            // open starts false, so the first tap shows the list and its line; each tap flips the
            // flag and swaps the arrow drawable.
            case R.id.rl_mbrddDevice:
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
