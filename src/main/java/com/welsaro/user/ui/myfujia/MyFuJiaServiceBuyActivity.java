/*
 * Shows a four-tab purchase screen (single products, packages, card recharge and the user's order
 * history) and sends the server requests behind each tab. loadData fires the product, package,
 * order and merchant-info requests together. Replies come back through the NetCallback methods,
 * which branch on UrlType, append pages of 20 to productList, comboList or buyRecords, and rebuild
 * the matching adapter. The show methods switch the visible layouts and fall back to the shared
 * notDataLayout, whose text depends on the networkFailed and loadFailed flags set by the error
 * callbacks. Payment builds a signed order string from shopMessage and payRecord, so both must be
 * set first.
 */
package com.welsaro.user.ui.myfujia;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.adapter2.BuyRecordAdapter;
import com.welsaro.user.adapter2.ComboListAdapter;
import com.welsaro.user.adapter2.ProductListAdapter;
import com.welsaro.user.util.CryptoUtil;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.view.xListView.XListView;
import com.welsaro.user.vo.BuyProductVo;
import com.welsaro.user.vo.BuyRecordVo;
import com.welsaro.user.vo.ProductComboListVo;
import com.welsaro.user.vo.ProductComboVo;
import com.welsaro.user.vo.ProductListVo;
import com.welsaro.user.vo.ProductVo;
import com.welsaro.user.vo.ShopMessageVo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetCallback so it can pass itself to every ServerRequest call, and
 * XListView.XListViewListener so pull gestures on the order list reach onRefresh and onLoadMore.
 */
public class MyFuJiaServiceBuyActivity extends BaseActivity implements NetCallback,XListView.XListViewListener{
	//单次购买类
	private LinearLayout onceBuyLayout;
	private RelativeLayout onceBuyTab;
	private TextView onceComboBuyTab;
	private TextView onceCardBuyTab;
	private TextView onceBuyRecordTab;
	HasLoadSwipeRefresh onceBuyRefreshLayout;//下拉刷新加载
	private ExpandableListView onceBuyListView;
	private ProductListAdapter onceBuyAdapter;
	
	//套餐购买类
	private LinearLayout comboBuyLayout;
	private TextView comboOnceBuyTab;
	private RelativeLayout comboBuyTab;
	private TextView comboCardBuyTab;
	private TextView cardRecordTab;
	HasLoadSwipeRefresh comboRefreshLayout;//下拉刷新加载
	private ExpandableListView comboListView;
	private ComboListAdapter comboAdapter;
	
	//优惠卡充值类
	private LinearLayout cardBuyLayout;
	private TextView cardOnceBuyTab;
	private TextView cardComboBuyTab;
	private RelativeLayout cardBuyTab;
	private TextView cardBuyRecordTab;
	private LinearLayout cardLayout;
	private EditText cardNoEdit;
	private EditText cardPasswordEdit;
	private TextView cardRechargeButton;
	
	//购买记录主类
	private LinearLayout recordBuyLayout;
	private TextView recordOnceBuyTab;
	private TextView recordComboBuyTab;
	private TextView recordCardBuyTab;
	private RelativeLayout recordBuyRecordTab;
	private LinearLayout buyRecordLayout;
	private XListView buyRecordListView;
	private LinearLayout notDataLayout;
	private TextView notDataText;
	
	/**
	 * Created in initData; it carries the 2000 ms delayed record refresh and load-more tasks and
	 * is cleared in afterDestroy.
	 */
	private Handler mainHandler;
	//购买记录
	private BuyRecordAdapter buyRecordAdapter;
	
	/**
	 * Order picked for deletion; the product_deleteUserOrder reply removes entries whose order
	 * number equals this one, so it must be set before that reply arrives.
	 */
	BuyRecordVo selectedRecord;
	/**
	 * Order described by buildPayInfo; its first product supplies the subject and price, so its
	 * product list must not be empty.
	 */
	BuyRecordVo payRecord;
	/**
	 * Merchant payment settings parsed from the product_getShopMessage reply; they stay null until
	 * that reply parses, and startAlipayPay requests them again while null.
	 */
	private ShopMessageVo shopMessage;
	
	/**
	 * Groups loaded so far. productPage is the next page to request and advances only when a reply
	 * holds a full page of 20. productRefreshMode equal to "refresh" makes the next reply replace
	 * the list instead of extending it.
	 */
	List<ProductListVo> productList=new ArrayList<ProductListVo>();
	int productPage=0;
	boolean productHasMore=false;
	String productRefreshMode="";
	
	List<ProductComboListVo> comboList=new ArrayList<ProductComboListVo>();
	int comboPage=0;
	boolean comboHasMore=false;
	String comboRefreshMode="";
	
