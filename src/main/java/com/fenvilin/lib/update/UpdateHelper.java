/*
 * Single shared helper that checks for a newer app version off the main thread. checkUpdate
 * fetches the update XML through HttpAccessor with an XmlResponseHandler, compares the returned
 * version with the current one using isNewer, keeps the outcome in updateResult, and posts it
 * through MessageCenter. The message codes are MESSAGE_BASE plus 1 to 6, and the EXTRA_* strings
 * are keys. Only the query-error and load-complete codes are sent here.
 */
package com.fenvilin.lib.update;

import android.content.Context;

import com.fenvilin.lib.http.HttpAccessor;
import com.fenvilin.lib.message.MessageCenter;

import java.math.BigInteger;

public class UpdateHelper {
	private static final String ACTION_START_DOWNLOAD = "action.startdownload";
	/**
	 * update.action
	 */
	public static final String EXTRA_ACTION = "update.action";

	/**
	 * update.url
	 */
	public static final String EXTRA_URL = "update.url";
	/** 消息编号基数 */
	public static final int MESSAGE_BASE = 300000;
	/** 下载新版本值 */
	public static final int MESSAGE_UPDATE_COMPLETE = MESSAGE_BASE + 1;
	/** 刷新进度 */
	public static final int MESSAGE_UPDATE_PROGRESS_UDPATE = MESSAGE_BASE + 2;
	/** 下载新版本失败 */
	public static final int MESSAGE_UPDATE_FAILED = MESSAGE_BASE + 3;
	/** 下载最新版本 */
	public static final int MESSAGE_UPDATE_START = MESSAGE_BASE + 4;
	/** 加载更新完毕 */
	public static final int MESSAGE_LOAD_UPDATE_COMPLETE = MESSAGE_BASE + 5;
	/** 查询更新失败 */
	public static final int MESSAGE_QUERY_UPDATE_INFO_ERROR = MESSAGE_BASE + 6;
	/**
	 * 下载名字
	 */
	public static final String EXTRA_NAME = "update.name";
	/**
	 * 强制更新
	 */
	public static final String EXTRA_FORCE_UPDATE = "update.forceupdate";
	/**
	 * 版本号
	 */
	public static final String EXTRA_VERSION = "update.version";
	private static final int NOTIFY_UPDATE = 100000;
	public static final String UMENG_EVENT_UPDATE_FAILED = "update_failed";
	public static final String UMENG_EVENT_UPDATE_SUCCESS = "update_success";
	/**
	 * The single instance is created eagerly when the class loads and is returned by getInstance.
	 */
	private static UpdateHelper mInstance = new UpdateHelper();
	private String action;
	private String appType;
	private UpdateBean updateResult;
	private boolean parseXml = false;

	public static UpdateHelper getInstance() {
		return mInstance;
	}

	/**
	 * 查询更新：在后台线程按 appType 读取 url 上的更新 XML。版本号比 currentVersion 新时发
	 * MESSAGE_LOAD_UPDATE_COMPLETE，obj 为 UpdateBean；没有新版本时同一消息的 obj 为 null；
	 * 查询失败发 MESSAGE_QUERY_UPDATE_INFO_ERROR。消息经 MessageCenter 发给登记的 Handler。
	 */
	public void checkUpdate(final Context context, final String url, final String appType,
			final String currentVersion) {
		// Each call overwrites the stored appType before the worker thread starts.
		this.appType = appType;
		new Thread(new Runnable() {
			@Override
			public void run() {
				UpdateBean result = new HttpAccessor().get(url, new UpdateRequest(appType),
						new XmlResponseHandler(context, UpdateBean.class));
				// A null result is reported as a query error with no payload.
				if (result == null) {
					MessageCenter.getInstance().sendMessage(MESSAGE_QUERY_UPDATE_INFO_ERROR, null);
					return;
				}
				// When the fetched version is not newer, updateResult is reset to null, so a
				// result from an earlier check is not kept.
				updateResult = isNewer(result.getVersionNum(), currentVersion) ? result : null;
				MessageCenter.getInstance().sendMessage(MESSAGE_LOAD_UPDATE_COMPLETE, updateResult);
			}
		}).start();
	}

	/**
	 * 逐段按数字比较版本号：1.10 比 1.9 新，2.0 与 2 相同；段里的非数字字符不计
	 */
	private static boolean isNewer(String version, String current) {
		// A missing remote version never counts as newer.
		if (version == null) {
			return false;
		}
		String[] a = version.split("\\.");
		// A null current version has no segments, so any remote version with a nonzero segment is
		// newer.
		String[] b = current == null ? new String[0] : current.split("\\.");
		// Missing segments count as zero. For example, 2.0.1 against 2.0 compares 2=2, 0=0, then
		// 1>0, so it is newer.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			BigInteger x = i < a.length ? number(a[i]) : BigInteger.ZERO;
			BigInteger y = i < b.length ? number(b[i]) : BigInteger.ZERO;
			if (x.compareTo(y) != 0) {
				return x.compareTo(y) > 0;
			}
		}
		// Versions whose segments are all equal are not newer.
		return false;
	}

	private static BigInteger number(String part) {
		// Non-digits are stripped, so "3b" reads as 3 and a segment with no digits reads as zero.
		// BigInteger handles long digit runs without overflow.
		String digits = part.replaceAll("\\D", "");
		return digits.length() == 0 ? BigInteger.ZERO : new BigInteger(digits);
	}
}
