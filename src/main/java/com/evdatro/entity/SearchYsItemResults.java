/*
 * Holds one result row as eight String fields whose names start with tbys. The row is built
 * through the eight-argument constructor, or through setters after the no-argument constructor,
 * and the getters return exactly what was stored. Nothing is validated or defaulted, so any field
 * left unset reads back as null.
 */
package com.evdatro.entity;

public class SearchYsItemResults {
	private String tbysAddtime;
	private String tbyszlId; 
	private String tbysTitle;
	private String tbysUpdate;
	private String tbysContent;
	private String tbysDisease;
	private String tbysStatus;
	private String tbysFrom;

	public SearchYsItemResults(){
	}

	/**
	 * The eight String parameters are positional and follow the field declaration order, so
	 * passing tbysDisease where tbysStatus belongs compiles without complaint and stores both
	 * values in the wrong fields.
	 */
	public SearchYsItemResults(String tbysAddtime, String tbyszlId, String tbysTitle, String tbysUpdate,
			String tbysContent, String tbysDisease, String tbysStatus, String tbysFrom){
		
		this.tbysAddtime = tbysAddtime;
		this.tbyszlId = tbyszlId;
		this.tbysTitle = tbysTitle;
		this.tbysUpdate = tbysUpdate;
		this.tbysContent = tbysContent;
		this.tbysDisease = tbysDisease;
		this.tbysStatus = tbysStatus;
		this.tbysFrom = tbysFrom;
	}

	public String getTbysAddtime() {
		return tbysAddtime;
	}

	public void setTbysAddtime(String tbysAddtime) {
		this.tbysAddtime = tbysAddtime;
	}

	public String getTbyszlId() {
		return tbyszlId;
	}

	public void setTbyszlId(String tbyszlId) {
		this.tbyszlId = tbyszlId;
	}

	public String getTbysTitle() {
		return tbysTitle;
	}

	public void setTbysTitle(String tbysTitle) {
		this.tbysTitle = tbysTitle;
	}

	public String getTbysUpdate() {
		return tbysUpdate;
	}

	/**
	 * Setters replace their field with no checks, so null clears it, and none of them updates
	 * tbysUpdate or tbysAddtime as a side effect.
	 */
	public void setTbysUpdate(String tbysUpdate) {
		this.tbysUpdate = tbysUpdate;
	}

	public String getTbysContent() {
		return tbysContent;
	}

	public void setTbysContent(String tbysContent) {
		this.tbysContent = tbysContent;
	}

	public String getTbysDisease() {
		return tbysDisease;
	}

	public void setTbysDisease(String tbysDisease) {
		this.tbysDisease = tbysDisease;
	}

	public String getTbysStatus() {
		return tbysStatus;
	}

	public void setTbysStatus(String tbysStatus) {
		this.tbysStatus = tbysStatus;
	}

	public String getTbysFrom() {
		return tbysFrom;
	}

	public void setTbysFrom(String tbysFrom) {
		this.tbysFrom = tbysFrom;
	}
	
}