	private String cardNo="";
	private String cardPassword="";
	
	/**
	 * Unlike the product and package pages, recordPage is overwritten by the server's pageNumber
	 * on each reply and then raised by one for a full page.
	 */
	int recordPage=0;
	boolean recordHasMore=true;
	private boolean recordRefreshing = false;
	String recordRefreshMode="";
	List<BuyRecordVo> buyRecords=new ArrayList<BuyRecordVo>();
	
	//载入失败了吗？
	private boolean loadFailed=false;
	/**
	 * networkFailed is set by onRequestError and loadFailed by onRequestSuccess. When choosing the
	 * empty-view text, the show methods check networkFailed first.
	 */
	private boolean networkFailed=false;
	//付款消息接收器
	Handler payResultHandler = new PayResultHandler(this);
	
	//记录处理消息
	Handler buyRecordHandler=new BuyRecordHandler(this);
	
	/**
	 * Adapter-facing copies of productList; productChildren holds each group's product list at the
	 * same index as its group in productGroups.
	 */
	List<ProductListVo> productGroups=new ArrayList<ProductListVo>();
	List<List<ProductVo>> productChildren=new ArrayList<List<ProductVo>>();
	
	/**
	 * Same pairing for packages: comboChildren at index i holds the details of comboGroups at
	 * index i.
	 */
	List<ProductComboListVo> comboGroups=new ArrayList<ProductComboListVo>();
	List<List<ProductComboVo>> comboChildren=new ArrayList<List<ProductComboVo>>();
	
	@Override
	protected void initData(Bundle savedInstanceState) {//初始化data()函数
		// bindViews looks up every view in this layout, so the layout must be set before those
		// lookups.
		setContentView(R.layout.activity_myfujia_service_buy);
		mainHandler = new Handler();
	}

	@Override
	protected void bindViews() {
		onceBuyLayout=(LinearLayout) findViewById(R.id.ll_mfsbOnceBuyShow);//单次购买标签
		onceBuyTab=(RelativeLayout) findViewById(R.id.rl_mfsbOonce);
		onceComboBuyTab=(TextView) findViewById(R.id.tv_mfsbOComboBuy);
		onceCardBuyTab=(TextView) findViewById(R.id.tv_mfsbOCardBuy);
		onceBuyRecordTab=(TextView) findViewById(R.id.tv_mfsbOBuyRecord);
		onceBuyRefreshLayout = (HasLoadSwipeRefresh) findViewById(R.id.swipe_mfsbOnceBuy);//刷新对象
		onceBuyListView = (ExpandableListView) findViewById(R.id.elv_mfsbOnceBuy);			
		onceBuyRefreshLayout.setColorScheme(R.color.bule_line,R.color.yellow, R.color.green, R.color.white);
		
		comboBuyLayout=(LinearLayout) findViewById(R.id.ll_mfsbComboBuyShow);//套餐购买标签
		comboOnceBuyTab=(TextView) findViewById(R.id.tv_mfsbCOnceBuy);
		comboBuyTab=(RelativeLayout) findViewById(R.id.rl_mfsbCComboBuy);
		comboCardBuyTab=(TextView) findViewById(R.id.tv_mfsbCCardBuy);
		cardRecordTab=(TextView) findViewById(R.id.tv_mfsbCBuyRecord);
		comboRefreshLayout = (HasLoadSwipeRefresh) findViewById(R.id.swipe_mfsbCombo);
		comboListView = (ExpandableListView) findViewById(R.id.elv_mfsbCombo);
		comboRefreshLayout.setColorScheme(R.color.bule_line,R.color.yellow, R.color.green, R.color.white);
		
		cardBuyLayout=(LinearLayout) findViewById(R.id.ll_mfsbCardBuyShow);//优惠卡购买标签
		cardOnceBuyTab=(TextView) findViewById(R.id.tv_mfsbCdOnceBuy);
		cardComboBuyTab=(TextView) findViewById(R.id.tv_mfsbCdComboBuy);
		cardBuyTab=(RelativeLayout) findViewById(R.id.rl_mfsbCdCardBuy);
		cardBuyRecordTab=(TextView) findViewById(R.id.tv_mfsbCdBuyRecord);
		cardLayout=(LinearLayout) findViewById(R.id.ll_mfsbCard);//优惠卡信息
		cardNoEdit=(EditText) findViewById(R.id.et_mfsbCardNo);
		cardPasswordEdit=(EditText) findViewById(R.id.et_mfsbCardPassword);
		cardRechargeButton=(TextView) findViewById(R.id.tv_mfsbCardRecharge);
		
		recordBuyLayout=(LinearLayout) findViewById(R.id.ll_mfsbRecordBuyShow);//记录购买标签
		recordOnceBuyTab=(TextView) findViewById(R.id.tv_msbrOnceBuy);
		recordComboBuyTab=(TextView) findViewById(R.id.tv_msbrComboBuy);
		recordCardBuyTab=(TextView) findViewById(R.id.tv_msbrCardBuy);
		recordBuyRecordTab=(RelativeLayout) findViewById(R.id.rl_msbrBuyRecord);
		buyRecordLayout=(LinearLayout) findViewById(R.id.ll_mfsbBuyRecord);//记录主要显示
		buyRecordListView=(XListView) findViewById(R.id.xlv_mfsbBuyList);
		
		notDataLayout=(LinearLayout) findViewById(R.id.layout_mfsbNotData);//没有数据时
		notDataText=(TextView) findViewById(R.id.tv_notData);//更改文字
	}

