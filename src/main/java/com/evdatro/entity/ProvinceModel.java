package com.evdatro.entity;

import java.util.List;

/**
 * 省（province_data.xml）
 */
public class ProvinceModel {
	private String name;// 省名
	private List<CityModel> cityList;// 所辖城市

	public ProvinceModel(String name, List<CityModel> cityList) {
		super();
		this.name = name;
		this.cityList = cityList;
	}

	public String getName() {
		return name;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}
}
