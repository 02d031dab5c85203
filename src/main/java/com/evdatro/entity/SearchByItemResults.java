/*
 * Holds one result row as eight String fields whose names start with tbby. The row is filled
 * either in one call through the eight-argument constructor or field by field through setters
 * after the no-argument constructor. Nothing is checked, parsed or defaulted, so a field that was
 * never set reads back as null.
 */
package com.evdatro.entity;

public class SearchByItemResults {
	private String tbbyAddtime;
	private String tbbyzlId; 
	private String tbbyTitle;
	private String tbbyUpdate;
	private String tbbyContent;
	private String tbbyDisease;
	private String tbbyStatus;
	private String tbbyFrom;

	public SearchByItemResults(){}

	/**
	 * Every parameter is a String matched by position, so a call that swaps two of them, say
	 * tbbyTitle and tbbyContent, still compiles and silently stores each value in the other field;
	 * the order here follows the field declarations above.
	 */
	public SearchByItemResults(String tbbyAddtime, String tbbyzlId, String tbbyTitle, String tbbyUpdate,
			String tbbyContent, String tbbyDisease, String tbbyStatus, String tbbyFrom){
		
		this.tbbyAddtime = tbbyAddtime;
		this.tbbyzlId = tbbyzlId;
		this.tbbyTitle = tbbyTitle;
		this.tbbyUpdate = tbbyUpdate;
		this.tbbyContent = tbbyContent;
		this.tbbyDisease = tbbyDisease;
		this.tbbyStatus = tbbyStatus;
		this.tbbyFrom = tbbyFrom;
	}

	public String getTbbyAddtime() {
		return tbbyAddtime;
	}

	/**
	 * Each setter overwrites its field with no checks, so passing null clears that field, and
	 * setting one field never changes another, including tbbyUpdate.
	 */
	public void setTbbyAddtime(String tbbyAddtime) {
		this.tbbyAddtime = tbbyAddtime;
	}

	public String getTbbyzlId() {
		return tbbyzlId;
	}

	public void setTbbyzlId(String tbbyzlId) {
		this.tbbyzlId = tbbyzlId;
	}

	public String getTbbyTitle() {
		return tbbyTitle;
	}

	public void setTbbyTitle(String tbbyTitle) {
		this.tbbyTitle = tbbyTitle;
	}

	public String getTbbyUpdate() {
		return tbbyUpdate;
	}

	public void setTbbyUpdate(String tbbyUpdate) {
		this.tbbyUpdate = tbbyUpdate;
	}

	public String getTbbyContent() {
		return tbbyContent;
	}

	public void setTbbyContent(String tbbyContent) {
		this.tbbyContent = tbbyContent;
	}

	public String getTbbyDisease() {
		return tbbyDisease;
	}

	public void setTbbyDisease(String tbbyDisease) {
		this.tbbyDisease = tbbyDisease;
	}

	public String getTbbyStatus() {
		return tbbyStatus;
	}

	public void setTbbyStatus(String tbbyStatus) {
		this.tbbyStatus = tbbyStatus;
	}

	public String getTbbyFrom() {
		return tbbyFrom;
	}

	public void setTbbyFrom(String tbbyFrom) {
		this.tbbyFrom = tbbyFrom;
	}
	
	
}
