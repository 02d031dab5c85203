/*
 * Holds one result row as eight String fields whose names start with tbyf. The row is filled
 * either all at once by the eight-argument constructor or one field at a time through setters
 * after the no-argument constructor. No value is checked, parsed or defaulted, so a field never
 * set reads back as null.
 */
package com.evdatro.entity;

public class SearchYfItemResults {
	private String tbyfAddtime;
	private String tbyfzlId; 
	private String tbyfTitle;
	private String tbyfUpdate;
	private String tbyfContent;
	private String tbyfDisease;
	private String tbyfStatus;
	private String tbyfFrom;

	public SearchYfItemResults(){
	}

	/**
	 * Parameters are all Strings matched by position in the field declaration order, so swapping
	 * tbyfTitle and tbyfContent in a call still compiles and stores each text in the other field.
	 */
	public SearchYfItemResults(String tbyfAddtime, String tbyfzlId, String tbyfTitle, String tbyfUpdate,
			String tbyfContent, String tbyfDisease, String tbyfStatus, String tbyfFrom){
		
		this.tbyfAddtime = tbyfAddtime;
		this.tbyfzlId = tbyfzlId;
		this.tbyfTitle = tbyfTitle;
		this.tbyfUpdate = tbyfUpdate;
		this.tbyfContent = tbyfContent;
		this.tbyfDisease = tbyfDisease;
		this.tbyfStatus = tbyfStatus;
		this.tbyfFrom = tbyfFrom;
	}

	public String getTbyfAddtime() {
		return tbyfAddtime;
	}

	public void setTbyfAddtime(String tbyfAddtime) {
		this.tbyfAddtime = tbyfAddtime;
	}

	public String getTbyfzlId() {
		return tbyfzlId;
	}

	public void setTbyfzlId(String tbyfzlId) {
		this.tbyfzlId = tbyfzlId;
	}

	public String getTbyfTitle() {
		return tbyfTitle;
	}

	public void setTbyfTitle(String tbyfTitle) {
		this.tbyfTitle = tbyfTitle;
	}

	public String getTbyfUpdate() {
		return tbyfUpdate;
	}

	/**
	 * Each setter overwrites only its own field with no checks; a null argument clears the field,
	 * and tbyfUpdate changes only when its own setter or the constructor sets it.
	 */
	public void setTbyfUpdate(String tbyfUpdate) {
		this.tbyfUpdate = tbyfUpdate;
	}

	public String getTbyfContent() {
		return tbyfContent;
	}

	public void setTbyfContent(String tbyfContent) {
		this.tbyfContent = tbyfContent;
	}

	public String getTbyfDisease() {
		return tbyfDisease;
	}

	public void setTbyfDisease(String tbyfDisease) {
		this.tbyfDisease = tbyfDisease;
	}

	public String getTbyfStatus() {
		return tbyfStatus;
	}

	public void setTbyfStatus(String tbyfStatus) {
		this.tbyfStatus = tbyfStatus;
	}

	public String getTbyfFrom() {
		return tbyfFrom;
	}

	public void setTbyfFrom(String tbyfFrom) {
		this.tbyfFrom = tbyfFrom;
	}
	
	
}
