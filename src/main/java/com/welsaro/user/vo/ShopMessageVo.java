/*
 * Holds merchant payment settings (partner id, RSA key, Alipay public key, MD5 key, seller account
 * and address) parsed from JSON by fromJson or rebuilt from a Parcel. All six values are strings
 * written and read in one fixed order. A null json leaves them unchanged, while absent keys become
 * "" through optString.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ShopMessageVo implements Parcelable {
	/**
	 * "partner":"商家合作伙伴id",
		"rsaPrivate":"RSA私钥",
		"alipayPubKey":"支付宝公钥",
		"md5Key":"MD5密钥",
		"seller":"商家卖方帐号",
		"addrres":"商家卖方地址"
	 */

	private String partner;
	private String rsaPrivate;
	private String alipayPubKey;
	private String md5Key;
	private String seller;
	private String address;

	public ShopMessageVo() {
	}

	/**
	 * Reads the six strings in exactly the order writeToParcel writes them; a mismatch would shift
	 * every later value into the wrong field.
	 */
	ShopMessageVo(Parcel in) {
		this.partner = in.readString();
		this.rsaPrivate = in.readString();
		this.alipayPubKey = in.readString();
		this.md5Key = in.readString();
		this.seller = in.readString();
		this.address = in.readString();
	}

	public String getPartner() {
		return partner;
	}

	public void fromJson(JSONObject json) {

		if (json != null) {
			this.partner = json.optString("partner");
			this.rsaPrivate = json.optString("rsaPrivate");
			this.alipayPubKey = json.optString("alipayPubKey");
			this.md5Key = json.optString("md5Key");
			this.seller = json.optString("seller");
			// The address field is read from the JSON key "addrres", the spelling listed in the
			// class comment.
			this.address = json.optString("addrres");
		}

	}

	public String getSeller() {
		return seller;
	}

	public String getRsaPrivate() {
		return rsaPrivate;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Android finds this public static CREATOR by name when unmarshalling, and it delegates to the
	 * Parcel constructor above.
	 */
	public static final Parcelable.Creator<ShopMessageVo> CREATOR = new ShopMessageVoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(partner);
		dest.writeString(rsaPrivate);
		dest.writeString(alipayPubKey);
		dest.writeString(md5Key);
		dest.writeString(seller);
		dest.writeString(address);
	}
}
