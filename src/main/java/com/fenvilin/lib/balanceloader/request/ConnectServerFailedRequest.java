/*
 * Builds a message with a fixed code and a payload that reports a user and class together with the
 * server that was tried. The constructor reads the server id and IP address out of the given
 * ClassServerIp once and stores them in a private nested payload. Later changes to that
 * ClassServerIp object therefore do not show up in the message.
 */
package com.fenvilin.lib.balanceloader.request;

import com.fenvilin.lib.balanceloader.ClassServerIp;

public class ConnectServerFailedRequest {

	// message code
	private int m = 2020003;
	// payload
	private ConnectFailedData p;

	public ConnectServerFailedRequest(long userId, long classId,
			ClassServerIp serverInfo) {
		super();
		// serverInfo must not be null, because the payload constructor calls its getters straight
		// away.
		p = new ConnectFailedData(userId, classId, serverInfo);
	}

	public int getM() {
		return m;
	}

	public void setM(int m) {
		this.m = m;
	}

	public ConnectFailedData getP() {
		return p;
	}

	public void setP(ConnectFailedData p) {
		this.p = p;
	}

	/**
	 * Non-static inner class, so each payload instance belongs to the request that created it.
	 * Outside code can reach it only through getP().
	 */
	private class ConnectFailedData {
		private long userId;
		private long classId;
		private String serverId;
		private String Ip;

		public ConnectFailedData(long userId, long classId,
				ClassServerIp serverIp) {
			super();
			this.userId = userId;
			this.classId = classId;
			this.serverId = serverIp.getServerId();
			this.Ip = serverIp.getIpAddr();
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

		public String getServerId() {
			return serverId;
		}

		public void setServerId(String serverId) {
			this.serverId = serverId;
		}

		public String getIp() {
			return Ip;
		}

		public void setIp(String ip) {
			Ip = ip;
		}

	}

}
