/*
 * Resolves the list of class server addresses to connect to. getClassIpList and
 * getTeacherClassIpList submit a callable to a single-thread executor that asks the balance server
 * through BalanceHttpHelper. They then block on the result, turn it into pooled ClassServerIp
 * entries and log them. The pooled balance entry's success count is adjusted after each attempt,
 * and the comparator ranks entries by count and then by whether their type matches the local
 * carrier found by updateLocalISPType. initialize must run first so BalanceHttpHelper has its
 * converter and handlers.
 */
package com.fenvilin.lib.balanceloader;

import android.content.Context;

import com.fenvilin.lib.balanceloader.bean.GetClassIpResponse;
import com.fenvilin.lib.balanceloader.bean.ISPResponse;
import com.fenvilin.lib.http.HttpAccessor;
import com.fenvilin.lib.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ServerIpManager{
	private static ServerIpManager mInstance = new ServerIpManager();

	private final static String SERVER_CN = "cn";
	private final static String SERVER_CM = "cm";
	private final static String SERVER_CU = "cu";

	private final static int MAX_RETRY_COUNT = 4;
	private HttpAccessor mAccessor;
	private Context mContext;
	/**
	 * Carrier type of this device. It starts as CM, is reset by updateLocalISPType, and is read by
	 * the comparator to break ties.
	 */
	private ServerIp.IPType mNetworkType;
	/**
	 * One worker thread, so ISP lookups and class list requests run strictly one after another.
	 */
	private ExecutorService mExecutors;

	/**
	 * Address of the balance server. Every lookup pairs it with port 8080 and type CN, so all
	 * callers share one pooled entry for it.
	 */
	private String balanceServerIp = "192.168.20.156";

	private Comparator<ServerIp> mIpComparator = new Comparator<ServerIp>()
	{

		// While descending is true, the entry with the higher success count sorts first.
		boolean descending = true;

		// Example: counts 3 and 1 give -1, so the first sorts ahead; equal counts with types CM
		// and CN while mNetworkType is CM also give -1.
		@Override
		public int compare(ServerIp lhs, ServerIp rhs)
		{
			// 先比较成功次数，再比较服务器与客户端网络类型是否一致
			if (lhs.getSuccessCount() > rhs.getSuccessCount())
			{
				return !descending ? 1 : -1;
			}
			if (lhs.getSuccessCount() < rhs.getSuccessCount())
			{
				return !descending ? -1 : 1;
			}
			if (lhs.getType() == rhs.getType())
			{
				return 0;
			}
			else
			{
				// lhs 和 rhs类型不同。返回-1则lhs排前，=1则rhs排前
				if (lhs.getType() == mNetworkType)
				{
					return -1;
				}
				else if (rhs.getType() == mNetworkType)
				{
					return 1;
				}
				else
				{
					return 0;
				}

			}
		}

	};

	private ServerIpManager()
	{
		mExecutors = Executors.newSingleThreadExecutor();
		mNetworkType = ServerIp.IPType.CM;
		mAccessor = new HttpAccessor();
	}

	public static ServerIpManager getInstance()
	{
		return mInstance;
	}

	public void initialize(Context context, Class<?> jsonUtilClass)
	{
		mContext = context;
		BalanceHttpHelper.getInstance().initialize(mContext, jsonUtilClass);
	}

	/**
	 * Takes effect on the next request; the old pooled entry stays in ServerIPPool with its count.
	 */
	public void setBalanceServerIp(String balanceAddr)
	{
		balanceServerIp = balanceAddr;
	}
	/**
	 * 获取本机网络类型(电信，移动，联通)
	 */
	public void updateLocalISPType()
	{
		// Set to OTHER first so the type stays OTHER if the lookup throws or is interrupted. The
		// caller blocks until the lookup finishes.
		mNetworkType = ServerIp.IPType.OTHER;
		Future<ServerIp.IPType> future = mExecutors.submit(new LocalISPCallable());
		try
		{
			mNetworkType = future.get();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		catch (ExecutionException e)
		{
			e.printStackTrace();
		}
	}

	
	public List<ClassServerIp> getTeacherClassIpList(long userId)
	{
		List<ServerIp> trialList = new ArrayList<ServerIp>();
		// The trial list holds just the balance server, so the callable makes at most one attempt.
		trialList.add(ServerIPPool.getInstance().getServerIp(balanceServerIp, 8080, ServerIp.IPType.CN));
		GetClassIpResponse response = null;

		Future<GetClassIpResponse> future = mExecutors.submit(new TeacherClassResponseCallable(trialList, userId));
		try
		{
			// Blocks the calling thread. An interrupt or a failure inside the callable is printed
			// and leaves response null, which makes the method return null.
			response = future.get();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		catch (ExecutionException e)
		{
			e.printStackTrace();
		}

		if (response != null)
		{
			List<ClassServerIp> ipList = new ArrayList<ClassServerIp>();
			// 获取班级服务器地址，如果有服务器地址，加入列表
			String ip = response.getIp();
			if (ip != null)
			{
				// getClassIpType(ISP_CN) always gives CN.
				ipList.add(ServerIPPool.getInstance().getClassServerIp(ip,
						getClassIpType(ISP_CN), response.getServerId()));
			}

			// Sorting happens before edge addresses are appended, so edge entries follow in the
			// order the server sent them.
			Collections.sort(ipList, mIpComparator);

			// 获取CDN负载均衡地址
			String edgeIps[] = response.getEdgeIp();
			if (edgeIps != null)
			{
				for (String edgeIp : edgeIps)
				{
					// Edge addresses are always typed OTHER and share the class entry's server id.
					ipList.add(ServerIPPool.getInstance().getClassServerIp(
							edgeIp, ServerIp.IPType.OTHER, response.getServerId()));
				}
			}

			for (ClassServerIp ipInfo : ipList)
			{
				LogUtil.d(this, "ip: " + ipInfo.getIpAddr() + " type: "
						+ ipInfo.getType() + " success count: "
						+ ipInfo.getSuccessCount());
			}
			return ipList;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Works like getTeacherClassIpList, but the request also names classId.
	 */
	public List<ClassServerIp> getClassIpList(long classId, long userId)
	{
		List<ServerIp> trialList = new ArrayList<ServerIp>();
		trialList.add(ServerIPPool.getInstance().getServerIp(balanceServerIp,
				8080, ServerIp.IPType.CN));
		GetClassIpResponse response = null;

		Future<GetClassIpResponse> future = mExecutors
				.submit(new ClassResponseCallable(trialList, classId, userId));
		try
		{
			response = future.get();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		catch (ExecutionException e)
		{
			e.printStackTrace();
		}

		if (response != null)
		{
			List<ClassServerIp> ipList = new ArrayList<ClassServerIp>();
			// 获取班级服务器地址，如果有服务器地址，加入列表
			String ip = response.getIp();
			if (ip != null)
			{
				ipList.add(ServerIPPool.getInstance().getClassServerIp(ip,
						getClassIpType(ISP_CN), response.getServerId()));
			}

			Collections.sort(ipList, mIpComparator);

			// 获取CDN负载均衡地址
			String edgeIps[] = response.getEdgeIp();
			if (edgeIps != null)
			{
				for (String edgeIp : edgeIps)
				{
					ipList.add(ServerIPPool.getInstance().getClassServerIp(
							edgeIp, ServerIp.IPType.OTHER, response.getServerId()));
				}
			}

			for (ClassServerIp ipInfo : ipList)
			{
				LogUtil.d(this, "ip: " + ipInfo.getIpAddr() + " type: "
						+ ipInfo.getType() + " success count: "
						+ ipInfo.getSuccessCount());
			}
			return ipList;
		}
		else
		{
			return null;
		}
	}

	public ServerIp getBalanceServerIp()
	{
		// Always returns a pooled entry, created with count zero the first time.
		return ServerIPPool.getInstance().getServerIp(balanceServerIp, 8080,
				ServerIp.IPType.CN);
	}

	private class ClassResponseCallable implements
			Callable<GetClassIpResponse>
	{
		private List<ServerIp> trialList;
		private long classId;
		private long userId;

		public ClassResponseCallable(List<ServerIp> ipList, long classId, long userId)
		{
			trialList = ipList;
			this.classId = classId;
			this.userId = userId;
		}

		@Override
		public GetClassIpResponse call() throws Exception
		{
			GetClassIpResponse info = null;
			// Takes entries from the front of the list until one returns a response. The list is
			// consumed, so the callable cannot be reused.
			while (info == null && trialList.size() > 0)
			{
				ServerIp targetIp = trialList.get(0);
				trialList.remove(0);
				info = BalanceHttpHelper.getInstance().getClassIpFromServer(
						targetIp, this.classId, this.userId);
				if (info == null)
				{
					// Failure lowers and success raises the pooled entry's count by one, which the
					// comparator later uses.
					targetIp.setSuccessCount(targetIp.getSuccessCount() - 1);
				}
				else
				{
					targetIp.setSuccessCount(targetIp.getSuccessCount() + 1);
				}
			}

			return info;
		}

	}

	// 获取本地ISP线路类型
	private class LocalISPCallable implements
			Callable<ServerIp.IPType>
	{

		@Override
		public ServerIp.IPType call() throws Exception
		{
			// Asks an IP lookup service for this device's carrier; the request text is sent as
			// given.
			final String IPSEEK_SERVER = "http://ipseek.service.example/";
			String ipseekRequest = "?data={\"m\":9020001,\"p\":{\"ip\":\"\"}}";

			ServerIp.IPType type = null;
			ISPResponse ispResponse = mAccessor.get(IPSEEK_SERVER
					+ ipseekRequest, null, new BalanceJsonResponseHandler<ISPResponse>(
					mContext, ISPResponse.class));
			if (ispResponse == null)
			{
				type = ServerIp.IPType.OTHER;
			}
			else
			{
				// Codes 0 and 1 map to CN, 2 to CU and 3 to CM; any other code leaves type null,
				// which updateLocalISPType then stores.
				switch (ispResponse.getIsp())
				{
					case 0: // 未知
						type = ServerIp.IPType.CN;
						break;
					case 1:
						type = ServerIp.IPType.CN;
						break;
					case 2:
						type = ServerIp.IPType.CU;
						break;
					case 3:
						type = ServerIp.IPType.CM;
						break;
				}
			}

			return type;
		}

	}

	private static final int ISP_CN = 1;
	private static final int ISP_CU = 2;
	private static final int ISP_CM = 3;

	/**
	 * Codes outside the three constants fall back to CM.
	 */
	private ServerIp.IPType getClassIpType(int isp)
	{
		ServerIp.IPType ipType;
		switch (isp)
		{
			case ISP_CN:
				ipType = ServerIp.IPType.CN;
				break;
			case ISP_CU:
				ipType = ServerIp.IPType.CU;
				break;
			case ISP_CM:
				ipType = ServerIp.IPType.CM;
				break;
			default:
				ipType = ServerIp.IPType.CM;
				break;
		}
		return ipType;
	}
	private class TeacherClassResponseCallable implements Callable<GetClassIpResponse>
	{
		private List<ServerIp> trialList;
		private long userId;

		public TeacherClassResponseCallable(List<ServerIp> ipList, long userId)
		{
			trialList = ipList;
			this.userId = userId;
		}

		@Override
		public GetClassIpResponse call() throws Exception
		{
			GetClassIpResponse info = null;
			// Same single-attempt loop as ClassResponseCallable, calling the userId-only overload.
			while (info == null && trialList.size() > 0)
			{
				ServerIp targetIp = trialList.get(0);
				trialList.remove(0);
				info = BalanceHttpHelper.getInstance().getClassIpFromServer(
						targetIp, this.userId);
				if (info == null)
				{
					targetIp.setSuccessCount(targetIp.getSuccessCount() - 1);
				}
				else
				{
					targetIp.setSuccessCount(targetIp.getSuccessCount() + 1);
				}
			}

			return info;
		}

	}
	
}
