package com.evdatro.entity;

/**
 * 个人中心“猜你喜欢”的商品：ID、名称、价格、图片。
 */
public class PersonLike {
	private String id;// 商品ID
	private String name;// 名称
	private String price;// 价格
	private String image;// 图片

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getImage() {
		return image;
	}
}
