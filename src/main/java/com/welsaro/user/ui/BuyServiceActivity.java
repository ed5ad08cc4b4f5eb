/*
 * Lets the user pick a quantity of one product or combo passed in by intent, shows the running
 * total, creates an order on the server and then starts a signed payment for it. loadData reads
 * the extras, fills the views with quantity 1 and requests the shop's payment settings, and that
 * reply is kept in shopMessage. Pressing pay disables the button, copies quantity, total and
 * product details into a fresh OrderVo and posts the create-order request. When the order number
 * comes back, launchPayment builds the key="value" order string, signs it with the key from
 * shopMessage and runs the payment task on a new thread. A failed create-order request re-enables
 * the pay button.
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
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.util.CryptoUtil;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.vo.OrderVo;
import com.welsaro.user.vo.ProductComboListVo;
import com.welsaro.user.vo.ProductVo;
import com.welsaro.user.vo.ShopMessageVo;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyServiceActivity extends BaseActivity implements NetCallback{

	private TextView nameView;// 服务名称
	private TextView priceView;// 服务基价

	ImageView minusButton;// 按钮 减少数量
	private EditText numberEdit;// 输入 数量
	ImageView addButton;// 按钮 增加数量

	TextView totalView;// 展示 总价
	TextView totalViewTwo;// 展示 总价
	TextView payButton;// 按钮 支付


	/**
	 * Replaced in loadData by the cost of whichever extra is present; if neither extra is set it
	 * stays 1.0.
	 */
	double unitPrice = 1.0000;// 单价 基价
	/**
	 * Quantity as last read from numberEdit by the minus and add branches of onClick; pay copies
	 * it into the order and into the create-order request.
	 */
	int count = 0;// 数量
	/**
	 * Set only by the minus and add branches and starts at 0; the pay branch sends it as the
	 * order's pay amount.
	 */
	double totalPrice = 0;// 总价 = 基价 X 数量

	/**
	 * Upper bound for the add button; while it is positive the add branch clamps to it, otherwise
	 * a fixed cap of 99 is used.
	 */
	int maxCount = 99;// 每次购买最大数量

	/**
	 * Rebuilt on every pay click, then given the server order number in onJsonSuccess before
	 * buildOrderInfo reads it.
	 */
	OrderVo order;
	/**
	 * Payment settings from the get-shop-message reply; null until that reply arrives, and
	 * buildOrderInfo and sign both dereference it, so payment waits for it.
	 */
	private ShopMessageVo shopMessage;
	private boolean submitting = false;
	private String createTime = "";
	public Handler uiHandler = new Handler(new BuyServiceMessageCallback(this));
	Handler callbackHandler = new BuyServiceHandler(this);
	
	private ProductComboListVo comboProduct;
	private ProductVo product;

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_buy_serice);
	}

	@Override
	protected void bindViews() {
		nameView = (TextView) findViewById(R.id.tv_bsName);
		priceView = (TextView) findViewById(R.id.tv_bsPrice);
		minusButton = (ImageView) findViewById(R.id.iv_bsMinus);
		numberEdit = (EditText) findViewById(R.id.et_bsNumber);
		addButton = (ImageView) findViewById(R.id.iv_bsAdd);
		totalView = (TextView) findViewById(R.id.tv_bsTotal);
		totalViewTwo = (TextView) findViewById(R.id.tv_bsTotalTwo);
		payButton = (TextView) findViewById(R.id.tv_bsPay);
	}

	@Override
	protected void setListeners() {
		minusButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(numberEdit, 0);
		numberEdit.addTextChangedListener(new BuyNumberWatcher(this));
	}

	@Override
	protected void loadData() {
		CommonUtil.hideKeyboard(this);
		Intent intent = getIntent();
		// A combo product takes precedence over a plain product when both extras are present, here
		// and in every later branch.
		comboProduct = (ProductComboListVo) intent.getParcelableExtra("ProductComboListVo");
		product = (ProductVo) intent.getParcelableExtra("ProductVo");

		if(comboProduct != null){
			unitPrice = comboProduct.getCost();  
		}else if(product != null){
			unitPrice = product.getCost(); 
		}
		
		order = new OrderVo();
		if(comboProduct != null){
			
			nameView.setText(comboProduct.getProductName()); 
			priceView.setText(new DecimalFormat("0.00").format(comboProduct.getCost()) + "元"); 
			totalView.setText(new DecimalFormat("0.00").format(comboProduct.getCost()) + "元"); 
			totalViewTwo.setText(new DecimalFormat("0.00").format(comboProduct.getCost()) + "元"); 
			// Shows quantity 1, so the totals set above, which equal one unit's cost, match the
			// field.
			numberEdit.setText("1"); 
			unitPrice = comboProduct.getCost(); 
		}else if(product != null){
			
			nameView.setText(product.getProductName()); 
			priceView.setText(new DecimalFormat("0.00").format(product.getCost()) + "元"); 
			totalView.setText(new DecimalFormat("0.00").format(product.getCost()) + "元"); 
			totalViewTwo.setText(new DecimalFormat("0.00").format(product.getCost()) + "元"); 
			numberEdit.setText("1"); 
			unitPrice = product.getCost(); 
		}
		 
		// Requested on every load so shopMessage is normally ready before the user presses pay;
		// onJsonSuccess requests it again if it is not.
		loadShopMessage();
	}

	public void loadShopMessage() {
		Map<String, String> params = new HashMap<String, String>();
		ServerRequest.postJson(params, UrlType.product_getShopMessage, this, null);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {
	}

	@Override
	protected void afterRestart() {
	}

	@Override
	protected void afterStart() {
	}

	@Override
	protected void afterResume() { 
		setTitle("提交订单");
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
	
	public void launchPayment() { 
		// 根据订单信息开始进行支付 
		String orderInfo = buildOrderInfo();// 获取总的订单的详细信息
		// The signature covers orderInfo as built so far, before the sign and sign_type fields are
		// appended below.
		String sign = sign(orderInfo);// 在总的订单信息的基础上加上sign,用rsa进行加密。
		
		try {
			// Java always supports UTF-8, so the catch is not expected to run; if it did, the
			// unencoded signature would be kept.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) { 
			e.printStackTrace();
		}
		
		orderInfo += "&sign=" + "\"" + sign + "\"" + "&" + getSignType();// 拼接签名和签名方式，得到最终的订单信息

		// The payment task runs off the main thread on its own Thread.
		AlipayPayTask task = new AlipayPayTask(this, orderInfo);
		new Thread(task).start();
	} 
	 
	@Override
	public void onClick(View v) {
		super.onClick(v); 
		switch (v.getId()) {
		case R.id.iv_bsMinus:
			// numberEdit must hold a whole number here, because Integer.valueOf throws
			// NumberFormatException on empty or non-numeric text.
			count = Integer.valueOf(numberEdit.getText().toString()); 
			addButton.setEnabled(true); 
			// Above 1 the quantity drops by one, e.g. 3 at unit price 9.90 becomes 2 and shows
			// 19.80元; at 1 or below the field is reset to 1 and minus is disabled with its pressed
			// image.
			if (count > 1) {
				count--;
				totalPrice = count * unitPrice;
				totalView.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
				totalViewTwo.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
				numberEdit.setText("" + count);
			} else {
				totalPrice = 1.0 * unitPrice;
				totalView.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
				totalViewTwo.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
				numberEdit.setText("1");
				minusButton.setEnabled(false); 
				minusButton.setBackgroundResource(R.drawable.buy_minus_pressed);
			}
			
			break;
		case R.id.iv_bsAdd:
			// A unit price of 0 leaves the quantity unchanged.
			if(unitPrice != 0){
				count = Integer.valueOf(numberEdit.getText().toString()); 
				minusButton.setEnabled(true); 
				minusButton.setBackgroundResource(R.drawable.btn_buy_minus);
				// With maxCount at 99, a quantity of 99 or more is reset to 99 with a toast and
				// priced for 99; the add button stays enabled in this branch, unlike in the
				// fallback below.
				if (maxCount > 0) {
					if (count < maxCount) {
						count++;
						totalPrice = multiplyPrices(unitPrice,Double.valueOf(count)); 
						totalView.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
						totalViewTwo.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
						numberEdit.setText("" + count);
					} else {
						totalPrice = multiplyPrices(unitPrice,Double.valueOf(maxCount));
						totalView.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
						totalViewTwo.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
						ToastUtil.show(this, "单次购买数量不能大于" + maxCount);
						numberEdit.setText("" + maxCount);
					}
				}else{
					if (count < 99) {
						count++;
						totalPrice = multiplyPrices(unitPrice,Double.valueOf(count));
						totalView.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
						totalViewTwo.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
						numberEdit.setText("" + count);
					} else {
						totalPrice = multiplyPrices(unitPrice,Double.valueOf(99.0));
						totalView.setText(new DecimalFormat("0.00").format(totalPrice) + "元");
						totalViewTwo.setText(new DecimalFormat("0.00").format(totalPrice) + "元"); 
						ToastUtil.show(this, "单次购买数量不能大于" + 99);
						numberEdit.setText("99");
						addButton.setEnabled(false);
					} 
				}
			}
			
			break;
		case R.id.tv_bsPay:
			// 调用服务创建订单 
			
			// 阻止再次点击支付
			payButton.setEnabled(false);
			payButton.setBackgroundResource(R.color.bottom_color_pressed);
			
			// patientName, startTime, remark and endTime carry quantity, product name, unit cost
			// and product id; buildOrderInfo reads them back through the same getters.
			order = new OrderVo();
			order.setPatientName(""+count);
			// Concatenating the double gives e.g. "29.7" for 29.70, and this string later becomes
			// total_fee.
			order.setPayAmount(""+totalPrice); 
			if(comboProduct != null){
				order.setStartTime(comboProduct.getProductName()); 
				order.setRemark(""+comboProduct.getCost()); 
				order.setEndTime(""+comboProduct.getProductId()); 
			}else if(product != null){
				order.setStartTime(product.getProductName()); 
				order.setRemark(""+product.getCost()); 
				order.setEndTime(""+product.getProductId()); 
			}
			 
			// Posts the create-order request; the pay button stays disabled until a reply handler
			// re-enables it or payment starts.
			findViews();
			
			break; 
		default:
			break;
		}
	}

	/**
	 * Multiplies through BigDecimals built from the decimal strings, so 0.1 × 3 yields 0.3 instead
	 * of the 0.30000000000000004 that double multiplication gives.
	 */
	public double multiplyPrices(double price1, double price2) {
		BigDecimal b1 = new BigDecimal(Double.toString(price1));
		BigDecimal b2 = new BigDecimal(Double.toString(price2));
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String buildOrderInfo() {
		// Every field is written as key="value" and joined with &; shopMessage and order must both
		// be set, and order must already carry the server order number.
		String orderInfo = "partner=" + "\"" + shopMessage.getPartner() + "\""; // 商户的pid
		orderInfo += "&seller_id=" + "\"" + shopMessage.getSeller() + "\"";
		orderInfo += "&out_trade_no=" + "\"" + order.getOrderNo() + "\""; // 唯一订单号。
		orderInfo += "&subject=" + "\"" + order.getStartTime() + "\""; // 商品的标题
		orderInfo += "&body=" + "\"" + "购买产品数量:"+order.getPatientName()+"  产品券Id:"+order.getEndTime()+ "  产品单价："+order.getRemark()+"\""; // 商品的描述
		orderInfo += "&total_fee=" + "\"" + order.getPayAmount() + "\""; // 费用。
		// The notify address is the current server host followed by the path from the shop
		// message.
		orderInfo += "&notify_url=" + "\"" + ServerRequest.currentHost + shopMessage.getAddress() + "\""; // 回调函数地址
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	public String sign(String params) {
		// Needs shopMessage to be loaded, because the signing key comes from its RSA field.
		return CryptoUtil.sign(params, shopMessage.getRsaPrivate());
	}

	/**
	 * get the sign type we use. 签名方式
	 * 
	 */
	public String getSignType() {
		return "sign_type=" + "\"" + "RSA" + "\"";
	}

	@Override
	public void onRequestStart(UrlType urlType, Object extraObj) {
	}

	@Override
	public void onRequestFinish(UrlType urlType, Object extraObj) {
	}

	@Override
	public void onJsonSuccess(UrlType urlType, String message, JSONObject data, Object extraObj) {
		// A new order number is stored with the current time in yyyy-MM-dd HH:mm:ss form, kept in
		// refundReason; payment starts only if the shop settings have arrived.
		if (UrlType.product_createOrder.equals(urlType)) { 
			String orderNo = data.optString("orderNumber");
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			createTime = formatter.format(new Date());
			order.setRefundReason(createTime);
			order.setOrderNo(orderNo);
			DialogUtil.dismissLoadingDialog(); 
			// Without shop settings the order cannot be signed, so pay is re-enabled and the
			// settings are requested again; pressing pay again creates a new order.
			if (shopMessage == null) {
				// 恢复支付功能
				payButton.setEnabled(true);
				payButton.setBackgroundResource(R.drawable.btn_bottom_bule);
				ToastUtil.show(this, "网络连接异常！！！");
				loadShopMessage();
				return;
			}
			launchPayment();
		} else if (UrlType.product_getShopMessage.equals(urlType)) {
			try {
				// If aliPayInfo is missing, getJSONObject throws before the assignment and
				// shopMessage keeps its previous value.
				JSONObject object = data.getJSONObject("aliPayInfo");
				shopMessage = new ShopMessageVo();
				shopMessage.fromJson(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (UrlType.product_updateOrder.equals(urlType)) {
			finish();
		}
	}

	@Override
	public void onRequestSuccess(UrlType urlType, int errorCode, String errorMsg, Object extraObj) { 
		// Shows the server's message and code for every request type; only a create-order reply
		// also closes the loading dialog and restores the pay button.
		if (UrlType.product_createOrder.equals(urlType)) { 
			DialogUtil.dismissLoadingDialog();
			
			// 恢复支付功能
			payButton.setEnabled(true);
			payButton.setBackgroundResource(R.drawable.btn_bottom_bule);
		} else if (UrlType.product_getShopMessage.equals(urlType)) {

		} else if (UrlType.product_updateOrder.equals(urlType)) {

		}
		ToastUtil.show(this, errorMsg + "错误码:[" + errorCode + "]");
	}

	@Override
	public void onRequestError(UrlType urlType, int errorCode, String errorMsg, Throwable error, Object extraObj) {
		// Same recovery as onRequestSuccess for create-order, followed by a generic network-error
		// toast.
		if (UrlType.product_createOrder.equals(urlType)) { 
			DialogUtil.dismissLoadingDialog();
			
			// 恢复支付功能
			payButton.setEnabled(true);
			payButton.setBackgroundResource(R.drawable.btn_bottom_bule);
		} else if (UrlType.product_getShopMessage.equals(urlType)) {

		} else if (UrlType.product_updateOrder.equals(urlType)) {

		}
		ToastUtil.show(this, "网络连接异常！！！");
	}

	public void findViews() {
		Map<String, String> params = new HashMap<String, String>();
		// Requires MyApplication.currentUser to be set.
		String userId = MyApplication.currentUser.getUserId() + "";
		String payType = "1";// 支付宝支付
		String totalCount = count + "";
		// The consignee and remark fields are all sent empty.
		String consigneeName = "";
		String consigneeMobile = "";
		String consigneeAddressProvince = "";
		String consigneeAddressCity = "";
		String consigneeAddressCounty = "";
		String consigneeAddressDetail = "";
		String consigneePost = "";
		String commentRemarks = "";
		params.put("userId", userId);
		params.put("payType", payType); 
		params.put("totalCount", totalCount); 
		if(comboProduct != null){
			params.put("productId", comboProduct.getProductId() + "");
		}else if(product != null){
			params.put("productId", product.getProductId() + "");
		}
		params.put("consigneeName", consigneeName); 
		params.put("consigneeMobile", consigneeMobile); 
		params.put("consigneeAddressProvince", consigneeAddressProvince); 
		params.put("consigneeAddressCity", consigneeAddressCity); 
		params.put("consigneeAddressCounty", consigneeAddressCounty); 
		params.put("consigneeAddressDetail", consigneeAddressDetail); 
		params.put("consigneePost", consigneePost);  
		params.put("remarks", commentRemarks);  
		 
		// The reply arrives in onJsonSuccess or in one of the failure callbacks under
		// UrlType.product_createOrder.
		ServerRequest.postJson(params, UrlType.product_createOrder, this, null);
		 
	}

	// 在子线程中执行检查
	public void check(View view) {
		// Takes a View so it fits a click-handler signature; the account check runs on its own new
		// thread.
		Runnable checkRunnable = new AccountCheckTask(this);
		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();
	}

}
