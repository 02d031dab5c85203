package com.evdatro.entity;

/**
 * 饮食推荐的食物
 */
public class Recommendation {
	private String foodId;// 食物ID
	private String name;// 名称
	private String image;// 图片

	public String getFoodId() {
		return foodId;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}
}
