package com.evdatro.entity;

import java.io.Serializable;

/**
 * 购物车商品
 */
public class Shoppingcar implements Serializable {
	private String id;// 购物车项ID
	private String price;// 单价
	private String count;// 数量
	private String type;// 商品类别：0 现金，1 健康币
	private String photo;// 图片，逗号分隔
	private String productName;// 商品名称
	private String integral;// 健康币价格
	private String productId;// 商品ID
	private boolean isCheck;// 是否选中

	public Shoppingcar() {
		super();
	}

	public Shoppingcar(String id, String price, String count, String type, String photo, String productName, String integral, String productId) {
		super();
		this.id = id;
		this.price = price;
		this.count = count;
		this.type = type;
		this.photo = photo;
		this.productName = productName;
		this.integral = integral;
		this.productId = productId;
	}

	public String getId() {
		return id;
	}

	public String getPrice() {
		return price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getType() {
		return type;
	}

	public String getPhoto() {
		return photo;
	}

	public String getProductName() {
		return productName;
	}

	public String getIntegral() {
		return integral;
	}

	public String getProductId() {
		return productId;
	}

	public boolean getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
