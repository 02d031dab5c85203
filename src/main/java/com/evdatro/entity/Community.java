package com.evdatro.entity;

/**
 * 社区话题列表项
 */
public class Community {
	private String topicId;// 话题编号
	private String userId;// 发帖人编号
	private String name;// 发帖人
	private String sex;// 性别
	private String photo;// 头像
	private String addtime;// 发帖时间
	private String title;// 标题
	private String detail;// 内容
	private String good;// 点赞数
	private String replycount;// 评论数

	public String getTopicId() {
		return topicId;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getPhoto() {
		return photo;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getTitle() {
		return title;
	}

	public String getDetail() {
		return detail;
	}

	public String getGood() {
		return good;
	}

	public void setGood(String good) {
		this.good = good;
	}

	public String getReplycount() {
		return replycount;
	}
}