	@Override
	protected void setListeners() {
		// Every tab layout repeats the same four tabs with its own view ids, so sixteen tab views
		// plus the recharge button are routed to onClick.
		onceBuyTab.setOnClickListener(this);
		onceComboBuyTab.setOnClickListener(this);
		onceCardBuyTab.setOnClickListener(this);
		onceBuyRecordTab.setOnClickListener(this);
		comboOnceBuyTab.setOnClickListener(this);
		comboBuyTab.setOnClickListener(this);
		comboCardBuyTab.setOnClickListener(this);
		cardRecordTab.setOnClickListener(this);
		cardOnceBuyTab.setOnClickListener(this);
		cardComboBuyTab.setOnClickListener(this);
		cardBuyTab.setOnClickListener(this);
		cardBuyRecordTab.setOnClickListener(this);
		cardRechargeButton.setOnClickListener(this);
		recordOnceBuyTab.setOnClickListener(this);
		recordComboBuyTab.setOnClickListener(this);
		recordCardBuyTab.setOnClickListener(this);
		recordBuyRecordTab.setOnClickListener(this);
		
		//设置xlistview的点击事件
		buyRecordListView.setXListViewListener(this);
		buyRecordListView.setOnItemClickListener(new ServiceBuyItemClickListener(this));
		
		//刷新和加载事件
		onceBuyRefreshLayout.setOnRefreshListener(new ProductRefreshListener(this));
		onceBuyRefreshLayout.setOnLoadListener(new ProductLoadMoreListener(this));
		comboRefreshLayout.setOnRefreshListener(new ComboRefreshListener(this));
		comboRefreshLayout.setOnLoadListener(new ComboLoadMoreListener(this));
	}

	@Override
	protected void loadData() {
		// One loading dialog covers all four requests below; onRequestFinish dismisses it.
		DialogUtil.showLoadingDialog(MyFuJiaServiceBuyActivity.this, "正在加载,请稍后...", false);
		loadProductList();
		loadComboList();
		loadBuyRecords();
		loadShopMessage();
	}

	@Override
	protected void afterRestart() {
		
		
	}

	@Override
	protected void afterStart() {
	
		
	}

	@Override
	protected void afterResume() {
		setTitle(R.string.buy_service);
	
		
	}

	@Override
	protected void afterPause() {

		
	}

	@Override
	protected void afterStop() {

		
	}

