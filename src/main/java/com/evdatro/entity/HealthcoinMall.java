package com.evdatro.entity;

/**
 * 健康币商城的商品（ID、名称、图片、所需健康币 integral）；
 * 查询我的健康币时只有 integral，即现有的健康币数。
 */
public class HealthcoinMall {
	private String id;// 商品ID
	private String name;// 名称
	private String image;// 图片
	private String integral;// 健康币

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getIntegral() {
		return integral;
	}
}
