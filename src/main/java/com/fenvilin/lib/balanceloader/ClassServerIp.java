/*
 * A ServerIp that also carries the id of its server.
 */
package com.fenvilin.lib.balanceloader;

/**
 * 班级服务器线路：在 ServerIp 之上记下所属服务器的编号
 */
public class ClassServerIp extends ServerIp
{
	private String serverId;

	public String getServerId()
	{
		return serverId;
	}

	public void setServerId(String serverId)
	{
		this.serverId = serverId;
	}
}
