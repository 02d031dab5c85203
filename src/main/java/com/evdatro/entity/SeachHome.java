/*
 * Carries three lists of MallList, held in top, hotProduct and medical, as one object; each list
 * is set through the constructor or a setter and is returned unchanged by its getter.
 */
package com.evdatro.entity;

import java.util.List;

public class SeachHome {
	private List<MallList> top;
	private List<MallList> hotProduct;
	private List<MallList> medical;
	
	public SeachHome(){
	}
	
	/**
	 * Stores the caller's list references rather than copies, so later changes to those lists show
	 * through the getters; a null argument leaves that field null.
	 */
	public SeachHome(List<MallList> top, List<MallList> hotProduct, List<MallList> medical){
		this.top = top;
		this.hotProduct = hotProduct;
		this.medical = medical;
	}

	public List<MallList> getTop() {
		return top;
	}

	public void setTop(List<MallList> top) {
		this.top = top;
	}

	public List<MallList> getHotProduct() {
		return hotProduct;
	}

	public void setHotProduct(List<MallList> hotProduct) {
		this.hotProduct = hotProduct;
	}

	public List<MallList> getMedical() {
		return medical;
	}

	public void setMedical(List<MallList> medical) {
		this.medical = medical;
	}
}
