/*
 * Holds one research entry for a nutrition expert as five strings: influence, title, audience,
 * knowledge point and an ID. It is Serializable, can be built empty or with all five values, and
 * does no checking.
 */
package com.evdatro.entity;

import java.io.Serializable;

/**
 * 营养专家-详情 resarchlist
 *
 */
public class NutritionDetail implements Serializable {
	
	private String nneffect;//影响力
	private String nntitle;//标题
	private String nnpepol;//人群
	private String nnknowledge;//知识点
	/**
	 * nnid is stored as given text and is not looked up or validated here.
	 */
	private String nnid;//artile表ID
	public NutritionDetail() {
		super();
	}
	public NutritionDetail(String nneffect, String nntitle, String nnpepol,
			String nnknowledge, String nnid) {
		super();
		this.nneffect = nneffect;
		this.nntitle = nntitle;
		this.nnpepol = nnpepol;
		this.nnknowledge = nnknowledge;
		this.nnid = nnid;
	}
	public String getNneffect() {
		return nneffect;
	}
	public void setNneffect(String nneffect) {
		this.nneffect = nneffect;
	}
	public String getNntitle() {
		return nntitle;
	}
	public void setNntitle(String nntitle) {
		this.nntitle = nntitle;
	}
	public String getNnpepol() {
		return nnpepol;
	}
	public void setNnpepol(String nnpepol) {
		this.nnpepol = nnpepol;
	}
	public String getNnknowledge() {
		return nnknowledge;
	}
	public void setNnknowledge(String nnknowledge) {
		this.nnknowledge = nnknowledge;
	}
	public String getNnid() {
		return nnid;
	}
	public void setNnid(String nnid) {
		this.nnid = nnid;
	}
	

}
