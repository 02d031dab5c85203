package com.evdatro.entity;

/**
 * 保健品分类（人群、需求、主要成分：分类ID与名称）或轮播图（商品ID与图片）
 */
public class ProductList {
	private String id;// 分类ID或商品ID
	private String name;// 分类名称
	private String image;// 轮播图片

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}
}
