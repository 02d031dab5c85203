/*
 * Holds one tbzz search result record as eight String fields. They are set through the all-field
 * constructor or one setter per field and read back through matching getters. Values are kept as
 * given, with no conversion or checks, and an instance built with no arguments has every field
 * null.
 */
package com.evdatro.entity;

public class SearchZzItemResults {


	private String tbzzAddtime;
	/**
	 * Only the id field carries the tbzzzl prefix, and its getter and setter use the same
	 * spelling. Any code that binds to accessors by name must use getTbzzzlId, not a tbzz-prefixed
	 * form.
	 */
	private String tbzzzlId;
	private String tbzzTitle;
	private String tbzzUpdate;
	private String tbzzContent;
	private String tbzzDisease;
	private String tbzzStatus;
	private String tbzzFrom;

	public SearchZzItemResults() {
		super();
	}

	/**
	 * The String parameters are positional and follow the field declaration order.
	 */
	public SearchZzItemResults(String tbzzAddtime, String tbzzzlId,
			String tbzzTitle, String tbzzUpdate, String tbzzContent,
			String tbzzDisease, String tbzzStatus, String tbzzFrom) {
		super();
		this.tbzzAddtime = tbzzAddtime;
		this.tbzzzlId = tbzzzlId;
		this.tbzzTitle = tbzzTitle;
		this.tbzzUpdate = tbzzUpdate;
		this.tbzzContent = tbzzContent;
		this.tbzzDisease = tbzzDisease;
		this.tbzzStatus = tbzzStatus;
		this.tbzzFrom = tbzzFrom;
	}
	public String getTbzzAddtime() {
		return tbzzAddtime;
	}
	public void setTbzzAddtime(String tbzzAddtime) {
		this.tbzzAddtime = tbzzAddtime;
	}
	public String getTbzzzlId() {
		return tbzzzlId;
	}
	public void setTbzzzlId(String tbzzzlId) {
		this.tbzzzlId = tbzzzlId;
	}
	public String getTbzzTitle() {
		return tbzzTitle;
	}
	public void setTbzzTitle(String tbzzTitle) {
		this.tbzzTitle = tbzzTitle;
	}
	public String getTbzzUpdate() {
		return tbzzUpdate;
	}
	public void setTbzzUpdate(String tbzzUpdate) {
		this.tbzzUpdate = tbzzUpdate;
	}
	public String getTbzzContent() {
		return tbzzContent;
	}
	public void setTbzzContent(String tbzzContent) {
		this.tbzzContent = tbzzContent;
	}
	public String getTbzzDisease() {
		return tbzzDisease;
	}
	public void setTbzzDisease(String tbzzDisease) {
		this.tbzzDisease = tbzzDisease;
	}
	public String getTbzzStatus() {
		return tbzzStatus;
	}
	public void setTbzzStatus(String tbzzStatus) {
		this.tbzzStatus = tbzzStatus;
	}
	public String getTbzzFrom() {
		return tbzzFrom;
	}
	public void setTbzzFrom(String tbzzFrom) {
		this.tbzzFrom = tbzzFrom;
	}

}
