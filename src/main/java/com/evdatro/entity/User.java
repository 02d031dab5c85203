/*
 * Serializable profile of one user whose ten fields are all strings, so height, weight and
 * birthdate stay text and any caller that needs numbers or dates parses them itself. The class has
 * getters only, so nothing in it sets the fields.
 */
package com.evdatro.entity;

import java.io.Serializable;

/**
 * 用户实体类
 */
public class User implements Serializable {
	private String userId;// 用户ID
	private String name;// 姓名
	private String gender;// 性别
	private String birthdate;// 出生日期
	private String height;// 身高
	private String weight;// 体重
	private String cellphone;// 手机号
	private String nativePlace;// 籍贯
	private String marriageStatus;// 婚姻状况
	private String photo;// 头像

	public String getUserId() {
		return userId;
	}
	public String getName() {
		return name;
	}
	public String getGender() {
		return gender;
	}
	public String getBirthdate() {
		return birthdate;
	}
	public String getHeight() {
		return height;
	}
	public String getWeight() {
		return weight;
	}
	public String getCellphone() {
		return cellphone;
	}
	public String getNativePlace() {
		return nativePlace;
	}
	public String getMarriageStatus() {
		return marriageStatus;
	}
	public String getPhoto() {
		return photo;
	}
}
