/*
 * Message with a fixed code and a payload of a user id and a class id, built in the constructor.
 * It has the same shape as the class-IP request but a different code.
 */
package com.fenvilin.lib.balanceloader.request;

public class ServerDisconnectedRequest {
	// message code
	private int m =2020002;
	// payload
	private DisconnectedData p;
	
	public ServerDisconnectedRequest(long userId, long classId) {
		p = new DisconnectedData(userId, classId);
	}
	
	public int getM() {
		return m;
	}
	public void setM(int m) {
		this.m = m;
	}
	public DisconnectedData getP() {
		return p;
	}
	public void setP(DisconnectedData p) {
		this.p = p;
	}

	private class DisconnectedData{
		private long userId;
		private long classId;
		public DisconnectedData(long userId, long classId) {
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
		
}
