/*
 * Keeps one static Toast: each new message cancels the one on screen before showing, so rapid
 * calls do not queue up.
 */
package com.evdatro.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 单例 Toast：新的提示替换正在显示的提示。
 */
public class ToastSingle {
	private static Toast toast;

	public static void showToast(Context context, String text) {
		if (toast != null) {
			toast.cancel();
		}
		// The application context is used so that the static Toast does not keep an activity
		// alive.
		toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}
}
