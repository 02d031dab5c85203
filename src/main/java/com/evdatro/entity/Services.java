package com.evdatro.entity;

/**
 * 实时热点（资讯）列表项
 */
public class Services {
	private String id;// ID
	private String title;// 标题
	private String image;// 图片
	private String content;// 摘要
	private String addTime;// 发布时间

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getContent() {
		return content;
	}

	public String getAddTime() {
		return addTime;
	}
}
