package com.evdatro.entity;

/**
 * 保健产品
 */
public class HealthProduct {
	private String productId;// 商品ID
	private String name;// 名称
	private String image;// 图片
	private String price;// 价格

	public String getProductId() {
		return productId;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getPrice() {
		return price;
	}
}
