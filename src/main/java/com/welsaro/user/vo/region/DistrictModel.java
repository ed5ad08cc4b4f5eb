/*
 * Leaf of the region tree: a district name paired with a zip code string, filled by the
 * two-argument constructor or by the setters.
 */
package com.welsaro.user.vo.region;

/**
 * 地区
 *
 */
public class DistrictModel {
	
	private String name;
	private String zipcode;
	
	public DistrictModel() {
		super();
	}
	
	public DistrictModel(String name, String zipcode) {
		super();
		this.name = name;
		this.zipcode = zipcode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	@Override
	public String toString() {
		// Null fields print as the text null rather than failing.
		return "DistrictModel [name=" + name + ", zipcode=" + zipcode + "]";
	}

}
