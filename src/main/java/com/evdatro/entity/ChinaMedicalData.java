package com.evdatro.entity;

/**
 * 中医馆（养生馆）地址
 */
public class ChinaMedicalData {
	private String name;// 名称
	private String address;// 地址
	private String phone;// 电话

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}
}
