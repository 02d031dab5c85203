package com.evdatro.entity;

/**
 * 社区话题的评论
 */
public class CommunityComment {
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
