/*
 * Sends load-balancer requests over HTTP. Each request bean is turned into a JSON string through a
 * reflectively looked-up static objectToJson method, wrapped in a BaseBalanceRequest and sent with
 * HttpAccessor.get to the server's address. The two getClassIpFromServer overloads run on the
 * caller's thread and return the parsed GetClassIpResponse. The two notify methods post
 * fire-and-forget reports on a three-thread pool to the balance server that ServerIpManager
 * supplies. The one shared instance holds the converter method and both response handlers, so
 * initialize must run before any request, or they are still null.
 */
package com.fenvilin.lib.balanceloader;

import android.content.Context;

import com.fenvilin.lib.balanceloader.bean.GetClassIpResponse;
import com.fenvilin.lib.balanceloader.bean.NotifyResponse;
import com.fenvilin.lib.balanceloader.request.BaseBalanceRequest;
import com.fenvilin.lib.balanceloader.request.ConnectServerFailedRequest;
import com.fenvilin.lib.balanceloader.request.GetClassIpRequest;
import com.fenvilin.lib.balanceloader.request.GetTeacherClassInfoRequest;
import com.fenvilin.lib.balanceloader.request.ServerDisconnectedRequest;
import com.fenvilin.lib.http.HttpAccessor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BalanceHttpHelper
{
	private Executor executor;
	private HttpAccessor mAccessor;
	private BalanceJsonResponseHandler<GetClassIpResponse> classIpResponseHandler;
	private BalanceJsonResponseHandler<NotifyResponse> notifyResponseHandler;

	/**
	 * Created when the class loads, and getInstance always returns this one object, so initialize
	 * affects every caller.
	 */
	private static BalanceHttpHelper mInstance = new BalanceHttpHelper();

	private BalanceHttpHelper()
	{
		executor = Executors.newFixedThreadPool(3);
		mAccessor = new HttpAccessor();
	}

	private Method jsonConvertMethod;

	public static BalanceHttpHelper getInstance()
	{
		return mInstance;
	}

	/**
	 * The class must declare objectToJson(Object) itself, since getDeclaredMethod ignores
	 * inherited methods. The method must be static and return a String, because it is later
	 * invoked with a null receiver and its result is cast. A missing method is rethrown as
	 * RuntimeException and leaves both handlers unset.
	 */
	public void initialize(Context context, Class<?> jsonUtilClass)
	{
		try
		{
			jsonConvertMethod = jsonUtilClass.getDeclaredMethod(
					"objectToJson", Object.class);
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
			throw new RuntimeException("invalidate jsonUtil class");
		}
		classIpResponseHandler = new BalanceJsonResponseHandler<GetClassIpResponse>(
				context, GetClassIpResponse.class);
		notifyResponseHandler = new BalanceJsonResponseHandler<NotifyResponse>(
				context, NotifyResponse.class);
	}

	/**
	 * Sends userId and classId to serverInfo and returns the decoded response. Reflection failures
	 * are printed and give null, which ServerIpManager counts as a failed attempt.
	 */
	public GetClassIpResponse getClassIpFromServer(ServerIp serverInfo, long classId, long userId)
	{
		GetClassIpRequest requestData = new GetClassIpRequest(
				userId, classId);
		try
		{
			BaseBalanceRequest request = new BaseBalanceRequest(
					(String)jsonConvertMethod.invoke(null, requestData));
			return mAccessor.get(getServerHttpAddress(serverInfo), request,
					classIpResponseHandler);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	//调用获取班级服务线路，获取对象为老师
	public GetClassIpResponse getClassIpFromServer(ServerIp serverInfo, long userId)
	{
		// The request body holds only userId; everything after this matches the classId overload.
		GetTeacherClassInfoRequest requestData = new GetTeacherClassInfoRequest(
				userId);
		try
		{
			BaseBalanceRequest request = new BaseBalanceRequest(
					(String)jsonConvertMethod.invoke(null, requestData));
			return mAccessor.get(getServerHttpAddress(serverInfo), request,
					classIpResponseHandler);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}

		return null;
	}
	
	private String getServerHttpAddress(ServerIp serverInfo)
	{
		return "http://"+ serverInfo.getIpAddr()+"/";
	}

	/**
	 * Queued on the pool and returns at once. The balance server's result is discarded, and
	 * reflection errors are only printed on the worker thread.
	 */
	public void notifyServerConnectFailedAsync(final ClassServerIp serverInfo,
			final long classId, final long userId)
	{
		executor.execute(new Runnable()
		{

			@Override
			public void run()
			{
				ConnectServerFailedRequest requestData = new ConnectServerFailedRequest(
						userId, classId, serverInfo);

				try
				{
					BaseBalanceRequest request = new BaseBalanceRequest(
							(String)jsonConvertMethod.invoke(null, requestData));
					// The balance server is looked up when the task runs, not when it is queued,
					// so a setBalanceServerIp call in between changes the target.
					ServerIp balanceServerInfo = ServerIpManager.getInstance()
							.getBalanceServerIp();
					if (balanceServerInfo != null)
					{
						mAccessor.get(
								getServerHttpAddress(balanceServerInfo),
								request, notifyResponseHandler);
					}
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
				catch (InvocationTargetException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Reports that the class connection was lost, using the same queued, result-discarding flow as
	 * notifyServerConnectFailedAsync but with no server entry in the request.
	 */
	public void notifyServerDisconnectAsync(final long classId,
			final long userId)
	{
		executor.execute(new Runnable()
		{

			@Override
			public void run()
			{
				ServerDisconnectedRequest requestData = new ServerDisconnectedRequest(
						userId, classId);

				try
				{
					BaseBalanceRequest request = new BaseBalanceRequest(
							(String)jsonConvertMethod.invoke(null, requestData));
					ServerIp balanceServerInfo = ServerIpManager.getInstance()
							.getBalanceServerIp();
					if (balanceServerInfo != null)
					{
						mAccessor.get(
								getServerHttpAddress(balanceServerInfo),
								request, notifyResponseHandler);
					}
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
				catch (InvocationTargetException e)
				{
					e.printStackTrace();
				}
			}
		});
	}
}
