package com.evdatro.entity;

/**
 * 饮食推荐的食物详情
 */
public class RecommendationDetail {
	private String name;// 名称
	private String image;// 图片
	private String synopsis;// 介绍
	private String choose;// 如何挑选
	private String effect;// 功能
	private String people;// 使用人群
	private String save;// 储存方法
	private String taboo;// 禁忌
	private String value;// 营养价值

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public String getChoose() {
		return choose;
	}

	public String getEffect() {
		return effect;
	}

	public String getPeople() {
		return people;
	}

	public String getSave() {
		return save;
	}

	public String getTaboo() {
		return taboo;
	}

	public String getValue() {
		return value;
	}
}
