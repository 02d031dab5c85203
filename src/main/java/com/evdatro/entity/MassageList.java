package com.evdatro.entity;

/**
 * 按摩师列表项
 */
public class MassageList {
	private String medicalId;// 按摩师ID
	private String name;// 姓名
	private String photo;// 头像
	private String type;// 职称

	public String getMedicalId() {
		return medicalId;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getType() {
		return type;
	}
}
