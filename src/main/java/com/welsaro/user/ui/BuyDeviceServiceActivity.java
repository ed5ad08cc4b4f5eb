/*
 * Order-confirmation screen for buying one product passed in the launching intent, paid through an
 * Alipay-format order string. loadData prices the product from the intent extras and requests both
 * the merchant payment settings and the consignee list; the first returned address becomes the
 * shared AppConfig.currentAddress. Minus and add clicks keep count and totalPrice in step with the
 * quantity field. Tapping pay needs an address, disables the button, fills an OrderVo and posts a
 * create-order request; the JSON reply supplies the order number, then pay() builds the order
 * string, signs it with the merchant key and hands it to a background task. Failed requests
 * re-enable the pay button.
 */
package com.welsaro.user.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.util.CryptoUtil;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.ui.myfujia.MyFuJiaAddressManageActivity;
import com.welsaro.user.uitl.AppConfig;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.vo.AddressVo;
import com.welsaro.user.vo.OrderVo;
import com.welsaro.user.vo.ProductComboListVo;
import com.welsaro.user.vo.ProductVo;
import com.welsaro.user.vo.ShopMessageVo;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyDeviceServiceActivity extends BaseActivity implements NetCallback {
    private RelativeLayout selectAddressLayout;
    private RelativeLayout hasAddressLayout;
    private TextView nameView;
    private TextView phoneView;
    private TextView defaultView;
    private TextView addressView;
    private TextView productNameView;
    private EditText remarkInput;
    private TextView priceView;
    ImageView minusButton;
    private EditText countInput;
    ImageView addButton;
    TextView totalView;
    TextView totalTwoView;

    TextView payButton;

    private ShopMessageVo shopMessage;
    private ProductComboListVo productComboList;
    private ProductVo productVo;
    OrderVo order;

    /**
     * Price of one unit, replaced by the product's cost in loadData and multiplied by count for
     * totalPrice. The add button does nothing while this is 0.
     */
    double unitPrice = 1;
    /**
     * Quantity last read from countInput by the minus or add handlers; sent as totalCount and
     * stored on the order when pay is tapped.
     */
    int count = 0;
    /**
     * Amount stored as the order's payAmount when pay is tapped; recomputed on each minus or add
     * click.
     */
    double totalPrice = 0;
    /**
     * Upper bound for the quantity when positive; the add handler falls back to a fixed 99
     * otherwise.
     */
    int maxCount = 99;
    private boolean pending = false;
    /**
     * Local time at which the create-order reply arrived, formatted yyyy-MM-dd HH:mm:ss and stored
     * on the order through setRefundReason.
     */
    private String orderTime = "";

    public Handler handler = new Handler(new BuyDeviceMessageCallback(this));
    Handler payHandler = new BuyDeviceHandler(this);

    /**
     * Shows the filled address card when AppConfig.currentAddress is set, with the default badge
     * only for status "Y" and province, city, county and detail joined by two spaces. With no
     * current address it shows the select-address prompt instead.
     */
    private void updateAddressView() {
        if (AppConfig.currentAddress != null) {
            if ("Y".equals(AppConfig.currentAddress.getStatus())) {
                defaultView.setVisibility(View.VISIBLE);
            } else {
                defaultView.setVisibility(View.GONE);
            }
            selectAddressLayout.setVisibility(View.GONE);
            hasAddressLayout.setVisibility(View.VISIBLE);
            nameView.setText(AppConfig.currentAddress.getConsigneeName());
            phoneView.setText(AppConfig.currentAddress.getConsigneeMobile());
            addressView.setText(AppConfig.currentAddress.getProvince() + "  "
                    + AppConfig.currentAddress.getCity() + "  "
                    + AppConfig.currentAddress.getCounty() + "  "
                    + AppConfig.currentAddress.getDetail());
        } else {
            selectAddressLayout.setVisibility(View.VISIBLE);
            hasAddressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Multiplies through BigDecimal values built from each double's shortest decimal string, so
     * binary rounding is not compounded. For 0.1 and 3 it returns 0.3, where 0.1 * 3 gives
     * 0.30000000000000004. The exact product is converted back to double at the end.
     */
    public double multiplyExact(double one, double two) {
        BigDecimal obj1 = new BigDecimal(Double.toString(one));
        BigDecimal obj2 = new BigDecimal(Double.toString(two));
        return obj1.multiply(obj2).doubleValue();
    }

    /**
     * Signs the text with the merchant RSA private key held in shopMessage, so the shop-message
     * reply must have arrived first; pay() checks shopMessage for null before calling this.
     */
    public String signContent(String one) {
        return CryptoUtil.sign(one, shopMessage.getRsaPrivate());
    }

    /**
     * Posts the create-order request with the user id, payType 1, the current count, the product
     * id (the combo product is preferred over the plain product), every consignee field of
     * AppConfig.currentAddress and the remark text. The pay click checks currentAddress for null
     * before calling this. The reply arrives in onJsonSuccess or in the error callbacks.
     */
    public void findViews() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", MyApplication.currentUser.getUserId() + "");
        param.put("payType", "1");
        param.put("totalCount", count + "");
        if (productComboList != null) {
            param.put("productId", productComboList.getProductId() + "");
        } else if (productVo != null) {
            param.put("productId", productVo.getProductId() + "");
        }
        param.put("consigneeName", AppConfig.currentAddress.getConsigneeName());
        param.put("consigneeMobile", AppConfig.currentAddress.getConsigneeMobile());
        param.put("consigneeAddressProvince", AppConfig.currentAddress.getProvince());
        param.put("consigneeAddressCity", AppConfig.currentAddress.getCity());
        param.put("consigneeAddressCounty", AppConfig.currentAddress.getCounty());
        param.put("consigneeAddressDetail", AppConfig.currentAddress.getDetail());
        param.put("consigneePost", AppConfig.currentAddress.getPost());
        param.put("remarks", remarkInput.getText().toString());
        ServerRequest.postJson(param, UrlType.product_createOrder, this, null);
    }

    @Override
    protected void initData(Bundle bundle) {
        this.setContentView(R.layout.activity_buy_device_serice);
    }

    /**
     * Shows the server's errorMsg with its errorCode for every request type. For order creation it
     * also closes the loading dialog and restores the pay button that the pay click disabled. For
     * the address list it only closes the dialog.
     */
    @Override
    public void onRequestSuccess(UrlType urlType, int errorCode, String errorMsg, Object passObj) {
        if (UrlType.product_createOrder.equals(urlType)) {
            DialogUtil.dismissLoadingDialog();
            payButton.setEnabled(true);
            payButton.setBackgroundResource(R.drawable.btn_bottom_bule);
        } else if (UrlType.product_getShopMessage.equals(urlType)) {

        } else if (UrlType.order_selectConsignee.equals(urlType)) {
            DialogUtil.dismissLoadingDialog();
        }
        ToastUtil.show(this, errorMsg + "错误码:[" + errorCode + "]");
    }

    /**
     * Same recovery steps as onRequestSuccess, but it always shows a generic network-failure toast
     * instead of the server message.
     */
    @Override
    public void onRequestError(UrlType urlType, int errorCode, String errorMsg,
                                   Throwable exception, Object passObj) {
        if (UrlType.product_createOrder.equals(urlType)) {
            DialogUtil.dismissLoadingDialog();
            payButton.setEnabled(true);
            payButton.setBackgroundResource(R.drawable.btn_bottom_bule);
        } else if (UrlType.product_getShopMessage.equals(urlType)) {

        } else if (UrlType.order_selectConsignee.equals(urlType)) {
            DialogUtil.dismissLoadingDialog();
        }
        ToastUtil.show(this, "网络连接异常！！！");
    }

    @Override
    public void onRequestFinish(UrlType urlType, Object passObj) {
    }

    @Override
    public void onJsonSuccess(UrlType urlType, String desc, JSONObject data, Object object) {
        if (UrlType.product_createOrder.equals(urlType)) {
            // The server-issued order number becomes out_trade_no in buildOrderInfo, and the order
            // is also stamped with the local time.
            String no = data.optString("orderNumber");
            orderTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            order.setRefundReason(orderTime);
            order.setOrderNo(no);

            //支付
            DialogUtil.dismissLoadingDialog();
            // pay() must follow setOrderNo, because buildOrderInfo reads the order number from
            // this same order object that the pay click created.
            pay();
        } else if (UrlType.product_getShopMessage.equals(urlType)) {
            // Parses the aliPayInfo object into shopMessage. If it is missing, the exception is
            // only printed and shopMessage stays null, which pay() treats as a reason to request
            // it again.
            try {
                JSONObject info = data.getJSONObject("aliPayInfo");
                shopMessage = new ShopMessageVo();
                shopMessage.fromJson(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (UrlType.order_selectConsignee.equals(urlType)) {
            DialogUtil.dismissLoadingDialog();
            // Only the first consignee of the returned page becomes the current address. A missing
            // or empty voList clears it, so updateAddressView shows the select-address prompt.
            JSONArray array = data.optJSONArray("voList");
            if (array != null && array.length() > 0) {
                ArrayList<AddressVo> tempList = new ArrayList<AddressVo>();
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        AddressVo vo = new AddressVo();
                        vo.fromJson(array.optJSONObject(i));
                        tempList.add(vo);
                    }
                }
                if (tempList.size() > 0) {
                    AppConfig.currentAddress = tempList.get(0);
                } else {
                    AppConfig.currentAddress = null;
                }
            } else {
                AppConfig.currentAddress = null;
            }
            updateAddressView();
        }
    }

    /**
     * Requests the merchant payment settings with no parameters; called from loadData and again
     * from pay() when they are still missing.
     */
    public void loadShopMessage() {
        HashMap<String, String> param = new HashMap<String, String>();
        ServerRequest.postJson(param, UrlType.product_getShopMessage, this, null);
    }

    @Override
    public void onBundleReceived(Bundle savedInstanceState) {
    }

    @Override
    public void onRequestStart(UrlType urlType, Object passObj) {
    }

    /**
     * Runs BuyDeviceCheckAccountTask, constructed with this activity, on a new thread.
     */
    public void check(View v) {
        BuyDeviceCheckAccountTask payRunnable = new BuyDeviceCheckAccountTask(this);
        new Thread(payRunnable).start();
    }

    @Override
    protected void bindViews() {
        selectAddressLayout = (RelativeLayout) findViewById(R.id.rl_bdsSelectAdd);
        hasAddressLayout = (RelativeLayout) findViewById(R.id.rl_bdsHasAdd);
        nameView = (TextView) findViewById(R.id.tv_bdsName);
        phoneView = (TextView) findViewById(R.id.tv_bdsPhone);
        defaultView = (TextView) findViewById(R.id.tv_bdsDefult);
        addressView = (TextView) findViewById(R.id.tv_bdsAddress);
        productNameView = (TextView) findViewById(R.id.tv_bdsProductName);
        remarkInput = (EditText) findViewById(R.id.et_bdsRemark);
        productNameView = (TextView) findViewById(R.id.tv_bdsProductName);
        priceView = (TextView) findViewById(R.id.tv_bdsPrice);
        minusButton = (ImageView) findViewById(R.id.iv_bdsMinus);
        countInput = (EditText) findViewById(R.id.et_bdsCount);
        addButton = (ImageView) findViewById(R.id.iv_bdsAdd);
        totalView = (TextView) findViewById(R.id.tv_bdsTotal);
        totalTwoView = (TextView) findViewById(R.id.tv_bdsTotalTwo);
        payButton = (TextView) findViewById(R.id.tv_bdsPay);
    }

    @Override
    protected void setListeners() {
        selectAddressLayout.setOnClickListener(this);
        hasAddressLayout.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        InputMethodManager imm = (InputMethodManager) this.getSystemService
                (Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(countInput, 0);
        countInput.addTextChangedListener(new BuyDeviceAmountWatcher(this));
    }

    @Override
    protected void loadData() {
        CommonUtil.hideKeyboard(this);
        // Reads the product from either the ProductComboListVo or the ProductVo extra, preferring
        // the combo when both are present, and shows its name, unit price and a total for a
        // quantity of 1.
        Intent intent = this.getIntent();
        productComboList = intent.getParcelableExtra("ProductComboListVo");
        productVo = intent.getParcelableExtra("ProductVo");
        if (productComboList != null) {
            unitPrice = productComboList.getCost();
        } else if (productVo != null) {
            unitPrice = productVo.getCost();
        }
        // Placeholder order; each pay click replaces it with a freshly filled OrderVo.
        order = new OrderVo();
        if (productComboList != null) {
            productNameView.setText(productComboList.getProductName());
            priceView.setText(new DecimalFormat("0.00").format(productComboList.getCost()) + "元");
            totalView.setText(new DecimalFormat("0.00").format(productComboList.getCost()) + "元");
            totalTwoView.setText(new DecimalFormat("0.00").format(productComboList.getCost()) + "元");
            // Only the field text is set to 1 here; this method leaves count and totalPrice at
            // their current values.
            countInput.setText(1 + "");
            unitPrice = productComboList.getCost();
        } else if (productVo != null) {
            productNameView.setText(productVo.getProductName());
            priceView.setText(new DecimalFormat("0.00").format(productVo.getCost()) + "元");
            totalView.setText(new DecimalFormat("0.00").format(productVo.getCost()) + "元");
            totalTwoView.setText(new DecimalFormat("0.00").format(productVo.getCost()) + "元");
            countInput.setText(1 + "");
            unitPrice = productVo.getCost();
        }
        // Both requests start together. shopMessage must arrive before a pay attempt can succeed,
        // and the address reply closes the loading dialog that loadAddresses opens.
        loadShopMessage();
        loadAddresses();
    }

    @Override
    protected void afterRestart() {
    }

    @Override
    protected void afterStart() {
        this.setTitle("提交订单");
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
        // AppConfig.currentAddress is shared static state, so it is cleared on destroy and the
        // next order screen loads its own address list.
        AppConfig.currentAddress = null;
    }

    public void loadAddresses() {
        // Fetches the first page (pageNumber 0) of up to 20 consignees behind a loading dialog,
        // which the address branches of the callbacks dismiss.
        DialogUtil.showLoadingDialog(this, "正在加载,请稍等...", false);
        Map<String, String> param = new HashMap<String, String>();
        param.put("pageNumber", "0");
        param.put("pageSize", "20");
        ServerRequest.postJson(param, UrlType.order_selectConsignee, this, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 52526 is the same request code that the address click passes to
            // startActivityForResult in onClick.
            case 52526:
                // With no result data, the list is reloaded if there is no current address;
                // otherwise the existing selection is just redrawn.
                if (data == null) {
                    if (AppConfig.currentAddress == null) {
                        loadAddresses();
                    } else {
                        updateAddressView();
                    }
                    return;
                } else {
                    // The chosen address arrives as the AddressVo parcel inside the AddressVoData
                    // bundle. A null parcel keeps the previous address.
                    Bundle b = new Bundle();
                    b = data.getBundleExtra("AddressVoData");
                    AddressVo vo = b.getParcelable("AddressVo");
                    if (vo != null) {
                        AppConfig.currentAddress = vo;
                    }
                    updateAddressView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Both the filled address card and the empty prompt open the address manager and wait
            // for its result.
            case R.id.rl_bdsHasAdd:
            case R.id.rl_bdsSelectAdd:
                Intent intent = new Intent(this, MyFuJiaAddressManageActivity.class);
                startActivityForResult(intent, 52526);
                this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            // Decrements down to 1, e.g. count 3 at unit price 2.5 becomes 2 with a total of
            // 5.00元. At 1 or below, the field resets to 1, the total to one unit price, and the
            // minus button is disabled. The add button is re-enabled on every minus click.
            case R.id.iv_bdsMinus:
                count = Integer.valueOf(countInput.getText().toString());
                addButton.setEnabled(true);
                if (count > 1) {
                    count--;
                    totalPrice = count * unitPrice;
                    totalView.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
                    totalTwoView.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
                    countInput.setText(count + "");
                } else {
                    totalPrice = 1 * unitPrice;
                    totalView.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
                    totalTwoView.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
                    countInput.setText("1");
                    minusButton.setEnabled(false);
                    minusButton.setBackgroundResource(R.drawable.buy_minus_pressed);
                }
                break;
            case R.id.iv_bdsAdd:
                // Increments up to maxCount, using multiplyExact for the total. For example, count
                // 2 at unit price 19.9 becomes 3 with a shown total of 59.70元. Pressing add at the
                // cap keeps the quantity there, recomputes its total and shows a limit toast.
                if (unitPrice != 0) {
                    count = Integer.valueOf(countInput.getText().toString());
                    minusButton.setEnabled(true);
                    minusButton.setBackgroundResource(R.drawable.btn_buy_minus);
                    if (maxCount > 0) {
                        if (count < maxCount) {
                            count++;
                            totalPrice = multiplyExact(unitPrice, count);
                            totalView.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
                            totalTwoView.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
                            countInput.setText(count + "");
                        } else {
                            totalPrice = multiplyExact(unitPrice, maxCount);
                            totalView.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
                            totalTwoView.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
                            ToastUtil.show(this, "单次购买数量不能大于" + maxCount);
                            countInput.setText(maxCount + "");
                        }
                    } else {
                        // Reached only when maxCount is not positive. Only this branch also
                        // disables the add button at its limit of 99.
                        if (count < 99) {
                            count++;
                            totalPrice = multiplyExact(unitPrice, count);
                            totalView.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
                            totalTwoView.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
                            countInput.setText(count + "");
                        } else {
                            totalPrice = multiplyExact(unitPrice, 99);
                            totalView.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
                            totalTwoView.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
                            ToastUtil.show(this, "单次购买数量不能大于99");
                            countInput.setText(99 + "");
                            addButton.setEnabled(false);
                        }
                    }
                }
                break;
            case R.id.tv_bdsPay:
                // Paying requires a selected address; without one, only a hint dialog is shown and
                // nothing is sent.
                if (AppConfig.currentAddress == null) {
                    DialogUtil.showHintDialog(this, "提示", "请选择您的地址");
                    return;
                }
                // The button stays disabled until a create-order callback restores it, or until
                // pay() finds no shop settings.
                payButton.setEnabled(false);
                payButton.setBackgroundResource(R.color.bottom_color_pressed);

                DialogUtil.showLoadingDialog(this, "正在转向支付宝,请保持你的网络稳定畅通...", false);
                // The order's fields carry this screen's data under other names: patientName holds
                // the count, payAmount the total, startTime the product name, remark the unit cost
                // and endTime the product id. buildOrderInfo reads all of them back.
                order = new OrderVo();
                order.setPatientName(count + "");
                order.setPayAmount(totalPrice + "");
                if (productComboList != null) {
                    order.setStartTime(productComboList.getProductName());
                    order.setRemark(productComboList.getCost() + "");
                    order.setEndTime(productComboList.getProductId() + "");
                } else if (productVo != null) {
                    order.setStartTime(productVo.getProductName());
                    order.setRemark(productVo.getCost() + "");
                    order.setEndTime(productVo.getProductId() + "");
                }
                // findViews posts the create-order request; payment continues in onJsonSuccess
                // once the order number arrives.
                this.findViews();
                break;
            default:
                break;
        }
    }

    /**
     * Builds and signs the order string, then runs BuyDevicePayTask on a new thread with it.
     * Without shop settings it restores the pay button, shows the network toast and requests them
     * again, so the user has to tap pay again.
     */
    public void pay() {
        if (shopMessage == null) {
            payButton.setEnabled(true);
            payButton.setBackgroundResource(R.drawable.btn_bottom_bule);
            ToastUtil.show(this, "网络连接异常！！！");
            loadShopMessage();
            return;
        }
        String orderInfo = buildOrderInfo();
        String sign = signContent(orderInfo);
        try {
            // UTF-8 is a charset every Java platform must support, so the catch does not run.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The result has the form orderInfo&sign="<URL-encoded signature>"&sign_type="RSA".
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + signType();
        BuyDevicePayTask payRunnable = new BuyDevicePayTask(this, payInfo);
        new Thread(payRunnable).start();
    }

    /**
     * Joins key="value" pairs with &, every value in double quotes. The pairs are the merchant
     * partner and seller from shopMessage, the order number, the product name as subject, and a
     * body with the count, product id and unit cost. Then come the total fee, a notify URL made of
     * ServerRequest.currentHost plus the shop's address path, and fixed service, payment type,
     * charset, 30-minute timeout and return URL values.
     */
    public String buildOrderInfo() {
        String orderInfo = "partner=\"" + shopMessage.getPartner() + "\"";//partner
        orderInfo += "&seller_id=\"" + shopMessage.getSeller() + "\"";//seller_id
        orderInfo += "&out_trade_no=\"" + order.getOrderNo() + "\"";//out_trade_no
        orderInfo += "&subject=\"" + order.getStartTime() + "\"";//subject
        orderInfo += "&body=\"" + "购买产品数量:" + order.getPatientName() + "  产品券Id:" + order.getEndTime() + "  产品单价：" + order.getRemark() + "\"";//body
        // total_fee is the Double.toString form of totalPrice, so a total of 59.70 is sent as
        // 59.7.
        orderInfo += "&total_fee=\"" + order.getPayAmount() + "\"";//total_fee
        orderInfo += "&notify_url=\"" + ServerRequest.currentHost + shopMessage.getAddress() + "\"";//notify_url
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=\"30m\"";
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * 注意：signType 并未被包含在订单信息中，是在最后由 sign 调用附加在 OrderInfo 后面的
     */
    public String signType() {
        return "sign_type=\"RSA\"";
    }
}
