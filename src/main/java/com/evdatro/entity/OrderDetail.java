/*
 * Holds one order's values as twelve String fields, each with a getter and setter. Nothing is
 * parsed, checked or derived, so amounts, times and status codes stay in whatever text form the
 * caller supplies. Values go in through the twelve-argument constructor, or one by one after the
 * no-arg constructor, and come back out unchanged.
 */
package com.evdatro.entity;

public class OrderDetail {

	private String tbsoPayStatus;
	private String tbsoAddress;
	private String tbsoName;
	private String tbsoStatus;
	private String tbsoMoney;
	private String tbsoAddTime;
	private String tbsoPostType;
	private String tbsoRealPay;
	private String name;
	private String tbsoPostStatus;
	private String tbsoPostNo;
	private String tbsoMobile;

	/**
	 * Leaves every field null, so each getter returns null until its setter runs.
	 */
	public OrderDetail(){
		
	}
	/**
	 * All twelve parameters are String, so the compiler cannot catch two arguments passed in the
	 * wrong order; callers must follow this exact order, e.g. the fifth argument lands in
	 * tbsoMoney and the eighth in tbsoRealPay.
	 */
	public OrderDetail(String tbsoPayStatus, String tbsoAddress,
			String tbsoName, String tbsoStatus, String tbsoMoney,
			String tbsoAddTime, String tbsoPostType, String tbsoRealPay,
			String name, String tbsoPostStatus, String tbsoPostNo,
			String tbsoMobile) {
		super();
		this.tbsoPayStatus = tbsoPayStatus;
		this.tbsoAddress = tbsoAddress;
		this.tbsoName = tbsoName;
		this.tbsoStatus = tbsoStatus;
		this.tbsoMoney = tbsoMoney;
		this.tbsoAddTime = tbsoAddTime;
		this.tbsoPostType = tbsoPostType;
		this.tbsoRealPay = tbsoRealPay;
		this.name = name;
		this.tbsoPostStatus = tbsoPostStatus;
		this.tbsoPostNo = tbsoPostNo;
		this.tbsoMobile = tbsoMobile;
	}
	public String getTbsoPayStatus() {
		return tbsoPayStatus;
	}
	public void setTbsoPayStatus(String tbsoPayStatus) {
		this.tbsoPayStatus = tbsoPayStatus;
	}
	public String getTbsoAddress() {
		return tbsoAddress;
	}
	public void setTbsoAddress(String tbsoAddress) {
		this.tbsoAddress = tbsoAddress;
	}
	public String getTbsoName() {
		return tbsoName;
	}
	public void setTbsoName(String tbsoName) {
		this.tbsoName = tbsoName;
	}
	public String getTbsoStatus() {
		return tbsoStatus;
	}
	public void setTbsoStatus(String tbsoStatus) {
		this.tbsoStatus = tbsoStatus;
	}
	/**
	 * Returns the amount as stored text, not a number; a caller doing arithmetic must parse it and
	 * handle null or non-numeric text itself.
	 */
	public String getTbsoMoney() {
		return tbsoMoney;
	}
	public void setTbsoMoney(String tbsoMoney) {
		this.tbsoMoney = tbsoMoney;
	}
	public String getTbsoAddTime() {
		return tbsoAddTime;
	}
	public void setTbsoAddTime(String tbsoAddTime) {
		this.tbsoAddTime = tbsoAddTime;
	}
	public String getTbsoPostType() {
		return tbsoPostType;
	}
	public void setTbsoPostType(String tbsoPostType) {
		this.tbsoPostType = tbsoPostType;
	}
	public String getTbsoRealPay() {
		return tbsoRealPay;
	}
	public void setTbsoRealPay(String tbsoRealPay) {
		this.tbsoRealPay = tbsoRealPay;
	}
	/**
	 * The only field without the tbso prefix, set independently of tbsoName.
	 */
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTbsoPostStatus() {
		return tbsoPostStatus;
	}
	public void setTbsoPostStatus(String tbsoPostStatus) {
		this.tbsoPostStatus = tbsoPostStatus;
	}
	public String getTbsoPostNo() {
		return tbsoPostNo;
	}
	public void setTbsoPostNo(String tbsoPostNo) {
		this.tbsoPostNo = tbsoPostNo;
	}
	public String getTbsoMobile() {
		return tbsoMobile;
	}
	public void setTbsoMobile(String tbsoMobile) {
		this.tbsoMobile = tbsoMobile;
	}
		
	
}
