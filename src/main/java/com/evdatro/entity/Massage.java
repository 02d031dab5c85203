package com.evdatro.entity;

/**
 * 按摩师详情
 */
public class Massage {
	private String name;// 姓名
	private String type;// 职称
	private String sex;// 性别（"false" 为男）
	private String mobile;// 电话
	private String speci;// 详情介绍
	private String replays;// 评论数
	private String photo;// 头像

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getSex() {
		return sex;
	}

	public String getMobile() {
		return mobile;
	}

	public String getSpeci() {
		return speci;
	}

	public String getReplays() {
		return replays;
	}

	public String getPhoto() {
		return photo;
	}
}
