package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK (an outside statistics service that can't be had here).
 * It keeps the calls that the app makes and only logs them; nothing leaves the device.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	/** Would fetch the online parameters of the app from the analytics service. */
	public static void updateOnlineConfig(Context context) {
		Log.d(TAG, "updateOnlineConfig " + context.getPackageName());
	}

	/** Would count the start of a page visit. */
	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}
}
