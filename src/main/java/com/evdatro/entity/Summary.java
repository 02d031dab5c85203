/*
 * Holds a doctor's written analysis of one checkup report: its text, the doctor, and the analysis
 * time, read only through getters.
 */
package com.evdatro.entity;

/**
 * 医生对一份体检报告的分析：内容、医生、时间。
 */
public class Summary {
	private String content;// 分析内容
	private String doctor;// 医生
	private String time;// 分析时间

	public String getContent() {
		return content;
	}

	public String getDoctor() {
		return doctor;
	}

	public String getTime() {
		return time;
	}
}
