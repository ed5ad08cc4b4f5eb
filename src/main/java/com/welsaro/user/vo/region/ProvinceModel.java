/*
 * Top of the region tree: a name and its list of CityModel entries, each holding DistrictModel
 * entries.
 */
package com.welsaro.user.vo.region;

import java.util.List;

/**
 * 省
 *
 */
public class ProvinceModel {
	private String name;
	private List<CityModel> cityList;
	public ProvinceModel() {
		super();
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCityList(List<CityModel> cityList) {
		this.cityList = cityList;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}
	
	@Override
	public String toString() {
		// Output recurses through every city and district toString, so it grows with the whole
		// tree.
		return "ProvinceModel [name=" + name + ", cityList=" + cityList + "]";
	}

}
