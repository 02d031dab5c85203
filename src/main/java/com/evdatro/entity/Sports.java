package com.evdatro.entity;

import java.io.Serializable;

/**
 * 运动（本地数据库 sports 表，也来自运动列表）
 */
public class Sports implements Serializable {
	private String date;// 日期
	private String name;// 名称
	private String min;// 分钟
	private String calorie;// 热量
	private String pic;// 图片
	private String id;// 运动ID

	public Sports(String date, String name, String min, String calorie, String pic, String id) {
		super();
		this.date = date;
		this.name = name;
		this.min = min;
		this.calorie = calorie;
		this.pic = pic;
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public String getName() {
		return name;
	}

	public String getMin() {
		return min;
	}

	public String getCalorie() {
		return calorie;
	}

	public String getPic() {
		return pic;
	}

	public String getId() {
		return id;
	}
}
