/*
 * Holds one delivery address of a member as plain strings: the address and member IDs, postcode,
 * detail text, recipient name, mobile number and a label code. It can be built empty and filled
 * through setters, or built in one call with all seven values in field order, and no value is
 * checked or converted. It implements Serializable, and every field is a String.
 */
package com.evdatro.entity;

import java.io.Serializable;

/**
 * 地址实体类
 *
 */
public class Address implements Serializable{
	
	private String tbmaId;//地址ID
	private String tbmaMember;//美丽ID
	private String tbmaZip;//邮编
	private String tbmaAddessDetail;//地址名称
	private String tbmaName;//收件人姓名
	private String tbmaMobile;//手机号码
	/**
	 * The label code is a String, so "1", "2" and "3" are held as text, not as numbers.
	 */
	private String tbmaDefault;//别名，1.家，2公司，3其它
	public Address() {
		super();
	}
	
	/**
	 * Arguments are taken by position in field order, so swapping two adjacent strings still
	 * compiles but stores them in the wrong fields.
	 */
	public Address(String tbmaId, String tbmaMember, String tbmaZip,
			String tbmaAddessDetail, String tbmaName, String tbmaMobile,
			String tbmaDefault) {
		super();
		this.tbmaId = tbmaId;
		this.tbmaMember = tbmaMember;
		this.tbmaZip = tbmaZip;
		this.tbmaAddessDetail = tbmaAddessDetail;
		this.tbmaName = tbmaName;
		this.tbmaMobile = tbmaMobile;
		this.tbmaDefault = tbmaDefault;
	}

	public String getTbmaId() {
		return tbmaId;
	}
	public void setTbmaId(String tbmaId) {
		this.tbmaId = tbmaId;
	}
	public String getTbmaMember() {
		return tbmaMember;
	}
	public void setTbmaMember(String tbmaMember) {
		this.tbmaMember = tbmaMember;
	}
	public String getTbmaZip() {
		return tbmaZip;
	}
	public void setTbmaZip(String tbmaZip) {
		this.tbmaZip = tbmaZip;
	}
	public String getTbmaAddessDetail() {
		return tbmaAddessDetail;
	}
	public void setTbmaAddessDetail(String tbmaAddessDetail) {
		this.tbmaAddessDetail = tbmaAddessDetail;
	}
	public String getTbmaName() {
		return tbmaName;
	}
	public void setTbmaName(String tbmaName) {
		this.tbmaName = tbmaName;
	}
	public String getTbmaMobile() {
		return tbmaMobile;
	}
	public void setTbmaMobile(String tbmaMobile) {
		this.tbmaMobile = tbmaMobile;
	}
	public String getTbmaDefault() {
		return tbmaDefault;
	}
	public void setTbmaDefault(String tbmaDefault) {
		this.tbmaDefault = tbmaDefault;
	}
	

}
