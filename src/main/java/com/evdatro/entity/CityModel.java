package com.evdatro.entity;

import java.util.List;

/**
 * 城市（province_data.xml）
 */
public class CityModel {
	private String name;// 城市名
	private List<DistrictModel> districtList;// 所辖区县

	public CityModel(String name, List<DistrictModel> districtList) {
		super();
		this.name = name;
		this.districtList = districtList;
	}

	public String getName() {
		return name;
	}

	public List<DistrictModel> getDistrictList() {
		return districtList;
	}
}