	@Override
	protected void afterDestroy() {
		// Drops queued tasks and messages so the delayed refresh and load-more tasks, and any
		// handler messages, do not run after the activity is destroyed.
		mainHandler.removeCallbacksAndMessages(null);
		payResultHandler.removeCallbacksAndMessages(null);
		buyRecordHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBundleReceived(Bundle outState) {
		
		
	}

	
	@Override
	public void onClick(View v) {//单击事件
		super.onClick(v);
		// Four ids lead to each show method, one per tab layout; the recharge button instead
		// starts card validation.
		switch (v.getId()) {
		case R.id.rl_mfsbOonce://单次购买
			showOnceBuy();
			break;
		case R.id.tv_mfsbOComboBuy://套餐购买
			showComboBuy();
			break;
		case R.id.tv_mfsbOCardBuy://优惠卡
			showCardBuy();
			break;
		case R.id.tv_mfsbOBuyRecord://购买记录
			showBuyRecord();
			break;
		case R.id.tv_mfsbCOnceBuy://单次购买
			showOnceBuy();
			break;
		case R.id.rl_mfsbCComboBuy://套餐购买
			showComboBuy();
			break;
		case R.id.tv_mfsbCCardBuy://优惠卡
			showCardBuy();
			break;
		case R.id.tv_mfsbCBuyRecord://购买记录
			showBuyRecord();
			break;
		case R.id.tv_mfsbCdOnceBuy://单次购买
			showOnceBuy();
			break;
		case R.id.tv_mfsbCdComboBuy://套餐购买
			showComboBuy();
			break;
		case R.id.rl_mfsbCdCardBuy://优惠卡
			showCardBuy();
			break;
		case R.id.tv_mfsbCdBuyRecord://购买记录
			showBuyRecord();
			break;
		case R.id.tv_msbrOnceBuy://单次购买
			showOnceBuy();
			break;
		case R.id.tv_msbrComboBuy://套餐购买
			showComboBuy();
			break;
		case R.id.tv_msbrCardBuy://优惠卡
			showCardBuy();
			break;
		case R.id.rl_msbrBuyRecord://购买记录
			showBuyRecord();
			break;
		case R.id.tv_mfsbCardRecharge:
			recharge();//优惠卡充值 
			break;
		default:
			break;
		}
		
	}
	
	//单次购买
	private void showOnceBuy(){
		onceBuyLayout.setVisibility(View.VISIBLE);
		comboBuyLayout.setVisibility(View.GONE);
		cardBuyLayout.setVisibility(View.GONE);
		recordBuyLayout.setVisibility(View.GONE);
		// With no groups, the empty view replaces the list. Its text has a set priority: network
		// failure first, then a server-reported failure, then a plain no-items message.
		if(productList.size()>0)
		{
			onceBuyRefreshLayout.setVisibility(View.VISIBLE);
			notDataLayout.setVisibility(View.GONE);
		}
		else
		{
			onceBuyRefreshLayout.setVisibility(View.GONE);
			notDataLayout.setVisibility(View.VISIBLE);
			if(networkFailed)
			{
				notDataText.setText("网络连接异常,加载错误");
			}
			else if(loadFailed)
			{
				notDataText.setText("加载错误");
			}else{
				notDataText.setText("当前没有查询到购买项...");
			}
		}
		comboRefreshLayout.setVisibility(View.GONE);
		cardLayout.setVisibility(View.GONE);//优惠卡显示
		buyRecordLayout.setVisibility(View.GONE);
	}
	//套餐购买
	private void showComboBuy(){
		onceBuyLayout.setVisibility(View.GONE);
		comboBuyLayout.setVisibility(View.VISIBLE);
		cardBuyLayout.setVisibility(View.GONE);
		recordBuyLayout.setVisibility(View.GONE);
		onceBuyRefreshLayout.setVisibility(View.GONE);
		// Same empty-view rule as showOnceBuy, driven by comboList.
		if(comboList.size()>0)
		{
			comboRefreshLayout.setVisibility(View.VISIBLE);
			notDataLayout.setVisibility(View.GONE);
		}
		else
		{
			comboRefreshLayout.setVisibility(View.GONE);
			notDataLayout.setVisibility(View.VISIBLE);
			if(networkFailed)
			{
				notDataText.setText("网络连接异常,加载错误");
			}
			else if(loadFailed)
			{
				notDataText.setText("加载错误");
			}else{
				notDataText.setText("当前没有查询到购买项...");
			}
		}
		cardLayout.setVisibility(View.GONE);
		buyRecordLayout.setVisibility(View.GONE);
	}
	//优惠卡
	private void showCardBuy(){
		onceBuyLayout.setVisibility(View.GONE);
		comboBuyLayout.setVisibility(View.GONE);
		cardBuyLayout.setVisibility(View.VISIBLE);
		recordBuyLayout.setVisibility(View.GONE);
		onceBuyRefreshLayout.setVisibility(View.GONE);
		comboRefreshLayout.setVisibility(View.GONE);
		cardLayout.setVisibility(View.VISIBLE);
		buyRecordLayout.setVisibility(View.GONE);
	}
	//购买记录
	private void showBuyRecord(){
		onceBuyLayout.setVisibility(View.GONE);
		comboBuyLayout.setVisibility(View.GONE);
		cardBuyLayout.setVisibility(View.GONE);
		recordBuyLayout.setVisibility(View.VISIBLE);
		onceBuyRefreshLayout.setVisibility(View.GONE);
		comboRefreshLayout.setVisibility(View.GONE);
		cardLayout.setVisibility(View.GONE);
		// Same empty-view rule, driven by buyRecords; buyRecordLayout is shown only when records
		// exist.
		if(buyRecords.size()>0)
		{
			buyRecordLayout.setVisibility(View.VISIBLE);
			notDataLayout.setVisibility(View.GONE);
		}
		else
		{
			buyRecordLayout.setVisibility(View.GONE);
			notDataLayout.setVisibility(View.VISIBLE);
			if(networkFailed)
			{
				notDataText.setText("网络连接异常,加载错误");
			}
			else if(loadFailed)
			{
				notDataText.setText("加载错误");
			}else{
				notDataText.setText("当前没有查询到购买项...");
			}
		}
	}

	/**
	 * Handles JSON replies by urlType. The three list branches share one paging rule: 20 or more
	 * items set the has-more flag and advance the page, 1 to 19 items clear the flag, and an empty
	 * reply changes neither the flags nor the list. Example: the first product load at page 0
	 * returns 20 groups, so productPage becomes 1 and the next load asks for page 1.
	 */
	@Override
	public void onJsonSuccess(UrlType urlType, String json, JSONObject jobj,
			Object param) {
		if(UrlType.product_list.equals(urlType))
		{
			//如果是刷新模式
			if("refresh".equals(productRefreshMode))
			{
				// The adapter copies are cleared as well, so setupOnceBuyList rebuilds from index
				// 0 instead of skipping groups it already holds.
				productGroups.clear();
				productChildren.clear();
				productList.clear();
			}
			JSONArray array=jobj.optJSONArray("products");
			List<ProductListVo> list=new ArrayList<ProductListVo>();
			if(array!=null&&array.length()>0)
			{
				for(int i=0;i<array.length();i++)
				{
					ProductListVo productListVo=new ProductListVo();
					productListVo.fromJson(array.optJSONObject(i));
					list.add(productListVo);
				}
			}
			//判断是否有更多数据
			if(list.size()>=20)
			{
				productHasMore=true;
				productPage++;
				if(list.size()>0)
				{
					productList.addAll(list);
				}
			}
			else if(list.size()<20&&list.size()>0)
			{
				productHasMore=false;
				if(list.size()>0)
				{
					productList.addAll(list);
				}
			}
			
			if(productList.size()>0)
			{
				if(productList!=null&&productList.size()>0)
				{
					setupOnceBuyList();
				}
			}
			else
			{
				// With nothing loaded, every content area is hidden and the empty message is
				// shown, whichever tab is currently visible.
				onceBuyRefreshLayout.setVisibility(View.GONE);
				comboRefreshLayout.setVisibility(View.GONE);
				cardLayout.setVisibility(View.GONE);
				buyRecordLayout.setVisibility(View.GONE);
				notDataLayout.setVisibility(View.VISIBLE);
				notDataText.setText("当前没有购买项目");
			}
		}
		else if(UrlType.product_packageList.equals(urlType))
		{
			if("refresh".equals(comboRefreshMode))
			{
				// Same reset as the product branch, so setupComboList restarts from index 0.
				comboGroups.clear();
				comboChildren.clear();
				comboList.clear();
			}
			JSONArray array=jobj.optJSONArray("productDetail");
			List<ProductComboListVo> list=new ArrayList<ProductComboListVo>();
			if(array!=null&&array.length()>0)
			{
				for(int i=0;i<array.length();i++)
				{
					ProductComboListVo productComboListVo=new ProductComboListVo();
					productComboListVo.fromJson(array.optJSONObject(i));
					list.add(productComboListVo);
				}
			}
			//判断是否有更多数据
			if(list.size()>=20)
			{
				comboHasMore=true;
				comboPage++;
				if(list.size()>0)
				{
					comboList.addAll(list);
				}
			}
			else if(list.size()<20&&list.size()>0)
			{
				comboHasMore=false;
				if(list.size()>0)
				{
					comboList.addAll(list);
				}
			}
			
			if(comboList.size()>0)
			{
				if(comboList!=null&&comboList.size()>0)
				{
					setupComboList();
				}
			}
			else
			{
				onceBuyRefreshLayout.setVisibility(View.GONE);
				comboRefreshLayout.setVisibility(View.GONE);
				cardLayout.setVisibility(View.GONE);
				buyRecordLayout.setVisibility(View.GONE);
				notDataLayout.setVisibility(View.VISIBLE);
				notDataText.setText("当前没有购买项目");
			}
		}
		else if(UrlType.product_searchUserOrder.equals(urlType))
		{
			if("refresh".equals(recordRefreshMode))
			{
				buyRecords.clear();
			}
			int totalPage=jobj.optInt("totalPage");
			int pageNumber=jobj.optInt("pageNumber");
			// The server's pageNumber is taken as the page. Example: pageNumber 0 with 20 orders
			// gives recordPage 1 and keeps pull-to-load enabled, while 7 orders disable it and
			// leave recordPage at 0.
			recordPage=pageNumber;
			JSONArray array=jobj.optJSONArray("orderInfos");
			List<BuyRecordVo> list=new ArrayList<BuyRecordVo>();
			if(array!=null&&array.length()>0)
			{
				for(int i=0;i<array.length();i++)
				{
					BuyRecordVo record=new BuyRecordVo();
					record.fromJson(array.optJSONObject(i));
					list.add(record);
				}
			}
			//是否有更多
			if(list.size()>=20)
			{
				buyRecordListView.setPullLoadEnable(true);//可以上拉加载
				recordHasMore = true;
				recordPage++;
				if(list.size() > 0)
				{
					buyRecords.addAll(list);
				}
			}
			else if(list.size() < 20&&list.size()>0)
			{
				recordHasMore = false;
				buyRecordListView.setPullLoadEnable(false);
				if(list.size() > 0)
				{
					buyRecords.addAll(list);
				}
			}
			//设置数据
			if(buyRecords.size()>0){
				// Created on the first non-empty reply and handed buyRecordHandler; later replies
				// pass the same buyRecords list through setRecords.
				if(buyRecordAdapter==null)
				{
					buyRecordAdapter=new BuyRecordAdapter(buyRecords,MyFuJiaServiceBuyActivity.this,buyRecordHandler);
					buyRecordListView.setAdapter(buyRecordAdapter);
				}
				else
				{
					buyRecordAdapter.setRecords(buyRecords);
				}
				buyRecordLayout.setVisibility(View.VISIBLE);
				buyRecordListView.setVisibility(View.VISIBLE);
				notDataLayout.setVisibility(View.GONE);
			}
			else{
				buyRecordLayout.setVisibility(View.GONE);
				buyRecordListView.setVisibility(View.GONE);
				notDataLayout.setVisibility(View.VISIBLE);
				notDataText.setText("您当前没有购买记录");
			}
			// Only a refresh-mode reply clears recordRefreshing; load-more replies leave it
			// unchanged.
			if("refresh".equals(recordRefreshMode))
			{
				recordRefreshing = false;
			}
		}else if(UrlType.user_rechargeCard.equals(urlType))
		{
			ToastUtil.show(MyFuJiaServiceBuyActivity.this,"充值成功");
		}else if(UrlType.product_getShopMessage.equals(urlType))
		{
			try {
				// getJSONObject throws when aliPayInfo is missing. The catch then leaves
				// shopMessage unchanged, and if it is still null startAlipayPay treats the
				// settings as not loaded.
				JSONObject info=jobj.getJSONObject("aliPayInfo");
				shopMessage=new ShopMessageVo();
				shopMessage.fromJson(info);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(UrlType.product_deleteUserOrder.equals(urlType))
		{
			// Matches on order number against selectedRecord, then refreshes the adapter, or shows
			// the empty view once the last record is gone.
			for(int i=0;i<buyRecords.size();i++)
			{
				BuyRecordVo buyRecord = buyRecords.get(i);
				if(selectedRecord.getOrderNo().equals(buyRecord.getOrderNo()))
				{
					buyRecords.remove(i);
				}
			}
			
			if(buyRecords.size()>0){
				buyRecordAdapter.setRecords(buyRecords);
			}
			else{
				buyRecordLayout.setVisibility(View.GONE);
				buyRecordListView.setVisibility(View.GONE);
				notDataLayout.setVisibility(View.VISIBLE);
				notDataText.setText("您当前没有购买记录");
			}
		}
	}

	/**
	 * Receives replies that carry a response code and message. For deleting, recharging and order
	 * search only the toast appears. For product, package and merchant requests, loadFailed is set
	 * and the load-error view replaces the content. Example: message "busy" with code 3 toasts
	 * "busy[3]".
	 */
	@Override
	public void onRequestSuccess(UrlType urlType, int respCode, String message,
			Object param) {
		if(UrlType.product_deleteUserOrder.equals(urlType)||UrlType.user_rechargeCard.equals(urlType)||
				UrlType.product_searchUserOrder.equals(urlType))
		{
			
		}
		else
		{
			loadFailed=true;
			onceBuyRefreshLayout.setVisibility(View.GONE);
			comboRefreshLayout.setVisibility(View.GONE);
			cardLayout.setVisibility(View.GONE);
			buyRecordLayout.setVisibility(View.GONE);
			notDataLayout.setVisibility(View.VISIBLE);
			notDataText.setText("加载错误");
		}
		
		ToastUtil.show(MyFuJiaServiceBuyActivity.this, message + "[" + respCode + "]");
	}

	@Override
	public void onRequestError(UrlType urlType, int respCode, String message,
			Throwable throwable, Object param) {
		// Same exemptions as onRequestSuccess; the other request types set networkFailed, so later
		// tab switches show the network message.
		if(UrlType.product_deleteUserOrder.equals(urlType)||UrlType.user_rechargeCard.equals(urlType)||
				UrlType.product_searchUserOrder.equals(urlType))//删除订单、充值和查询订单除外
		{
			
		}
		else
		{
			networkFailed=true;
			onceBuyRefreshLayout.setVisibility(View.GONE);
			comboRefreshLayout.setVisibility(View.GONE);
			cardLayout.setVisibility(View.GONE);
			buyRecordLayout.setVisibility(View.GONE);
			notDataLayout.setVisibility(View.VISIBLE);
			notDataText.setText("网络连接异常,加载错误");
		}
		ToastUtil.show(MyFuJiaServiceBuyActivity.this, "网络连接异常！！！");
	}

	@Override
	public void onRequestFinish(UrlType urlType, Object param) {
		// Closes the loading dialog opened by loadData or recharge after each request.
		DialogUtil.dismissLoadingDialog();
		
	}

	@Override
	public void onRequestStart(UrlType urlType, Object param) {
		
		
	}
	
	//设置单次购买listview
	public void setupOnceBuyList(){
		// Starts at productGroups.size(), so only groups added since the last call are copied.
		// Example: with 20 groups shown and 40 loaded, it copies indices 20 to 39. Each group's
		// products are cast to ProductVo into a new child list.
		for(int i=productGroups.size();i<productList.size();i++)
		{
			ProductListVo group=productList.get(i);
			productGroups.add(group);
			List<ProductVo> proList=new ArrayList<ProductVo>();
			for(int j=0;j<group.getProductList().size();j++)
			{
				proList.add((ProductVo) group.getProductList().get(j));
			}
			productChildren.add(proList);
		}
		
		// The first call builds the adapter and list styling; later calls pass the same lists back
		// through setData.
		if(onceBuyAdapter==null)
		{
			onceBuyAdapter=new ProductListAdapter(MyFuJiaServiceBuyActivity.this,productGroups,productChildren);
			onceBuyListView.setAdapter(onceBuyAdapter);
			onceBuyListView.setGroupIndicator(null);//没有按钮
			onceBuyListView.setDivider(null);
			onceBuyListView.requestFocusFromTouch();
		}
		else
		{
			onceBuyAdapter.setData(productGroups, productChildren);
		}
	}
	//设置套餐购买列表
	public void setupComboList(){
		// Same incremental copy as setupOnceBuyList, reading each package group's detail list and
		// casting entries to ProductComboVo.
		for(int i=comboGroups.size();i<comboList.size();i++)
		{
			ProductComboListVo group=comboList.get(i);
			comboGroups.add(group);
			List<ProductComboVo> proList=new ArrayList<ProductComboVo>();
			for(int j=0;j<group.getProductDetailList().size();j++)
			{
				proList.add((ProductComboVo) group.getProductDetailList().get(j));
			}
			comboChildren.add(proList);
		}
		
		if(comboAdapter==null)
		{
			comboAdapter=new ComboListAdapter(MyFuJiaServiceBuyActivity.this,comboGroups,comboChildren);
			comboListView.setAdapter(comboAdapter);
			comboListView.setGroupIndicator(null);//没有按钮
			comboListView.setDivider(null);
			comboListView.requestFocusFromTouch();
		}
		else
		{
			comboAdapter.setData(comboGroups, comboChildren);
		}
	}

	/**
	 * Pull-down on the order list. The refresh task runs on the main thread 2000 ms later through
	 * mainHandler, which afterDestroy clears.
	 */
	@Override
	public void onRefresh() {
		//下拉刷新
		mainHandler.postDelayed(new BuyRecordRefreshTask(this), 2000);
		
	}

	//对订单信息签名
	public String signContent(String content){
		// Signs with the RSA private key held in shopMessage through CryptoUtil, so shopMessage
		// must be loaded; startAlipayPay checks this before calling.
		return CryptoUtil.sign(content,shopMessage.getRsaPrivate());
	}
	
	/**
	 * Pull-up on the order list, also run through mainHandler after 2000 ms.
	 */
	@Override
	public void onLoadMore() {
		//上拉加载
		mainHandler.postDelayed(new BuyRecordLoadMoreTask(this), 2000);
	}

	//结束购买记录列表的刷新和加载
	final void stopBuyRecordRefresh(){
		// Ends both the pull-down and pull-up indicators, since either gesture may be the active
		// one, and resets the refresh-time label.
		buyRecordListView.stopRefresh();
		buyRecordListView.stopLoadMore();
		buyRecordListView.setRefreshTime("刚刚");
	}

	//充值
	public void recharge(){
		// The card number is checked before the password, so with both empty only the card-number
		// prompt appears. The loading dialog and submitRecharge run only when both fields are
		// filled.
		cardNo=cardNoEdit.getText().toString();
		cardPassword=cardPasswordEdit.getText().toString();
		if(!"".equals(cardNo))
		{
			if(!"".equals(cardPassword))
			{
				DialogUtil.showLoadingDialog(MyFuJiaServiceBuyActivity.this, "正在给您充值,请稍后...",false);
				submitRecharge();
			}
			else
			{
				DialogUtil.showHintDialog(MyFuJiaServiceBuyActivity.this, "提示", "请输入优惠卡密码");
			}
		}
		else
		{
			DialogUtil.showHintDialog(MyFuJiaServiceBuyActivity.this, "提示", "请输入优惠卡卡号");
		}
	}
	
	//请求产品列表
	public void loadProductList(){
		// Asks for page productPage with page size 20, the same size onJsonSuccess compares
		// against to decide whether more pages exist.
		Map<String, String> map=new HashMap<String, String>();
		map.put("pageNumber", productPage+"");
		map.put("pageSize", "20");
		ServerRequest.postForm(map, UrlType.product_list, MyFuJiaServiceBuyActivity.this, null);
	}
	
	//请求套餐产品列表
	public void loadComboList(){
		// Same paging as loadProductList, using comboPage.
		Map<String, String> map=new HashMap<String, String>();
		map.put("pageNumber", comboPage+"");
		map.put("pageSize", "20");
		ServerRequest.postForm(map, UrlType.product_packageList, MyFuJiaServiceBuyActivity.this, null);
	}
	
	//请求购买记录
	public void loadBuyRecords(){
		// Sent as JSON with the current user's id, so MyApplication.currentUser must be set before
		// this runs.
		Map<String, String> map=new HashMap<String, String>();
		map.put("userId", MyApplication.currentUser.getUserId()+"");
		map.put("pageNumber", recordPage+"");
		map.put("pageSize", "20");
		ServerRequest.postJson(map, UrlType.product_searchUserOrder, MyFuJiaServiceBuyActivity.this, null);
	}
	
	//支付充值信息
	public void submitRecharge(){
		// Sends the cardNo and cardPassword captured by recharge, so it relies on recharge having
		// filled them.
		Map<String, String> map=new HashMap<String, String>();
		map.put("userId", MyApplication.currentUser.getUserId()+"");
		map.put("cardNo", cardNo);
		map.put("cardPassword", cardPassword);
		map.put("remark", "");
		ServerRequest.postJson(map, UrlType.user_rechargeCard, MyFuJiaServiceBuyActivity.this, null);
	}
	
	//删除订单
	public void deleteOrder(String orderNumber){
		// The reply is matched against selectedRecord rather than this argument, so selectedRecord
		// needs to name the same order.
		Map<String, String> map=new HashMap<String, String>();
		map.put("userId", MyApplication.currentUser.getUserId()+"");
		map.put("orderNumber", orderNumber+"");
		ServerRequest.postJson(map, UrlType.product_deleteUserOrder, MyFuJiaServiceBuyActivity.this, null);
	}
	
	//获取商户支付信息
	public void loadShopMessage(){
		Map<String,String> map=new HashMap<String,String>();
		// Sends an empty body; the reply fills shopMessage, which signContent and buildPayInfo
		// need.
		ServerRequest.postJson(map, UrlType.product_getShopMessage, MyFuJiaServiceBuyActivity.this, null);
	}
	
	//调用支付宝支付
	public void startAlipayPay() {
		// Without merchant settings nothing can be signed, so it asks for them again and returns;
		// the user has to start payment again.
		if (shopMessage == null) {
			ToastUtil.show(this, "网络连接异常！！！");
			loadShopMessage();
			return;
		}
		//发起订单
		String orderInfo=buildPayInfo();
		//对订单做RSA 签名
		String sign=signContent(orderInfo);
		// UTF-8 is always supported, so the catch is not reached in practice and sign keeps its
		// encoded value.
		try {
			//仅需对sign做URL编码
			sign=URLEncoder.encode(sign,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		//完整的符合支付宝参数规范的订单信息
		String payInfo=orderInfo+"&sign=\""+sign+"\"&"+signType();
		// The final string is the order fields, then sign in quotes, then sign_type. The pay task
		// runs on its own new thread rather than the UI thread.
		Runnable payRunnable=new PayTaskRunnable(this,payInfo);
		
		Thread payThread=new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String buildPayInfo() {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + shopMessage.getPartner() + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + shopMessage.getSeller() + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + payRecord.getOrderNo() + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + ((BuyProductVo) payRecord.getProductList().get(0)).getProductName() + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + "购买产品数量:"
				+ payRecord.getCount() + "  产品单价："
				+ ((BuyProductVo) payRecord.getProductList().get(0)).getPrice() + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + payRecord.getTotalMoney() + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + ServerRequest.currentHost + shopMessage.getAddress() + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Every value is wrapped in double quotes and the pairs are joined with "&". notify_url
		// joins ServerRequest.currentHost with the merchant's address path. This exact string is
		// what startAlipayPay signs, so it must not change between signing and sending.
		return orderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String signType() {
		// Appended after the signature in startAlipayPay, so it is not part of the signed content.
		return "sign_type=\"RSA\"";
	}


}
