package com.evdatro.entity;

/**
 * 疾病详情（AppSearchHomeDeiseaseDetial.do 的 rows）
 */
public class DeiseaseDetial {
	private String name;// 名称
	private String detail;// 简介
	private String pharmacy;// 相关药品
	private String dept;// 科室
	private String cause;// 病因
	private String position;// 部位
	private String symptom;// 症状
	private String inspect;// 检查
	private String prevent;// 预防
	private String treat;// 治疗
	private String distinguish;// 鉴别
	private String neopathy;// 并发症

	public String getName() {
		return name;
	}

	public String getDetail() {
		return detail;
	}

	public String getPharmacy() {
		return pharmacy;
	}

	public String getDept() {
		return dept;
	}

	public String getCause() {
		return cause;
	}

	public String getPosition() {
		return position;
	}

	public String getSymptom() {
		return symptom;
	}

	public String getInspect() {
		return inspect;
	}

	public String getPrevent() {
		return prevent;
	}

	public String getTreat() {
		return treat;
	}

	public String getDistinguish() {
		return distinguish;
	}

	public String getNeopathy() {
		return neopathy;
	}
}
