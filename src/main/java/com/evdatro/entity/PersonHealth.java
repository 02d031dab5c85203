package com.evdatro.entity;

/**
 * 个人健康档案的一项：过敏史、疾病史或家族史。家族史没有起止时间（为 null）。
 */
public class PersonHealth {
	private String id;// ID
	private String name;// 名称：过敏项、疾病名称
	private String start;// 开始时间
	private String end;// 结束时间

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}
}
