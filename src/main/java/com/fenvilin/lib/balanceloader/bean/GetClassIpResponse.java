/*
 * Response holding the class server address, the edge address list and the server id, on top of
 * BaseResponse's fields, with getters only.
 */
package com.fenvilin.lib.balanceloader.bean;

import com.fenvilin.lib.http.bean.BaseResponse;

/**
 * 负载服务器返回的班级线路：班级服务器地址、CDN 边缘地址和服务器编号
 */
public class GetClassIpResponse extends BaseResponse {
	private String ip;
	private String[] edgeIp;
	private String serverId;

	public String getIp() {
		return ip;
	}

	public String[] getEdgeIp() {
		return edgeIp;
	}

	public String getServerId() {
		return serverId;
	}
}
