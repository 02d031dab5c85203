/*
 * Holds one lecture record as thirteen strings: ID, title, summary, image, speaker, video link,
 * counts of views, replies and likes, start, finish and add times, and a status. Counts and times
 * are kept as text, so nothing here parses, orders or validates them. The object is filled either
 * through setters after the empty constructor or in one call through the thirteen-argument
 * constructor, whose parameters follow field order.
 */
package com.evdatro.entity;

public class Lecture {
	
	private String tblId;//ID
	private String tblTitle;//标题
	private String tblDetail;//讲堂简介
	private String tblImage;//讲堂图片
	private String tblSpeaker;//演讲者
	private String tblVideo;//视频链接
	/**
	 * Views, replies and likes are Strings, so comparing or summing them needs parsing first,
	 * because as text "9" sorts after "10".
	 */
	private String tblViews;//浏览量
	private String tblReplys;//留言数
	private String tblGoods;//讲堂点赞次数
	/**
	 * Start and finish times are plain strings with no format enforced here, so any ordering
	 * between them depends on the values stored.
	 */
	private String tblStart;//开始时间
	private String tblFinishi;//结束时间
	private String tblAddtime;//添加时间
	/**
	 * The setter accepts any string, so a status other than "1" or "0" is stored unchanged.
	 */
	private String tblStatus;//状态 1上线 0下线
	public Lecture() {
		super();
	}
	/**
	 * Thirteen String parameters are taken by position, so swapping two of them, such as tblStart
	 * and tblFinishi, compiles without complaint.
	 */
	public Lecture(String tblId, String tblTitle, String tblDetail,
			String tblImage, String tblSpeaker, String tblVideo,
			String tblViews, String tblReplys, String tblGoods, String tblStart,
			String tblFinishi, String tblAddtime, String tblStatus) {
		super();
		this.tblId = tblId;
		this.tblTitle = tblTitle;
		this.tblDetail = tblDetail;
		this.tblImage = tblImage;
		this.tblSpeaker = tblSpeaker;
		this.tblVideo = tblVideo;
		this.tblViews = tblViews;
		this.tblReplys = tblReplys;
		this.tblGoods = tblGoods;
		this.tblStart = tblStart;
		this.tblFinishi = tblFinishi;
		this.tblAddtime = tblAddtime;
		this.tblStatus = tblStatus;
	}
	public String getTblId() {
		return tblId;
	}
	public void setTblId(String tblId) {
		this.tblId = tblId;
	}
	public String getTblTitle() {
		return tblTitle;
	}
	public void setTblTitle(String tblTitle) {
		this.tblTitle = tblTitle;
	}
	public String getTblDetail() {
		return tblDetail;
	}
	public void setTblDetail(String tblDetail) {
		this.tblDetail = tblDetail;
	}
	public String getTblImage() {
		return tblImage;
	}
	public void setTblImage(String tblImage) {
		this.tblImage = tblImage;
	}
	public String getTblSpeaker() {
		return tblSpeaker;
	}
	public void setTblSpeaker(String tblSpeaker) {
		this.tblSpeaker = tblSpeaker;
	}
	public String getTblVideo() {
		return tblVideo;
	}
	public void setTblVideo(String tblVideo) {
		this.tblVideo = tblVideo;
	}
	public String getTblViews() {
		return tblViews;
	}
	public void setTblViews(String tblViews) {
		this.tblViews = tblViews;
	}
	public String getTblReplys() {
		return tblReplys;
	}
	public void setTblReplys(String tblReplys) {
		this.tblReplys = tblReplys;
	}
	public String getTblGoods() {
		return tblGoods;
	}
	public void setTblGoods(String tblGoods) {
		this.tblGoods = tblGoods;
	}
	public String getTblStart() {
		return tblStart;
	}
	public void setTblStart(String tblStart) {
		this.tblStart = tblStart;
	}
	public String getTblFinishi() {
		return tblFinishi;
	}
	public void setTblFinishi(String tblFinishi) {
		this.tblFinishi = tblFinishi;
	}
	public String getTblAddtime() {
		return tblAddtime;
	}
	public void setTblAddtime(String tblAddtime) {
		this.tblAddtime = tblAddtime;
	}
	public String getTblStatus() {
		return tblStatus;
	}
	public void setTblStatus(String tblStatus) {
		this.tblStatus = tblStatus;
	}
	

}
