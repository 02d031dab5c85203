package com.evdatro.entity;

import java.io.Serializable;

/**
 * 饮食记录（本地数据库 food 表）
 */
public class Food implements Serializable {
	private String date;// 日期
	private String type;// 餐次，1到6
	private String name;// 名称
	private String pic;// 图片
	private String weight;// 分量
	private String calorie;// 热量
	private String foodItemId;// 食物ID
	private String foodtype;// 食物类别

	public Food(String date, String type, String name, String pic, String weight, String calorie, String foodItemId, String foodtype) {
		super();
		this.date = date;
		this.type = type;
		this.name = name;
		this.pic = pic;
		this.weight = weight;
		this.calorie = calorie;
		this.foodItemId = foodItemId;
		this.foodtype = foodtype;
	}

	public String getDate() {
		return date;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getWeight() {
		return weight;
	}

	public String getCalorie() {
		return calorie;
	}

	public String getFoodItemId() {
		return foodItemId;
	}

	public String getFoodtype() {
		return foodtype;
	}
}
