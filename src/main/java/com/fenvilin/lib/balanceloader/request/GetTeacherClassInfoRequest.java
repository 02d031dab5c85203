/*
 * Message with a fixed code whose payload carries only a user id. The payload constructor stores
 * that id through the payload's own setter.
 */
package com.fenvilin.lib.balanceloader.request;

public class GetTeacherClassInfoRequest {
	
	// message code
	private int m =2020004;
	// payload
	private RequestContent p;
	
	public GetTeacherClassInfoRequest(long userId) {
		this.p = new RequestContent(userId);
	}

	public int getM() {
		return m;
	}

	public void setM(int m) {
		this.m = m;
	}

	public RequestContent getP() {
		return p;
	}

	public void setP(RequestContent p) {
		this.p = p;
	}
	
	private class RequestContent{
		public RequestContent(long userId) {
			setUserId(userId);
		}

		private long userId;

		public long getUserId() {
			return userId;
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}
		
	}
	
}
