package com.evdatro.entity;

/**
 * 我的咨询（提问列表的一条）
 */
public class ConsultationList {
	private String id;
	private String content;// 提问内容
	private String addtime;// 提问时间
	private String status;// "1" 护士已回复，"0" 待回复

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getStatus() {
		return status;
	}
}
