/*
 * Holds one health service entry as six strings: image, description, ID, title, date and price.
 * All are stored as text without parsing. It is filled either through setters after the empty
 * constructor or in one call with all six values.
 */
package com.evdatro.entity;

/**
 * 健康服务实体类
 *
 */
public class Healthservice {
	
	private String tbhsImage;//图片
	private String tbhsProfile;//说明
	private String tbhsId;//ID
	private String tbhsTitle;//标题
	private String tbhsAddtime;//日期
	/**
	 * Price is a String, so any arithmetic on it needs parsing first.
	 */
	private String tbhsPrice;//价格
	public Healthservice() {
		super();
	}
	/**
	 * The constructor takes the image first and the ID third, in field order, so a caller who
	 * passes the ID first stores it as the image.
	 */
	public Healthservice(String tbhsImage, String tbhsProfile, String tbhsId,
			String tbhsTitle, String tbhsAddtime, String tbhsPrice) {
		super();
		this.tbhsImage = tbhsImage;
		this.tbhsProfile = tbhsProfile;
		this.tbhsId = tbhsId;
		this.tbhsTitle = tbhsTitle;
		this.tbhsAddtime = tbhsAddtime;
		this.tbhsPrice = tbhsPrice;
	}
	public String getTbhsImage() {
		return tbhsImage;
	}
	public void setTbhsImage(String tbhsImage) {
		this.tbhsImage = tbhsImage;
	}
	public String getTbhsProfile() {
		return tbhsProfile;
	}
	public void setTbhsProfile(String tbhsProfile) {
		this.tbhsProfile = tbhsProfile;
	}
	public String getTbhsId() {
		return tbhsId;
	}
	public void setTbhsId(String tbhsId) {
		this.tbhsId = tbhsId;
	}
	public String getTbhsTitle() {
		return tbhsTitle;
	}
	public void setTbhsTitle(String tbhsTitle) {
		this.tbhsTitle = tbhsTitle;
	}
	public String getTbhsAddtime() {
		return tbhsAddtime;
	}
	public void setTbhsAddtime(String tbhsAddtime) {
		this.tbhsAddtime = tbhsAddtime;
	}
	public String getTbhsPrice() {
		return tbhsPrice;
	}
	public void setTbhsPrice(String tbhsPrice) {
		this.tbhsPrice = tbhsPrice;
	}
	

}
