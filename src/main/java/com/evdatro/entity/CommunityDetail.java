package com.evdatro.entity;

/**
 * 社区话题详情
 */
public class CommunityDetail {
	private String userId;// 发帖人编号
	private String name;// 发帖人
	private String sex;// 性别
	private String photo;// 头像
	private String addtime;// 发帖时间
	private String read;// 阅读数
	private String good;// 点赞数
	private String replycount;// 评论数
	private String detail;// 内容
	private String image;// 图片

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

	public String getRead() {
		return read;
	}

	public String getGood() {
		return good;
	}

	public String getReplycount() {
		return replycount;
	}

	public String getDetail() {
		return detail;
	}

	public String getImage() {
		return image;
	}
}
