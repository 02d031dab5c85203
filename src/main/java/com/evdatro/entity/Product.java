/*
 * Groups one list of ProductItem values with four lists of ProductList values, set together
 * through the five-argument constructor or one at a time through the setters.
 */
package com.evdatro.entity;

import java.util.List;

public class Product {

	private List<ProductItem> product;
	private List<ProductList> renqun;
	private List<ProductList> xuqiu;
	private List<ProductList> chengfen;
	private List<ProductList> top;
	
	public Product() {
	}
	
	/**
	 * Stores each list reference as passed, without copying, so later changes to a caller's list
	 * show through the getters; a null argument leaves that getter returning null.
	 */
	public Product(List<ProductItem> product, List<ProductList> renqun,
			List<ProductList> xuqiu, List<ProductList> chengfen,
			List<ProductList> top) {
		super();
		this.product = product;
		this.renqun = renqun;
		this.xuqiu = xuqiu;
		this.chengfen = chengfen;
		this.top = top;
	}
	public List<ProductItem> getProduct() {
		return product;
	}
	public void setProduct(List<ProductItem> product) {
		this.product = product;
	}
	public List<ProductList> getRenqun() {
		return renqun;
	}
	public void setRenqun(List<ProductList> renqun) {
		this.renqun = renqun;
	}
	public List<ProductList> getXuqiu() {
		return xuqiu;
	}
	public void setXuqiu(List<ProductList> xuqiu) {
		this.xuqiu = xuqiu;
	}
	public List<ProductList> getChengfen() {
		return chengfen;
	}
	public void setChengfen(List<ProductList> chengfen) {
		this.chengfen = chengfen;
	}
	public List<ProductList> getTop() {
		return top;
	}
	public void setTop(List<ProductList> top) {
		this.top = top;
	}
	
	
}
