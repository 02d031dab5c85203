/*
 * Holds one record of six String fields, filled by the full constructor or by setters and read
 * through getters. Two fields, detail and name, lack the tbp prefix that the others share.
 */
package com.evdatro.entity;

public class Securities {

	private String tbpValiditytime;
	private String detail;
	/**
	 * The count is kept as text, so any numeric use needs parsing by the caller; the same applies
	 * to the validity time and add time.
	 */
	private String tbpCount;
	private String name;
	private String tbpId;
	private String tbpAddtime;
	
	public Securities() {
		super();
	}
	public Securities(String tbpValiditytime, String detail, String tbpCount,
			String name, String tbpId, String tbpAddtime) {
		super();
		this.tbpValiditytime = tbpValiditytime;
		this.detail = detail;
		this.tbpCount = tbpCount;
		this.name = name;
		this.tbpId = tbpId;
		this.tbpAddtime = tbpAddtime;
	}
	public String getTbpValiditytime() {
		return tbpValiditytime;
	}
	public void setTbpValiditytime(String tbpValiditytime) {
		this.tbpValiditytime = tbpValiditytime;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getTbpCount() {
		return tbpCount;
	}
	public void setTbpCount(String tbpCount) {
		this.tbpCount = tbpCount;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTbpId() {
		return tbpId;
	}
	public void setTbpId(String tbpId) {
		this.tbpId = tbpId;
	}
	public String getTbpAddtime() {
		return tbpAddtime;
	}
	public void setTbpAddtime(String tbpAddtime) {
		this.tbpAddtime = tbpAddtime;
	}
	
}
