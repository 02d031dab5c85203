package com.evdatro.entity;

/**
 * 健康币明细的一条：来源、变动数量（获得为正，兑换为负）、时间。
 */
public class HealthyCurrency {
	private String title;// 来源
	private String integral;// 变动的健康币
	private String addTime;// 时间

	public String getTitle() {
		return title;
	}

	public String getIntegral() {
		return integral;
	}

	public String getAddTime() {
		return addTime;
	}
}
