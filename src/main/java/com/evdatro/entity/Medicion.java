package com.evdatro.entity;

import java.io.Serializable;

/**
 * 用药（本地数据库 medicion 表）
 */
public class Medicion implements Serializable {
	private String date;// 日期
	private String name;// 药名
	private String occasion;// 服药时机
	private String times;// 每日次数
	private String number;// 每次用量
	private String unit;// 单位
	private String date1;// 第一次时间
	private String date2;// 第二次时间
	private String date3;// 第三次时间
	private String isStop;// 是否停止提醒

	public Medicion() {
		super();
	}

	public Medicion(String date, String name, String occasion, String times, String number, String unit, String date1, String date2, String date3, String isStop) {
		super();
		this.date = date;
		this.name = name;
		this.occasion = occasion;
		this.times = times;
		this.number = number;
		this.unit = unit;
		this.date1 = date1;
		this.date2 = date2;
		this.date3 = date3;
		this.isStop = isStop;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOccasion() {
		return occasion;
	}

	public void setOccasion(String occasion) {
		this.occasion = occasion;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDate1() {
		return date1;
	}

	public void setDate1(String date1) {
		this.date1 = date1;
	}

	public String getDate2() {
		return date2;
	}

	public void setDate2(String date2) {
		this.date2 = date2;
	}

	public String getDate3() {
		return date3;
	}

	public void setDate3(String date3) {
		this.date3 = date3;
	}

	public String getIsStop() {
		return isStop;
	}

	public void setIsStop(String isStop) {
		this.isStop = isStop;
	}
}
