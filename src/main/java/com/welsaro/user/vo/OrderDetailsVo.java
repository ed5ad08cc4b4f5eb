/*
 * Order detail that parseJson builds from JSON, turning its nested items array into
 * OrderDetailsItemVo objects, and that is passed between screens as a Parcelable. Prices stay as
 * the server's strings, while count is an int. The item list travels through writeList and
 * readArrayList, which rely on each OrderDetailsItemVo being Parcelable and on its class loader.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情(productDetailVO)
 */
public class OrderDetailsVo implements Parcelable {

	private String productName;
	private String price;	//单价
	private int count;	//数量
	private String totalPrice;	//总价
	private List<OrderDetailsItemVo> items;	//服务内容
	private String contactName;	//收货人
	private String contactPhone;
	private String address;
	private String remark;

	public OrderDetailsVo() {
	}

	OrderDetailsVo(Parcel in) {
		this.productName = in.readString();
		this.price = in.readString();
		this.count = in.readInt();
		this.totalPrice = in.readString();
		// readArrayList needs OrderDetailsItemVo's class loader to find that class's CREATOR. A
		// null list written by writeList reads back as null.
		this.items = in.readArrayList(OrderDetailsItemVo.class.getClassLoader());
		this.contactName = in.readString();
		this.contactPhone = in.readString();
		this.address = in.readString();
		this.remark = in.readString();
	}

	public void parseJson(JSONObject json) {
		if (json != null) {
			this.productName = json.optString("productName");
			this.price = json.optString("price");
			this.count = json.optInt("count");
			this.totalPrice = json.optString("totalPrice");
			JSONArray array = json.optJSONArray("items");
			// A fresh list is built even when items is absent or not an array, so after parsing
			// getItems is empty rather than null.
			List<OrderDetailsItemVo> list = new ArrayList<OrderDetailsItemVo>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					OrderDetailsItemVo vo = new OrderDetailsItemVo();
					// optJSONObject yields null for a non-object element. fromJson then leaves
					// that item with null fields, but it is still added, so indexes stay aligned
					// with the array.
					vo.fromJson(array.optJSONObject(i));
					list.add(vo);
				}
			}
			this.items = list;
			this.contactName = json.optString("contactName");
			this.contactPhone = json.optString("contactPhone");
			this.address = json.optString("address");
			this.remark = json.optString("remark");
		}
	}

	public String getProductName() {
		return productName;
	}

	public String getPrice() {
		return price;
	}

	public int getCount() {
		return count;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public List<OrderDetailsItemVo> getItems() {
		return items;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getAddress() {
		return address;
	}

	public String getRemark() {
		return remark;
	}

	public static final Parcelable.Creator<OrderDetailsVo> CREATOR = new OrderDetailsVoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(productName);
		dest.writeString(price);
		dest.writeInt(count);
		dest.writeString(totalPrice);
		// writeList writes each Parcelable item together with its class name, which readArrayList
		// uses on the way back.
		dest.writeList(items);
		dest.writeString(contactName);
		dest.writeString(contactPhone);
		dest.writeString(address);
		dest.writeString(remark);
	}
}
