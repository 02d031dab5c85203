package com.evdatro.entity;

/**
 * 我的优惠券：tbpId 优惠券ID（删除时即 preferenId），tbpCount 面额（元），
 * finishTime 到期时间（yyyy-MM-dd HH:mm:ss），status 为 "1" 时未使用，其余为已使用。
 */
public class MySecurities {
	private String tbpId;// 优惠券ID
	private String name;// 名称
	private String detail;// 使用说明
	private String tbpCount;// 面额
	private String finishTime;// 到期时间
	private String status;// 状态

	public String getTbpId() {
		return tbpId;
	}

	public String getName() {
		return name;
	}

	public String getDetail() {
		return detail;
	}

	public String getTbpCount() {
		return tbpCount;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public String getStatus() {
		return status;
	}
}
