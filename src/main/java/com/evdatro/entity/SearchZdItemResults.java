/*
 * Holds one result row as eight String fields whose names start with tbzd. It is filled by the
 * eight-argument constructor or by setters after the no-argument constructor, and each getter
 * returns the stored string unchanged. Nothing is validated or defaulted, so an unset field reads
 * back as null.
 */
package com.evdatro.entity;

public class SearchZdItemResults {
	private String tbzdAddtime;
	/**
	 * The id field is spelled tbzdlId, and its getter and setter use the same spelling, so callers
	 * read it through getTbzdlId; a rename must change the field and both accessors together.
	 */
	private String tbzdlId; 
	private String tbzdTitle;
	private String tbzdUpdate;
	private String tbzdContent;
	private String tbzdDisease;
	private String tbzdStatus;
	private String tbzdFrom;


	public SearchZdItemResults() {
	}

	/**
	 * The eight String parameters are taken by position in field declaration order, so swapping
	 * tbzdTitle and tbzdContent in a call compiles and silently stores each value in the other
	 * field.
	 */
	public SearchZdItemResults(String tbzdAddtime, String tbzdlId, String tbzdTitle, String tbzdUpdate,
			String tbzdContent, String tbzdDisease, String tbzdStatus, String tbzdFrom){
		
		this.tbzdAddtime = tbzdAddtime;
		this.tbzdlId = tbzdlId;
		this.tbzdTitle = tbzdTitle;
		this.tbzdUpdate = tbzdUpdate;
		this.tbzdContent = tbzdContent;
		this.tbzdDisease = tbzdDisease;
		this.tbzdStatus = tbzdStatus;
		this.tbzdFrom = tbzdFrom;
	}

	public String getTbzdAddtime() {
		return tbzdAddtime;
	}

	public void setTbzdAddtime(String tbzdAddtime) {
		this.tbzdAddtime = tbzdAddtime;
	}

	public String getTbzdlId() {
		return tbzdlId;
	}

	public void setTbzdlId(String tbzdlId) {
		this.tbzdlId = tbzdlId;
	}

	public String getTbzdTitle() {
		return tbzdTitle;
	}

	public void setTbzdTitle(String tbzdTitle) {
		this.tbzdTitle = tbzdTitle;
	}

	public String getTbzdUpdate() {
		return tbzdUpdate;
	}

	/**
	 * Each setter overwrites only its own field with no checks; passing null clears it, and
	 * tbzdUpdate changes only when this setter or the constructor sets it.
	 */
	public void setTbzdUpdate(String tbzdUpdate) {
		this.tbzdUpdate = tbzdUpdate;
	}

	public String getTbzdContent() {
		return tbzdContent;
	}

	public void setTbzdContent(String tbzdContent) {
		this.tbzdContent = tbzdContent;
	}

	public String getTbzdDisease() {
		return tbzdDisease;
	}

	public void setTbzdDisease(String tbzdDisease) {
		this.tbzdDisease = tbzdDisease;
	}

	public String getTbzdStatus() {
		return tbzdStatus;
	}

	public void setTbzdStatus(String tbzdStatus) {
		this.tbzdStatus = tbzdStatus;
	}

	public String getTbzdFrom() {
		return tbzdFrom;
	}

	public void setTbzdFrom(String tbzdFrom) {
		this.tbzdFrom = tbzdFrom;
	}
	
	
}
