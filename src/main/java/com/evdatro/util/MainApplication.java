/*
 * Lifecycle callbacks that keep ZijirenApplication.mActivityList in step with activities as they
 * are created and destroyed. A lazily created singleton's exit asks ZijirenApplication to clear
 * that list. Only the created and destroyed callbacks act; the other callbacks do nothing.
 */
package com.evdatro.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evdatro.ui.ZijirenApplication;

/**
 * 应用打开着的页面：ZijirenApplication 启动时注册，把每个创建的 Activity 记入其 mActivityList，销毁时移出。
 * exit 关闭全部已打开的页面（修改密码后重新登录、在首页退出应用）；exit 之前刚启动、还未创建的页面不受影响。
 */
public class MainApplication implements Application.ActivityLifecycleCallbacks {

	private static MainApplication instance;

	/**
	 * The method is synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized MainApplication getInstance() {
		if (instance == null) {
			instance = new MainApplication();
		}
		return instance;
	}

	/** 关闭所有打开着的页面 */
	public void exit() {
		ZijirenApplication.getInstance().clearActivityList();
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		ZijirenApplication.getInstance().mActivityList.add(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Removing the activity on destroy keeps a finished activity from staying in the list and
		// being finished again by exit.
		ZijirenApplication.getInstance().mActivityList.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
