/*
 * Keeps one shared ServerIp per address, type and port, and one ClassServerIp per address, type
 * and server id, creating an entry with a zero success count on first lookup. Because the same
 * object is returned each time, success counts adjusted by ServerIpManager persist across requests
 * until resetSuccessCount.
 */
package com.fenvilin.lib.balanceloader;

/**
 * 服务器记录池
 * 保存负载服务器，以及班级所属服务器记录。
 * 提供接口查询相应服务器记录，如果没有则新建一个记录
 */
import java.util.ArrayList;

public class ServerIPPool
{
	private static ServerIPPool mInstance = new ServerIPPool();
	
	private ArrayList<ServerIp> mIpPool;
	private ArrayList<ClassServerIp> mClassIpPool;
	private ServerIPPool()
	{
		mIpPool = new ArrayList<ServerIp>();
		mClassIpPool = new ArrayList<ClassServerIp>();
	}
	
	public static ServerIPPool getInstance()
	{
		return mInstance;
	}
	
	public ServerIp getServerIp(String ip, int port, ServerIp.IPType ipType)
	{
		ServerIp ipInfo = null;
		for(ServerIp info : mIpPool)
		{
			// Lookup is a linear scan, and a new address, type or port each produces a separate
			// entry.
			if( info.getIpAddr().equals(ip) && info.getType() == ipType && info.getPort() == port)
			{
				ipInfo = info;
				break;
			}
		}
		
		if(ipInfo == null)
		{
			ipInfo = new ServerIp();
			ipInfo.setType(ipType);
			ipInfo.setSuccessCount(0);
			ipInfo.setIpAddr(ip);
			ipInfo.setPort(port);
			mIpPool.add(ipInfo);
		}
		return ipInfo;
	}
	
	public ClassServerIp getClassServerIp(String ip, ServerIp.IPType ipType, String serverId)
	{
		ClassServerIp ipInfo = null;
		for(ClassServerIp info : mClassIpPool)
		{
			if( info.getIpAddr().equals(ip) && info.getType() == ipType && info.getServerId().equals(serverId))
			{
				ipInfo = info;
				break;
			}
		}
		
		if(ipInfo == null)
		{
			// Class entries are keyed without port, and no port is set on them.
			ipInfo = new ClassServerIp();
			ipInfo.setType(ipType);
			ipInfo.setSuccessCount(0);
			ipInfo.setIpAddr(ip);
			ipInfo.setServerId(serverId);
			mClassIpPool.add(ipInfo);
		}
		return ipInfo;
	}
	
	public void resetSuccessCount()
	{
		for(ServerIp info : mIpPool)
			info.setSuccessCount(0);
		// ClassServerIp entries are reset through the ServerIp view, so both pools return to zero.
		for(ServerIp info : mClassIpPool)
			info.setSuccessCount(0);
	}
	

}
