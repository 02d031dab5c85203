/*
 * One carousel slide: an image address and its short intro, set only in the constructor and read
 * through getters.
 */
package com.evdatro.entity;

import java.io.Serializable;

/**
 * 轮播图片
 */
public class ViewPagerInfo implements Serializable {
	private String picUrl;// 图片地址
	private String intro;// 简介

	public ViewPagerInfo(String picUrl, String intro) {
		super();
		this.picUrl = picUrl;
		this.intro = intro;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getIntro() {
		return intro;
	}
}
