package com.evdatro.entity;

/**
 * 中药详情
 */
public class HerbalMedicineDetail {
	private String name;// 名称
	private String xname;// 别名
	private String property;// 性味归经
	private String efficacy;// 功效
	private String clinic;// 临床应用
	private String shape;// 形状
	private String image;// 图片

	public String getName() {
		return name;
	}

	public String getXname() {
		return xname;
	}

	public String getProperty() {
		return property;
	}

	public String getEfficacy() {
		return efficacy;
	}

	public String getClinic() {
		return clinic;
	}

	public String getShape() {
		return shape;
	}

	public String getImage() {
		return image;
	}
}
