/*
 * Groups a service type code and its description with a list of ProductVo entries, built from JSON
 * by fromJson or restored from a Parcel. Each fromJson call replaces productList with a fresh list
 * holding one ProductVo per array element, and leaves all fields as they were when given null.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListVo implements Parcelable {
	
	 private int serviceType;	//服务类型
	 private String serviceTypeDesc;		//服务类型描述
	 private List<ProductVo> productList;
	 
	public ProductListVo() {
	}

	/**
	 * Reads int, string, then list, matching writeToParcel's order; the ProductVo class loader
	 * lets the list entries be recreated.
	 */
	ProductListVo(Parcel in) {
		this.serviceType = in.readInt();
		this.serviceTypeDesc = in.readString();
		this.productList = in.readArrayList(ProductVo.class.getClassLoader());
	}

	public String getServiceTypeDesc() {
		return serviceTypeDesc;
	}

	public void fromJson(JSONObject json) {

		if (json != null) {
			this.serviceType = json.optInt("serviceType");
			this.serviceTypeDesc = json.optString("serviceTypeDesc");
			// A missing, non-array or empty productList key yields an empty list; an element that
			// is not an object hands null to ProductVo.fromJson.
			JSONArray array = json.optJSONArray("productList");
			List<ProductVo> products = new ArrayList<ProductVo>();
			if(array != null && array.length() > 0){
			for(int i = 0; i < array.length(); i ++){
				ProductVo vo = new ProductVo();
				vo.fromJson(array.optJSONObject(i));
				products.add(vo);
			}
			}
			this.productList = products;
		}

	}

	public List<ProductVo> getProductList() {
		return productList;
	}
	
	public static final Parcelable.Creator<ProductListVo> CREATOR = new ProductListVoCreator();
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(serviceType);
		dest.writeString(serviceTypeDesc);
		dest.writeList(productList);
	}

}
