/*
 * Holds one order that fromJson reads from a server object, with each entry of productList parsed
 * into a BuyProductVo. It is passed between components as a Parcelable. The product list travels
 * inside the same parcel through writeList, so each product is parcelled too.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购买记录(订单)
 */
public class BuyRecordVo implements Parcelable {

	private String orderNumber;	//订单号
	private String createTime;	//下单时间 yyyy-MM-dd HH:mm:ss
	private int totalCount;	//购买数量
	private double totalMoney;	//总金额
	private String state;	//"未付款"为未付款
	private String deviceFlag;	//Y为含设备
	private List<BuyProductVo> productList;

	public BuyRecordVo() {
	}

	BuyRecordVo(Parcel in) {
		this.orderNumber = in.readString();
		this.createTime = in.readString();
		this.totalCount = in.readInt();
		this.totalMoney = in.readDouble();
		this.state = in.readString();
		this.deviceFlag = in.readString();
		// The class loader lets the parcel rebuild BuyProductVo items. This read must stay last,
		// matching writeToParcel.
		this.productList = in.readArrayList(BuyProductVo.class.getClassLoader());
	}

	public void fromJson(JSONObject json) {
		if (json != null) {
			this.orderNumber = json.optString("orderNumber");
			this.createTime = json.optString("createTime");
			this.totalCount = json.optInt("totalCount");
			// optDouble gives NaN when the key is missing, unlike optInt, which gives 0.
			this.totalMoney = json.optDouble("totalMoney");
			this.state = json.optString("state");
			this.deviceFlag = json.optString("deviceFlag");
			JSONArray array = json.optJSONArray("productList");
			// A new list is built on each call. A missing or non-array productList gives an empty
			// list, and a non-object entry still adds a BuyProductVo with null fields.
			List<BuyProductVo> products = new ArrayList<BuyProductVo>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					BuyProductVo vo = new BuyProductVo();
					vo.fromJson(array.optJSONObject(i));
					products.add(vo);
				}
			}
			this.productList = products;
		}
	}

	/**
	 * The getter names differ from the fields: getOrderNo returns orderNumber and getCount returns
	 * totalCount.
	 */
	public String getOrderNo() {
		return orderNumber;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getCount() {
		return totalCount;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	public String getState() {
		return state;
	}

	public String getDeviceFlag() {
		return deviceFlag;
	}

	/**
	 * Null if the object was only built with the no-argument constructor.
	 */
	public List<BuyProductVo> getProductList() {
		return productList;
	}

	public static final Parcelable.Creator<BuyRecordVo> CREATOR = new BuyRecordVoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderNumber);
		dest.writeString(createTime);
		dest.writeInt(totalCount);
		dest.writeDouble(totalMoney);
		dest.writeString(state);
		dest.writeString(deviceFlag);
		dest.writeList(productList);
	}
}
