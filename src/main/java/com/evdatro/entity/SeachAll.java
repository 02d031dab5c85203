/*
 * Groups seven separately typed result lists into one object so they can be passed or returned
 * together. The no-argument constructor leaves every list null, and the other constructor and the
 * setters store the list references they are given.
 */
package com.evdatro.entity;

import java.util.List;

public class SeachAll {

	/**
	 * Setters keep the caller's list reference rather than a copy, so later changes to that list
	 * show through the getter, and each getter hands out the same list.
	 */
	private List<SearchZlItemResults> zhiliao;
	private List<SearchYfItemResults> yufang;
	private List<SearchByItemResults> bingyin;
	private List<SearchYsItemResults> yinshi;
	private List<SearchZzItemResults> zhengzhuang;
	private List<SearchZdItemResults> zhenduan;
	private List<SearchResults> disease;
	
	
	
	public SeachAll() {
		super();
	}



	/**
	 * Parameter order matches field order. Because each list has a different element type, passing
	 * lists in the wrong position fails to compile.
	 */
	public SeachAll(List<SearchZlItemResults> zhiliao, List<SearchYfItemResults> yufang, List<SearchByItemResults> bingyin,
			List<SearchYsItemResults> yinshi, List<SearchZzItemResults> zhengzhuang, List<SearchZdItemResults> zhenduan,
			List<SearchResults> disease) {
		super();
		this.zhiliao = zhiliao;
		this.yufang = yufang;
		this.bingyin = bingyin;
		this.yinshi = yinshi;
		this.zhengzhuang = zhengzhuang;
		this.zhenduan = zhenduan;
		this.disease = disease;
	}



	public List<SearchZlItemResults> getZhiliao() {
		return zhiliao;
	}



	public void setZhiliao(List<SearchZlItemResults> zhiliao) {
		this.zhiliao = zhiliao;
	}



	public List<SearchYfItemResults> getYufang() {
		return yufang;
	}



	public void setYufang(List<SearchYfItemResults> yufang) {
		this.yufang = yufang;
	}



	public List<SearchByItemResults> getBingyin() {
		return bingyin;
	}



	public void setBingyin(List<SearchByItemResults> bingyin) {
		this.bingyin = bingyin;
	}



	public List<SearchYsItemResults> getYinshi() {
		return yinshi;
	}



	public void setYinshi(List<SearchYsItemResults> yinshi) {
		this.yinshi = yinshi;
	}



	public List<SearchZzItemResults> getZhengzhuang() {
		return zhengzhuang;
	}



	public void setZhengzhuang(List<SearchZzItemResults> zhengzhuang) {
		this.zhengzhuang = zhengzhuang;
	}



	public List<SearchZdItemResults> getZhenduan() {
		return zhenduan;
	}



	public void setZhenduan(List<SearchZdItemResults> zhenduan) {
		this.zhenduan = zhenduan;
	}



	public List<SearchResults> getDisease() {
		return disease;
	}



	public void setDisease(List<SearchResults> disease) {
		this.disease = disease;
	}

	
	
	
	
	
}
