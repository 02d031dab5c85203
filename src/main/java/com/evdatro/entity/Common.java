package com.evdatro.entity;

/**
 * 常用药品（知识库列表的一条）
 */
public class Common {
	private String id;
	private String title;// 药品名称
	private String prorile;// 简介

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getProrile() {
		return prorile;
	}
}
