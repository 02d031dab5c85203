package com.evdatro.entity;

/**
 * 首页轮播图：由 Gson 按键名填充
 */
public class HomeTop {
	private String shopItemId;// 商品ID
	private String image;// 图片
}
