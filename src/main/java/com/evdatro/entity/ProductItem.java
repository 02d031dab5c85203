package com.evdatro.entity;

/**
 * 商城商品列表中的一项（保健品、医疗器械）：商品ID、名称、价格、图片
 */
public class ProductItem {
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
