/*
 * Holds one search result record as eight plain String fields, with a no-argument constructor, an
 * all-field constructor and a getter and setter for each field. No value is parsed, checked or
 * converted, so times, status and id stay as text exactly as supplied, and null is stored as
 * given.
 */
package com.evdatro.entity;

public class SearchZlItemResults {

	private String tbzlAddtime;
	private String tbzlId;
	private String tbzlTitle;
	private String tbzlUpdate;
	private String tbzlContent;
	private String tbzlDisease;
	private String tbzlStatus;
	private String tbzlFrom;
	
	/**
	 * The no-argument constructor leaves every field null until its setter runs.
	 */
	public SearchZlItemResults() {
		super();
	}
	/**
	 * Arguments are positional and all of type String, so callers must pass them in this order:
	 * addtime, id, title, update, content, disease, status, from. Swapping two of them still
	 * compiles.
	 */
	public SearchZlItemResults(String tbzlAddtime, String tbzlId,
			String tbzlTitle, String tbzlUpdate, String tbzlContent,
			String tbzlDisease, String tbzlStatus, String tbzlFrom) {
		super();
		this.tbzlAddtime = tbzlAddtime;
		this.tbzlId = tbzlId;
		this.tbzlTitle = tbzlTitle;
		this.tbzlUpdate = tbzlUpdate;
		this.tbzlContent = tbzlContent;
		this.tbzlDisease = tbzlDisease;
		this.tbzlStatus = tbzlStatus;
		this.tbzlFrom = tbzlFrom;
	}
	public String getTbzlAddtime() {
		return tbzlAddtime;
	}
	public void setTbzlAddtime(String tbzlAddtime) {
		this.tbzlAddtime = tbzlAddtime;
	}
	public String getTbzlId() {
		return tbzlId;
	}
	public void setTbzlId(String tbzlId) {
		this.tbzlId = tbzlId;
	}
	public String getTbzlTitle() {
		return tbzlTitle;
	}
	public void setTbzlTitle(String tbzlTitle) {
		this.tbzlTitle = tbzlTitle;
	}
	public String getTbzlUpdate() {
		return tbzlUpdate;
	}
	public void setTbzlUpdate(String tbzlUpdate) {
		this.tbzlUpdate = tbzlUpdate;
	}
	public String getTbzlContent() {
		return tbzlContent;
	}
	public void setTbzlContent(String tbzlContent) {
		this.tbzlContent = tbzlContent;
	}
	public String getTbzlDisease() {
		return tbzlDisease;
	}
	public void setTbzlDisease(String tbzlDisease) {
		this.tbzlDisease = tbzlDisease;
	}
	public String getTbzlStatus() {
		return tbzlStatus;
	}
	public void setTbzlStatus(String tbzlStatus) {
		this.tbzlStatus = tbzlStatus;
	}
	public String getTbzlFrom() {
		return tbzlFrom;
	}
	public void setTbzlFrom(String tbzlFrom) {
		this.tbzlFrom = tbzlFrom;
	}
	
}
