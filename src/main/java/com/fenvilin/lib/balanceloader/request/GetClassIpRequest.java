/*
 * Wraps a user id and a class id into a message with a fixed code. The constructor puts the pair
 * into a private nested payload, and both the message and the payload expose getters and setters.
 * The message code can be replaced through setM.
 */
package com.fenvilin.lib.balanceloader.request;

public class GetClassIpRequest {
	
	// message code
	private int m = 2020001;
	// payload
	private GetClassRequestData p;
	
	public GetClassIpRequest(long userId, long classId) {
		super();
		this.p = new GetClassRequestData(userId, classId);
	}

	/**
	 * Non-static inner class created only by the constructor, so every request starts with a
	 * payload.
	 */
	private class GetClassRequestData {
		private long userId;
		private long classId;
		
		public GetClassRequestData(long userId, long classId) {
			super();
			this.userId = userId;
			this.classId = classId;
		}
		
		public long getUserId() {
			return userId;
		}
		public void setUserId(long userId) {
			this.userId = userId;
		}
		public long getClassId() {
			return classId;
		}
		public void setClassId(long classId) {
			this.classId = classId;
		}
		
	}

	
		public int getM() {
			return m;
		}

		public void setM(int m) {
			this.m = m;
		}

		public GetClassRequestData getP() {
			return p;
		}

		public void setP(GetClassRequestData p) {
			this.p = p;
		}
}
