package com.evdatro.entity;

/**
 * 四季养生资讯
 */
public class FourSeasons {
	private String informationId;// 资讯ID
	private String name;// 标题
	private String image;// 图片

	public String getInformationId() {
		return informationId;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}
}
