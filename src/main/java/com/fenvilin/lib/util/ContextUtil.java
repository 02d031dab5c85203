/*
 * Holds the application Context and a main-thread Handler for static helpers that read resources,
 * copy a raw resource to a file, start activities and services, send broadcasts and post work to
 * the UI thread. initialzie must run before any method that uses the Context. The Handler is
 * created when the class loads, so postExecute and postDelayed work without it. Only the start,
 * stop, broadcast and home helpers check for initialization.
 */
package com.fenvilin.lib.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ContextUtil {
	private static Context mContext;
	private static Handler mHandler;
	
	static {
		// Bound to the main looper, so posted runnables run on the UI thread whichever thread
		// posts them.
		mHandler = new Handler(Looper.getMainLooper());
	}
	
	public static void initialzie(Context context) {
		mContext = context.getApplicationContext();
	}
	
	public static Context getContext() {
		return mContext;
	}
	
	public static String getString(int resID) {
		return mContext.getResources().getString(resID);
	}
	
	/**
	 * Returns null on success and an error message naming dstpath when an IOException occurs; an
	 * existing file at dstpath is overwritten.
	 */
	public static String copyFileFromRaw(String dstpath, int ressource) {
		File outFile = new File(dstpath);
		
		LogUtil.d("CopyFromRaw", "Copying file '" + dstpath + "' ...");
		
		InputStream is = mContext.getResources().openRawResource(ressource);
		byte[] buf = new byte[1024];
		int len;
		OutputStream out = null;
		try {
			out = new FileOutputStream(outFile);
			// read returns -1 at end of stream, which ends the loop.
			while ((len = is.read(buf)) > 0)
				out.write(buf, 0, len);
			out.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return "Couldn't install file - " + dstpath + "!";
		} finally {
			// Closes again streams already closed in the try, which closeQuietly tolerates; this
			// also closes them on the error path.
			closeQuietly(out);
			closeQuietly(is);
		}
		
		return null;
	}
	
	public static void reboot() {
		PowerManager pManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		pManager.reboot(null);
	}
	
	public static void reset() {
		mContext.sendBroadcast(new Intent("android.intent.action.MASTER_CLEAR"));
	}
	
	public static void postExecute(Runnable runnable) {
		mHandler.post(runnable);
	}
	
	public static void postDelayed(Runnable runnable, long delayMillis) {
		mHandler.postDelayed(runnable, delayMillis);
	}
	
	public static boolean startActivity(Intent intent) {
		checkInitialized();
		
		mContext.startActivity(intent);
		return true;
	}
	
	public static boolean startService(Intent intent) {
		checkInitialized();
		
		mContext.startService(intent);
		return true;
	}
	
	public static boolean stopService(Intent intent) {
		checkInitialized();
		
		mContext.stopService(intent);
		return true;
	}
	
	public static void sendBroadcast(Intent intent) {
		checkInitialized();
		mContext.sendBroadcast(intent);
	}
	
	public static void backHomeActivity() {
		checkInitialized();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// Required when starting an activity from a non-Activity context such as the application
		// context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}
	
	private static void closeQuietly(Closeable c) {
		// Skips null so the finally block works even when the output stream was never opened.
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
	
	private static void checkInitialized() {
		if (mContext == null) {
			throw new RuntimeException("Error: utility not initialized");
		}
	}
}
