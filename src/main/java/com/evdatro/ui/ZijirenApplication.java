/*
 * Process-wide setup and teardown. onCreate stores a weak self-reference for getInstance,
 * registers MainApplication's lifecycle callbacks, refreshes Umeng online parameters and then runs
 * start. start fills the static Settings fields: screen size, status bar height and storage paths.
 * It creates those directories, initializes the image loader and HTML helper, sets the Wi-Fi sleep
 * policy and starts logcat capture. mActivityList is the shared stack of open activities. The
 * clear methods finish and drop entries, and finish also empties the temp directory and exits the
 * process.
 */
package com.evdatro.ui;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.evdatro.common.wheelview.Settings;
import com.evdatro.util.MainApplication;
import com.evdatro.util.MyHtmlUtil;
import com.evdatro.util.MyImageLoader;
import com.fenvilin.lib.util.LogcatHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ZijirenApplication extends Application {

	private static final String TAG = ZijirenApplication.class.getName();
	/**
	 * Set only in onCreate, so getInstance must not be called before that runs.
	 */
	private static WeakReference<ZijirenApplication> instance;

	/**
	 * Filled outside this class. The last element is treated as the foreground activity.
	 */
	public List<Activity> mActivityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();

		instance = new WeakReference<ZijirenApplication>(this);
		// 记下打开着的页面（mActivityList），MainApplication.exit 关闭它们
		registerActivityLifecycleCallbacks(MainApplication.getInstance());
		// 更新友盟在线参数
		MobclickAgent.updateOnlineConfig(this);
		start();
		
	}
	
	public static ZijirenApplication getInstance()
	{
		return instance.get();
	}

	public void start() {
		// 分辨率
		Settings.DISPLAY_HEIGHT = getResources().getDisplayMetrics().heightPixels;
		Settings.DISPLAY_WIDTH = getResources().getDisplayMetrics().widthPixels;
		// 通知栏高度
		Settings.STATUS_BAR_HEIGHT = getStatusBarHeight();
		// 外部存放私有项目存储根目录，卸载APP 则自动删除该目录下data/data/...
		String root = null;
		// 临时文件目录
		String sdRoot = null;
		// With storage mounted, root is the app's external files directory; otherwise it is
		// internal. If root were "/r", PHOTO_PATH would be "/r/photo" and COURSEWARE_PATH_PDF
		// "/r/courseware/pdf".
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			root = getExternalFilesDir(null).getPath();
			sdRoot = getExternalCacheDir().getPath();
		} else {
			root = getFilesDir().getPath();
			sdRoot = getCacheDir().getPath();
		}
		Settings.TEMP_PATH = sdRoot;
		Settings.PHOTO_PATH = root + "/photo";
		Settings.FACE_PATH = root + "/face";
		Settings.COURSEWARE_PATH = root + "/courseware";
		Settings.COURSEWARE_PATH_PDF = Settings.COURSEWARE_PATH + "/pdf";
		Settings.COURSEWARE_PATH_PNG = Settings.COURSEWARE_PATH + "/png";
		Settings.HOMEWORK_FILE = root + "/homework";
		Settings.LOG_FILE = root + "/log";
		// mkdirs also creates missing parents. The return values are ignored.
		new File(Settings.TEMP_PATH).mkdirs();
		new File(Settings.FACE_PATH).mkdirs();
		new File(Settings.COURSEWARE_PATH).mkdirs();
		new File(Settings.COURSEWARE_PATH_PDF).mkdirs();
		new File(Settings.COURSEWARE_PATH_PNG).mkdirs();
		new File(Settings.HOMEWORK_FILE).mkdirs();
		new File(Settings.LOG_FILE).mkdirs();
		
		initialize();
		WifiNeverDormancy();
		// Runs after LOG_FILE has been created.
		LogcatHelper.getInstance(this, Settings.LOG_FILE).start();
		
	}
	
	private void initialize()
	{
		MyImageLoader.getInstance().initialize(this);
		MyHtmlUtil.initialize(this);
	}

	/** 清除应用中的Activity栈 */
	public void clearActivityList() {
		// Finishes every activity first, then empties the list in one step.
		for (int i = 0; i < mActivityList.size(); i++) {
			Activity activity2 = mActivityList.get(i);
			activity2.finish();
		}
		/** 清理 Activity List */
		mActivityList.clear();
	}

	/** 清除应用中除传入Activity之外的其它Activity栈 */
	public void clearWithoutSelfActivity(Activity act) {
		// Ends as the last index whose entry equals act, or stays -1 if act is absent, in which
		// case every entry is finished and removed.
		int position = -1;
		for (int i = 0; i < mActivityList.size(); i++) {
			Activity activity2 = mActivityList.get(i);
			if (act.equals(activity2)) {
				position = i;
			} else {
				activity2.finish();
			}
		}
		int length = mActivityList.size();
		// Entries are collected first and removed by object afterwards, so indices don't shift
		// mid-loop. Example: with [A, B, C] and act B, A and C are finished, removeList is [A, C],
		// and the list becomes [B].
		List<Activity> removeList = new ArrayList<Activity>();
		for (int i = 0; i < length; i++) {
			if (position != i) {
				Activity removeAct = mActivityList.get(i);
				removeList.add(removeAct);
			}
		}
		if (removeList.size() > 0) {
			for (Activity activity2 : removeList) {
				mActivityList.remove(activity2);
			}
		}
	}

	public void finish() {
		/** 关闭所有的Activity */
		this.clearActivityList();
		
		// Runs before System.exit, which ends the process.
		clearTemp();
		/** 程序的最终退出 */
		System.exit(0);
	}
	
	public static final void clearTemp()
	{
		// Reads TEMP_PATH, so start must have run. Only direct children of the temp directory are
		// deleted.
		File temp = new File(Settings.TEMP_PATH);
		if(temp.exists())
		{
			for(File f : temp.listFiles())
			{
				f.delete();
			}
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		finish();
	}

	private int getStatusBarHeight() {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int resId = 0, statusBarHeight = 0;
		try {
			// Reads the framework's internal status_bar_height dimen id by reflection and converts
			// it to pixels. Any exception leaves the result at 0.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			resId = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(resId);
		} catch (Exception e) {
		}
		return statusBarHeight;
	}

	/** 获取当前在前面的Activity */
	public Activity getCurrentActivity() {
		// Returns null when the list is empty.
		return mActivityList.size() > 0 ? mActivityList
				.get(mActivityList.size() - 1) : null;
	}
	 /**使WIFI从锁屏后还保持链接
     * 
     *  */
    public void WifiNeverDormancy(){   
        ContentResolver mContentResolver = getContentResolver();
        // Reads the system Wi-Fi sleep policy, using the default when unset, and writes NEVER only
        // when it differs.
        int value = android.provider.Settings.System.getInt(mContentResolver,  android.provider.Settings.System.WIFI_SLEEP_POLICY,  android.provider.Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
        if (android.provider.Settings.System.WIFI_SLEEP_POLICY_NEVER != value) {
            android.provider.Settings.System.putInt(mContentResolver,android.provider.Settings.System.WIFI_SLEEP_POLICY,android.provider.Settings.System.WIFI_SLEEP_POLICY_NEVER);
        }
    }
	 /**
     *  判断是否连接网络
     * @return
     */
    public boolean isOpenNetwork() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when an active network exists and reports itself available.
        if(connManager.getActiveNetworkInfo() != null) {
            return connManager.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }
}
