/*
 * Bundles two HomeList lists, tejia and jingxuan, and one HomeTop list, top.
 */
package com.evdatro.entity;

import java.util.List;

public class Home {
	
	private List<HomeList> tejia;
	private List<HomeList> jingxuan;
	private List<HomeTop> top;
	
	public Home() {
		super();
	}

	/**
	 * Stores the given list references directly, so later changes to those lists show through the
	 * getters.
	 */
	public Home(List<HomeList> tejia, List<HomeList> jingxuan, List<HomeTop> top) {
		super();
		this.tejia = tejia;
		this.jingxuan = jingxuan;
		this.top = top;
	}

	public List<HomeList> getTejia() {
		return tejia;
	}

	public void setTejia(List<HomeList> tejia) {
		this.tejia = tejia;
	}

	public List<HomeList> getJingxuan() {
		return jingxuan;
	}

	public void setJingxuan(List<HomeList> jingxuan) {
		this.jingxuan = jingxuan;
	}

	public List<HomeTop> getTop() {
		return top;
	}

	public void setTop(List<HomeTop> top) {
		this.top = top;
	}

}
