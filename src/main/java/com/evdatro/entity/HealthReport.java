package com.evdatro.entity;

/**
 * 体检报告（检验单）：名称、体检时间、类别、照片。
 */
public class HealthReport {
	private String id;// ID
	private String name;// 报告名称
	private String time;// 体检时间，yyyy-MM-dd 开头
	private String type;// 类别：体检报告、化验单、影像检查、其他
	private String photo;// 照片地址，可为空

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getPhoto() {
		return photo;
	}
}
