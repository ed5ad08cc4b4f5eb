/*
 * Names one city and holds its districts, the middle level of a province, city and district tree;
 * toString prints the districts too.
 */
package com.welsaro.user.vo.region;

import java.util.List;

public class CityModel {

	private String name;
	/**
	 * Null until setDistrictList is called.
	 */
	private List<DistrictModel> districtList;
	public CityModel() {
		super();
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDistrictList(List<DistrictModel> districtList) {
		this.districtList = districtList;
	}

	public List<DistrictModel> getDistrictList() {
		return districtList;
	}

	@Override
	public String toString() {
		return "CityModel [name=" + name + ", districtList=" + districtList + "]";
	}

}
