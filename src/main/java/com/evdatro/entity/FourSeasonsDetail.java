package com.evdatro.entity;

/**
 * 四季养生资讯详情
 */
public class FourSeasonsDetail {
	private String name;// 标题
	private String content;// 内容
	private String image;// 图片

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}
}
