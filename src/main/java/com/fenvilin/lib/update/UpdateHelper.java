package com.fenvilin.lib.update;

/**
 * Message codes run from 300001 to 300006 (MESSAGE_BASE plus 1 to 6). New codes should continue
 * from MESSAGE_BASE + 7 so they stay unique.
 */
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
	/**
	 * 100000 lies outside the 300001–300006 message range.
	 */
	private static final int NOTIFY_UPDATE = 100000;
	public static final String UMENG_EVENT_UPDATE_FAILED = "update_failed";
	public static final String UMENG_EVENT_UPDATE_SUCCESS = "update_success";
	/**
	 * The single instance is created eagerly when the class loads.
	 */
	private static UpdateHelper mInstance = new UpdateHelper();
	private String action;
	private String appType;
	private UpdateBean updateResult;
	private boolean parseXml = false;

}
