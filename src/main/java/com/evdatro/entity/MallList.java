package com.evdatro.entity;

/**
 * 首页、商城的推荐项（轮播图、热门商品、特别推荐、保健、器械）。
 * 指向商品时 shopItemId 有值；轮播图也可指向分类（categoryld）或资讯（informationId），三者都空时为公司简介。
 */
public class MallList {
	private String shopItemId;// 商品ID
	private String categoryld;// 分类ID
	private String informationId;// 资讯ID
	private String image;// 图片
	private String name;// 名称
	private String price;// 价格

	public String getShopItemId() {
		return shopItemId;
	}

	public String getCategoryld() {
		return categoryld;
	}

	public String getInformationId() {
		return informationId;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}
}
