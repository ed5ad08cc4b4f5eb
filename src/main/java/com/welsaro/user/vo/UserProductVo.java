/*
 * Holds the remaining uses of one product under one service type. It is filled through setters and
 * passed as a Parcelable whose form is int, string, string, int.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户某类服务下某产品的剩余次数
 */
public class UserProductVo implements Parcelable {

	private int serviceType;	//服务类型
	private String serviceTypeDesc;	//服务类型描述
	private String productName;
	/**
	 * The number of uses left; the Parcel writes it last, after productName.
	 */
	private int productNumber;	//剩余次数

	public UserProductVo() {
	}

	UserProductVo(Parcel in) {
		this.serviceType = in.readInt();
		this.serviceTypeDesc = in.readString();
		this.productName = in.readString();
		this.productNumber = in.readInt();
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public String getServiceTypeDesc() {
		return serviceTypeDesc;
	}

	public void setServiceTypeDesc(String serviceTypeDesc) {
		this.serviceTypeDesc = serviceTypeDesc;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getProductNumber() {
		return productNumber;
	}

	public void setProductNumber(int productNumber) {
		this.productNumber = productNumber;
	}

	public static final Parcelable.Creator<UserProductVo> CREATOR = new UserProductVoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// serviceType and productNumber are both ints at the two ends. Swapping the writes without
		// swapping the reads would exchange their values without any error.
		dest.writeInt(serviceType);
		dest.writeString(serviceTypeDesc);
		dest.writeString(productName);
		dest.writeInt(productNumber);
	}
}
