/*
 * Bundles six lists of MallList items: tuijian, medical, scroll, tejia, baojian and top. The
 * constructor and setters store list references as given. Fields stay null when the object is
 * built with the empty constructor.
 */
package com.evdatro.entity;

import java.util.List;

public class Mall {
	
	private List<MallList> tuijian;
	private List<MallList> medical;
	private List<MallList> scroll;
	private List<MallList> tejia;
	private List<MallList> baojian;
	private List<MallList> top;
	
	public Mall() {
		super();
	}

	/**
	 * All six parameters share the type List<MallList>, so the compiler cannot catch two swapped
	 * lists. The order is tuijian, medical, scroll, tejia, baojian, top.
	 */
	public Mall(List<MallList> tuijian, List<MallList> medical,
			List<MallList> scroll, List<MallList> tejia,
			List<MallList> baojian, List<MallList> top) {
		super();
		this.tuijian = tuijian;
		this.medical = medical;
		this.scroll = scroll;
		this.tejia = tejia;
		this.baojian = baojian;
		this.top = top;
	}

	public List<MallList> getTuijian() {
		return tuijian;
	}

	public void setTuijian(List<MallList> tuijian) {
		this.tuijian = tuijian;
	}

	public List<MallList> getMedical() {
		return medical;
	}

	public void setMedical(List<MallList> medical) {
		this.medical = medical;
	}

	public List<MallList> getScroll() {
		return scroll;
	}

	public void setScroll(List<MallList> scroll) {
		this.scroll = scroll;
	}

	public List<MallList> getTejia() {
		return tejia;
	}

	public void setTejia(List<MallList> tejia) {
		this.tejia = tejia;
	}

	public List<MallList> getBaojian() {
		return baojian;
	}

	public void setBaojian(List<MallList> baojian) {
		this.baojian = baojian;
	}

	public List<MallList> getTop() {
		return top;
	}

	public void setTop(List<MallList> top) {
		this.top = top;
	}
	
	

}
