package com.evdatro.entity;

/**
 * 区县（province_data.xml）
 */
public class DistrictModel {
	private String name;// 区县名
	private String zipcode;// 邮编

	public DistrictModel(String name, String zipcode) {
		super();
		this.name = name;
		this.zipcode = zipcode;
	}

	public String getName() {
		return name;
	}

	public String getZipcode() {
		return zipcode;
	}
}
