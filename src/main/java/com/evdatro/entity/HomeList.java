package com.evdatro.entity;

/**
 * 首页商品（特价、精选）：由 Gson 按键名填充
 */
public class HomeList {
	private String shopItemId;// 商品ID
	private String name;// 名称
	private String price;// 价格
	private String image;// 图片
}
