package com.evdatro.entity;

/**
 * 联系人：为用户服务的护士
 */
public class LinkMan {
	private String id;

	public String getId() {
		return id;
	}
}
