/*
 * Mutable record of one server address with its carrier type, port, and a success count that
 * callers raise on success and lower on failure to rank servers.
 */
package com.fenvilin.lib.balanceloader;

public class ServerIp
{
	public enum IPType
	{
		CM, //移动
		CU, //联通
		CN, //电信
		OTHER
	}
	private IPType type;
	private String ipAddr;
	private int successCount;
	private int port;
	
	public IPType getType()
	{
		return type;
	}
	public void setType(IPType type)
	{
		this.type = type;
	}
	
	public String getIpAddr()
	{
		return ipAddr;
	}
	public void setIpAddr(String ipAddr)
	{
		this.ipAddr = ipAddr;
	}
	public int getSuccessCount()
	{
		return successCount;
	}
	public void setSuccessCount(int successCount)
	{
		this.successCount = successCount;
	}
	
	public int getPort()
	{
		return port;
	}
	public void setPort(int port)
	{
		this.port = port;
	}
	
	//成功计数加一
	public void onConnectSuccess()
	{
		successCount++;
	}

	//失败减一
	public void onConnectFailed()
	{
		// There is no lower bound, so repeated failures drive the count negative.
		successCount--;
	}
}
