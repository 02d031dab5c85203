package com.evdatro.entity;

import java.io.Serializable;

/**
 * 上传的病历（门诊 type 0、住院 type 1）：医院、科室、医生、日期、诊断、病情描述。
 */
public class Record implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;// ID
	private String hospital;// 医院
	private String department;// 科室
	private String doctor;// 医生
	private String time;// 就诊（入院）日期
	private String disease;// 诊断
	private String describe;// 病情描述

	public String getId() {
		return id;
	}

	public String getHospital() {
		return hospital;
	}

	public String getDepartment() {
		return department;
	}

	public String getDoctor() {
		return doctor;
	}

	public String getTime() {
		return time;
	}

	public String getDisease() {
		return disease;
	}

	public String getDescribe() {
		return describe;
	}
}
