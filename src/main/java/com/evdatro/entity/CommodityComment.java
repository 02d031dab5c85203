package com.evdatro.entity;

import java.io.Serializable;

/**
 * 商品评论
 */
public class CommodityComment implements Serializable {
	private String userName;// 评论人
	private String content;// 内容
	private String addTime;// 时间

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public String getAddTime() {
		return addTime;
	}
}
