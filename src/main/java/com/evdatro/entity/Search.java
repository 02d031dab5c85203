package com.evdatro.entity;

import java.io.Serializable;

/**
 * 搜索历史（本地数据库 search 表）
 */
public class Search implements Serializable {
	private String content;// 关键字
	private String date;// 时间

	public Search(String content, String date) {
		super();
		this.content = content;
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}
}
