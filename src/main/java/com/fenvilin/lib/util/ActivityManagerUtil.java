/*
 * Static helpers that look up installed packages, build and fire launch intents, kill background
 * processes and read the foreground task, all through one application Context stored by
 * initialize. Every public method except killProcess first calls checkInitialized, so initialize
 * must run before them or they throw a RuntimeException. getAppInfo and getAppIntent share the
 * same lookup: fetch the PackageInfo, query ACTION_MAIN activities limited to that package and
 * take the first match. runApp builds on getAppIntent. An unknown package is logged and turned
 * into a null or false result rather than thrown.
 */
package com.fenvilin.lib.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class ActivityManagerUtil {
	/**
	 * Holds the application context, so the static field does not keep an Activity alive; it stays
	 * null until initialize runs.
	 */
	private static Context mContext;
	
	public static void initialize(Context context) {
		mContext = context.getApplicationContext();
	}
	
	/********************************************************************************************
	 * Functions for Package management
	 ********************************************************************************************/
	public static ActivityInfo getAppInfo(String packagename) {
		checkInitialized();
		
		ActivityInfo info = null;
		
		try {
			PackageManager pManager = mContext.getPackageManager();
			// Throws NameNotFoundException for a package that is not installed; the catch below
			// turns that into a null result.
			PackageInfo pi = pManager.getPackageInfo(packagename, 0);
			
			// The query has no category, so any ACTION_MAIN activity in the package matches, not
			// only launcher entries; when several match, the first one returned wins.
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.setPackage(pi.packageName);
			List<ResolveInfo> apps = pManager.queryIntentActivities(resolveIntent, 0);

			ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
			if (ri != null ) {
			    info = ri.activityInfo;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return info;
	}
	
	public static Intent getAppIntent(String packagename) {
		checkInitialized();
		
		Intent intent = null;
		try {
			PackageManager pManager = mContext.getPackageManager();
			PackageInfo pi = pManager.getPackageInfo(packagename, 0);
			
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.setPackage(pi.packageName);
			List<ResolveInfo> apps = pManager.queryIntentActivities(resolveIntent, 0);

			ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
			if (ri != null ) {
			    String packageName = ri.activityInfo.packageName;
			    String className = ri.activityInfo.name;

			    // create the component 
			    intent = new Intent(Intent.ACTION_MAIN);
			    intent.setClassName(packageName, className);
			    // Needed because the intent is started from the application context, which has no
			    // task of its own.
			    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return intent;
	}
	
	public static boolean runApp(String packageName) {
		checkInitialized();
		boolean success = false;
		
		// Returns false without starting anything when the package is missing or has no
		// ACTION_MAIN activity.
		Intent intent = getAppIntent(packageName);
		if (intent != null) {
			mContext.startActivity(intent);
			success = true;
		}
		return success;
	}
	
	public static boolean isPackageExist(String packageName) {
		checkInitialized();
		
		boolean isExist = false;
		try {
			PackageManager pManager = mContext.getPackageManager();

			PackageInfo pi = pManager.getPackageInfo(packageName, 0);
			if (pi != null) {
				isExist = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return isExist;
	}
	
	public static String getCurrentRunningActivity() {
		checkInitialized();
		
		ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE); 
		// Only the top task is requested; get(0) throws if the list comes back empty.
		ActivityManager.RunningTaskInfo cinfo = am.getRunningTasks(1).get(0); 
		ComponentName component = cinfo.topActivity;  
		LogUtil.d("ActivityManager", component.getClassName());
		return component.getClassName();
	}
	
	public static boolean killProcess(String name) {
		ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		am.killBackgroundProcesses(name);
		
		// Returns true whether or not any process was actually killed.
		return true;
	}
	
	public static String currentTopActivity() {
		checkInitialized();
		
		ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
		LogUtil.d("ActivityManager", info.topActivity.getPackageName());
		return info.topActivity.getPackageName();
	}
	
	public static ComponentName currentTopActivityInfo() {
		checkInitialized();
		
		ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
		LogUtil.d("ActivityManager", info.topActivity.getPackageName());
		return info.topActivity;
	}
	
	public static String getVersionName() {
		checkInitialized();
		
		String version;
		PackageManager packageManager = mContext.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Used when the app's own package lookup fails, so callers never receive null from
			// this catch path.
			version = "1.0";
			e.printStackTrace();
		}
		
		return version;
	}
	
	private static void checkInitialized() {
		if (mContext == null) {
			throw new RuntimeException("Error: utility not initialized");
		}
	}
	
}
