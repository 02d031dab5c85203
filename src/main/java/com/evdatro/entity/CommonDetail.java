package com.evdatro.entity;

/**
 * 常用药品详情
 */
public class CommonDetail {
	private String title;// 题目
	private String prorile;// 简介
	private String detail;// 详细内容（HTML）
	private String image;// 图片

	public String getTitle() {
		return title;
	}

	public String getProrile() {
		return prorile;
	}

	public String getDetail() {
		return detail;
	}

	public String getImage() {
		return image;
	}
}
