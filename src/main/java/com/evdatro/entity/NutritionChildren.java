/*
 * Holds one nutrition expert's summary as six strings (counts, ID, area of expertise, title) plus
 * a boolean visibility flag that starts false. It is Serializable, and its fields are only Strings
 * and one boolean.
 */
package com.evdatro.entity;

import java.io.Serializable;

/**
 * 营养专家实体类 nutritionchildren
 *
 */
public class NutritionChildren implements Serializable {
	
	private String kkcount;//问答数量
	private String kkresearch;//研究数量
	private String kkid;//ID
	private String kkrange;//擅长领域
	private String kktitle;//标题
	private String kkworldsearch;//全球著作数量
	/**
	 * Visibility starts with a capital letter, so its accessors are isVisibility and setVisibility
	 * and its assignments need no this prefix. An object from the empty constructor has it false.
	 */
	private boolean Visibility=false;
	public NutritionChildren() {
		super();
	}
	
	/**
	 * The flag is the last constructor argument and takes whatever value is passed, overriding the
	 * false initializer.
	 */
	public NutritionChildren(String kkcount, String kkresearch, String kkid,
			String kkrange, String kktitle, String kkworldsearch,
			boolean visibility) {
		super();
		this.kkcount = kkcount;
		this.kkresearch = kkresearch;
		this.kkid = kkid;
		this.kkrange = kkrange;
		this.kktitle = kktitle;
		this.kkworldsearch = kkworldsearch;
		Visibility = visibility;
	}

	public String getKkcount() {
		return kkcount;
	}
	public void setKkcount(String kkcount) {
		this.kkcount = kkcount;
	}
	public String getKkresearch() {
		return kkresearch;
	}
	public void setKkresearch(String kkresearch) {
		this.kkresearch = kkresearch;
	}
	public String getKkid() {
		return kkid;
	}
	public void setKkid(String kkid) {
		this.kkid = kkid;
	}
	public String getKkrange() {
		return kkrange;
	}
	public void setKkrange(String kkrange) {
		this.kkrange = kkrange;
	}
	public String getKktitle() {
		return kktitle;
	}
	public void setKktitle(String kktitle) {
		this.kktitle = kktitle;
	}
	public String getKkworldsearch() {
		return kkworldsearch;
	}
	public void setKkworldsearch(String kkworldsearch) {
		this.kkworldsearch = kkworldsearch;
	}

	public boolean isVisibility() {
		return Visibility;
	}

	public void setVisibility(boolean visibility) {
		Visibility = visibility;
	}
	
	
}
