/*
 * Holds six String fields whose names start with tbsi. They are set through the six-argument
 * constructor or through setters after the no-argument constructor, and the getters return them
 * unchanged.
 */
package com.evdatro.entity;

public class SearchSpItemResults {
	private String tbsiProfile;
	private String tbsiThumb; 
	private String tbsiTitle;
	private String tbsiId;
	private String tbsiStatus;
	/**
	 * The price is kept as text with no parsing, so "9.90" and "9.9" stay distinct strings, and
	 * any arithmetic or rounding has to happen in the caller.
	 */
	private String tbsiPrice;

	
	public SearchSpItemResults(){
		
	}
	
	/**
	 * Arguments are positional Strings in field order, so a swapped pair such as tbsiTitle and
	 * tbsiId compiles and lands in the wrong fields.
	 */
	public SearchSpItemResults(String tbsiProfile, String tbsiThumb, String tbsiTitle, String tbsiId, String tbsiStatus, String tbsiPrice){
		
		this.tbsiProfile = tbsiProfile;
		this.tbsiThumb = tbsiThumb;
		this.tbsiTitle = tbsiTitle;
		this.tbsiId = tbsiId;
		this.tbsiStatus = tbsiStatus;
		this.tbsiPrice = tbsiPrice;
	}

	public String getTbsiProfile() {
		return tbsiProfile;
	}

	public void setTbsiProfile(String tbsiProfile) {
		this.tbsiProfile = tbsiProfile;
	}

	public String getTbsiThumb() {
		return tbsiThumb;
	}

	public void setTbsiThumb(String tbsiThumb) {
		this.tbsiThumb = tbsiThumb;
	}

	public String getTbsiTitle() {
		return tbsiTitle;
	}

	public void setTbsiTitle(String tbsiTitle) {
		this.tbsiTitle = tbsiTitle;
	}

	public String getTbsiId() {
		return tbsiId;
	}

	public void setTbsiId(String tbsiId) {
		this.tbsiId = tbsiId;
	}

	public String getTbsiStatus() {
		return tbsiStatus;
	}

	public void setTbsiStatus(String tbsiStatus) {
		this.tbsiStatus = tbsiStatus;
	}

	public String getTbsiPrice() {
		return tbsiPrice;
	}

	public void setTbsiPrice(String tbsiPrice) {
		this.tbsiPrice = tbsiPrice;
	}
	
	
}
